/*
 * Converts dp to pixels; adding 0.5 before the int cast rounds, e.g. 3 dp at density 1.5 gives 5.
 */
package unnamed;

import android.content.Context;

public final class DimensionUtil {
    // dp to pixels, rounded.
    public static int toPixels(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

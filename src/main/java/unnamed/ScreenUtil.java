package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public final class ScreenUtil
{
	/**
	 * Computes the screen diagonal.
	 * @param context the context
	 * @return the screen diagonal in inches
	 */
	public static float getScreenSizeInches(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Width and height in inches combined by Pythagoras, e.g. 1080x1920 at 480 dpi gives 2.25
        // and 4, about 4.59 inches.
        double diagonalInches = Math.sqrt(Math.pow((double) metrics.widthPixels/metrics.densityDpi, 2) + Math.pow((double) metrics.heightPixels/metrics.densityDpi, 2));
        
        return (float)diagonalInches;
	}

	/**
	 * Depending on the current screen size and the minimum requirement for tablet, decide on whether the user is using a 
	 * phone or a tablet.
	 * @param context the context
	 * @return TRUE if tablet
	 */
	public static boolean isTablet(Context context) 
	{
        // Needs a non-null config. A diagonal exactly at the threshold counts as a tablet.
        return getScreenSizeInches(context) >= ConfigManager.getInstance().getConfig().minDiagForTablet;
	}
}

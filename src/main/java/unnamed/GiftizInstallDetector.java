/*
 * Reports whether the companion package is installed. A NameNotFoundException from the package
 * manager counts as not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public final class GiftizInstallDetector {
	public static boolean isGiftizInstalled(Context context) {
		boolean installed;
		try {
			context.getPackageManager().getApplicationInfo("com.purplebrain.giftiz", 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}

		return installed;
	}
}

package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Class containing handy methods for android OS packages
 *
 */
public final class PackageUtil 
{
	/**
	 * Verify if a package is installed
	 * @param context the context
	 * @param packageToVerify package
	 * @return TRUE if installed
	 */
	public static boolean isPackageInstalled(Context context, String packageToVerify)
	{
		// A null package counts as not installed.
		if (packageToVerify != null)
		{
			try
			{
				// A NameNotFoundException from this lookup means the package is not installed.
				context.getPackageManager().getApplicationInfo(packageToVerify, 0);
				return true;
			}
			catch (PackageManager.NameNotFoundException exc)
			{
				return false;
			}
		}
		
		return false;
	}	
}

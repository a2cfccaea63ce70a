package unnamed;

import android.os.Build;

/**
 * Util class responsible for Android SDK version checks.
 *
 */
public final class SdkVersion
{
	/**
	 * Checks if the current Android SDK version is supported.
	 * @return TRUE if the current SDK version is supported, FALSE otherwise.
	 */
	public static boolean isVersionSupported()
	{
		// API level 7 is the lowest supported.
		return getSdkVersion() >= Build.VERSION_CODES.ECLAIR_MR1;
	}
	
	/**
	 * Gets the current Android SDK version.
	 * @return The current Android SDK version.
	 */
	@SuppressWarnings("deprecation")
	public static int getSdkVersion() 
	{
		// 3 is kept for 1.5 releases and whenever reading SDK_INT raises VerifyError.
		int sdkVersion = Build.VERSION_CODES.CUPCAKE;
		
		if (!Build.VERSION.RELEASE.startsWith("1.5"))
		{
			try
			{
				sdkVersion = Build.VERSION.SDK_INT;
			}
			catch (VerifyError e)
			{ /* ignore */ }
		}
		
		return sdkVersion;
	}
}

package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public final class AdLogger 
{
	/**
	 * Read from the manifest once, on the first call with a non-null context. Later calls reuse
	 * it.
	 */
	private static Boolean logEnabled = null;
	
	/**
	 * Logs a debug message.
	 * @param msg The debug message.
	 */
	public static void logDebug(Context context, String msg)
	{
		// A null context suppresses the message without reading the flag.
		if (context != null && isLogEnabled(context)) {
			Log.d("AdBuddiz", msg);
		}
	}
	
	/**
	 * Logs an INFO message.
	 * @param msg The INFO message.
	 */
	public static void logInfo(Context context, String msg)
	{
		if (context != null && isLogEnabled(context)) {
			Log.i("AdBuddiz", msg);
		}
	}
	
	/**
	 * Logs an error.
	 * @param msg The error message.
	 */
	public static void logErrorIfEnabled(Context context, String msg)
	{
		if (context != null && isLogEnabled(context)) {
			Log.e("AdBuddiz", msg);
		}
	}
	
	/**
	 * Logs an error whether the debug flag is enabled or not.
	 * @param msg The error message.
	 */
	public static void logErrorAlways(String msg)
	{
		// Logs whatever the manifest flag says.
		Log.e("AdBuddiz", msg);
	}
	
	/**
	 * Logs an exception.
	 * @param msg The exception message.
	 * @param exc The exception.
	 */
	public static void logException(String msg, Throwable exc)
	{
		Log.e("AdBuddiz", msg, exc);
	}
	
	private static boolean isLogEnabled(Context context) {
		if (logEnabled == null) {
			logEnabled = readLogFlag(context);
		}
		return logEnabled;
	}
	
	private static boolean readLogFlag(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			if (bundle != null) {
				// Defaults to false, as do missing metadata and a failed package lookup.
				return bundle.getBoolean("SHOW_ADBUDDIZ_LOG", false);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Ignore
		}
		return false;
	}
}

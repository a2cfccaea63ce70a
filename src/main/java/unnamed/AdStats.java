/*
 * Counts how often each ad was shown today and in total, storing the counts in the "ABZ-stats"
 * preferences behind an in-memory map. Values are keyed as prefix plus ad id, so "todi_" + 42 is
 * ad 42's daily count and "toti_" + 42 its total. Reading or raising the daily count first runs
 * checkDayRollover, which zeroes all daily counts once the stored day differs from the current
 * one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Class encapsulates logic of reading/writing currently persisted ad stats.
 */
public final class AdStats
{
	/**
	 * Cache by full preference key, filled on first read and overwritten by every write and daily
	 * reset.
	 */
	private static Map<String, Integer> statsCache = new HashMap<String, Integer>();
	private static Date today;
	
	
	// Read stat value, persisted in SharedPreferences
	private static int getStat(AdInfo ad, String statPrefix)
	{
		Integer value = statsCache.get(statPrefix + ad.adId);
		
		// A miss reads the preference, defaulting to 0 for an ad never counted, and caches that
		// value.
		if (value == null)
		{
			// Read from disk
			Context context = AdBuddizManager.getInstance().getActivity();
			value = context.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE).getInt(statPrefix + ad.adId, 0);
			
			statsCache.put(statPrefix + ad.adId, value);
		}
		
		return value;
	}
	
	// Update ad stat (persist stat value in SharedPreferences)
	private static void setStat(AdInfo ad, String statPrefix, int value)
	{
		statsCache.put(statPrefix + ad.adId, value);
		
		Context context = AdBuddizManager.getInstance().getActivity();
		SharedPreferences.Editor editor = context.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE).edit();
		editor.putInt(statPrefix + ad.adId, value);
		editor.commit();
	}
	
	// Increase showing counters for a specific ad
	public static void recordShow(AdInfo ad)
	{
		checkDayRollover();
		
		// getTodayShows runs the day check first; with 3 shows today and 10 in total the ad ends
		// at 4 and 11.
		setStat(ad, "todi_", getTodayShows(ad)+1);
		setStat(ad, "toti_", getStat(ad, "toti_") + 1);
	}

	public static int getTotalShows(AdInfo ad)
	{
		return getStat(ad, "toti_");
	}
	
	public static int getTodayShows(AdInfo ad)
	{
		checkDayRollover();
		return getStat(ad, "todi_");
	}
	
	// Verify whether the new day has started (midnight) and if so reset the today stats
	private static void checkDayRollover()
	{
		if (today == null)
		{
			Context context = AdBuddizManager.getInstance().getActivity();
			SharedPreferences shrdPref = context.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE);
			
			// On the first run the current day is stored, so no reset happens until the day
			// changes.
			if (!shrdPref.contains("today"))
			{
				SharedPreferences.Editor editor = shrdPref.edit();
				editor.putLong("today", DateUtil.getToday().getTime());
				editor.commit();
			}
			
			today = new Date(shrdPref.getLong("today", 0));
		}
		
		if (today.getTime() != DateUtil.getToday().getTime())
		{
			// Reset all "today" counters
			resetTodayStats();
			
			// Update date
			today = DateUtil.getToday();
			
			Context context = AdBuddizManager.getInstance().getActivity();
			SharedPreferences.Editor editor = context.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE).edit();
			editor.putLong("today", today.getTime());
			editor.commit();
		}
	}
	
	// Clean-up yesterday stats
	private static void resetTodayStats()
	{
		Context context = AdBuddizManager.getInstance().getActivity();
		SharedPreferences shrdPref = context.getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = shrdPref.edit();
		Map<String, ?> dict = shrdPref.getAll();
		
		for (Map.Entry<String, ?> entry : dict.entrySet()) 
		{
	        // Only daily keys are zeroed, in preferences and cache alike, so getStat cannot return
	        // yesterday's cached count.
	        if (entry.getKey().startsWith("todi_")) 
	        {
	        	editor.putInt(entry.getKey(), 0);
	        	statsCache.put(entry.getKey(), 0);
	        }
	    }
		
		editor.commit();
	}
	
	/**
	 * Returns true only when a stored test-mode flag differs from the manifest's current one, then
	 * saves the new value; the first call just records the flag and returns false.
	 */
	public static boolean checkTestModeChanged() {
		boolean newValue = ManifestUtil.isTestModeEnabled(AdBuddizManager.getInstance().getActivity());
		SharedPreferences shrdPref = AdBuddizManager.getInstance().getActivity().getSharedPreferences("ABZ-stats", Context.MODE_PRIVATE);
		if (shrdPref.contains("tm")) {
			boolean oldValue = shrdPref.getBoolean("tm", false);
			if (oldValue != newValue) {
				SharedPreferences.Editor editor = shrdPref.edit();
				editor.putBoolean("tm", newValue);
				editor.commit();
				return true;
			}
		} else {
			SharedPreferences.Editor editor = shrdPref.edit();
			editor.putBoolean("tm", newValue);
			editor.commit();
		}
		return false;
	}
	
}

/*
 * Keeps the ad configuration in static state, loaded lazily from the cached file and fetched again
 * once it is older than its update frequency. A fetch hands this instance to the updater, which
 * reports the status code and the body back; the body is parsed, stripped of ads for installed
 * apps and saved encoded to "ABZ-cfg.abz", and then the ad cache is rebuilt. checkStatus maps
 * setup problems, a 403 reply or a missing config to a failure reason.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for fetching the ad configuration from the server and
 * parsing the response.
 */
public final class ConfigManager implements ConfigCallback
{
	/**
	 * Last HTTP status reported by the updater; null until a response arrives, and only 403 is
	 * acted on, in checkStatus.
	 */
	private static Integer httpStatus;

	private static ConfigManager instance;
	
	private static AdBuddizConfig config;

	private ConfigManager() {}
	
	public synchronized static ConfigManager getInstance()
	{
		if (instance == null) instance = new ConfigManager();
		return instance;
	}
	
	private synchronized void updateConfig(String content) throws JSONException
	{
		if (getConfig() == null) config = new AdBuddizConfig();
		
		config.updateTimestamp = new Date().getTime();
		
		// Every key read below is required, since getLong, getInt and the like throw JSONException
		// when it is absent; "uf" arrives in seconds and is stored in milliseconds, so 3600
		// becomes 3,600,000.
		JSONObject json = new JSONObject(content);
		
		// Update config fields
		config.updateFrequency = json.getLong("uf") * 1000;
		config.nbAdsToCache = json.getInt("a2c");
		config.nbMaxDisplayPerAdPerDay = json.getInt("mdpapd");
		config.nbMaxDisplayTotal = json.getInt("mdt");
		config.minDiagForTablet = json.getDouble("mdft");
		config.publisherId = json.getLong("pi");
		config.downloadAdBaseUrl = json.getString("bu");
		
		// Both lists are rebuilt from scratch on each response, so ads or placements missing from
		// it disappear.
		config.availableAds.clear();
		
		JSONArray adsArray = json.getJSONArray("a");
		
		for(int i=0; i < adsArray.length(); i++)
		{
			JSONObject adReference = adsArray.getJSONObject(i);
			
			AdInfo adInfo = new AdInfo();
	        adInfo.adId = adReference.getLong("i");
	        adInfo.creativeId = adReference.getLong("c");
	        adInfo.hasTabletAssets = adReference.getBoolean("t");
	        adInfo.appPackage = adReference.getString("p");
	        adInfo.linkUrl = adReference.getString("l");
	        // Enum valueOf throws IllegalArgumentException when "o" is not the exact name of an
	        // Orientation constant.
	        adInfo.orientation = Orientation.valueOf(adReference.getString("o"));
	        
	        // Exclude ads for package(s) that are already installed on the device
	        if (!PackageUtil.isPackageInstalled(AdBuddizManager.getInstance().getActivity(), adInfo.appPackage))
	        {
	        	config.availableAds.add(adInfo);
	        }
		}
		
		config.inactivePlacementIds.clear();
		
		JSONArray ipArray = json.getJSONArray("ip");
		for (int i = 0; i < ipArray.length(); i++) {
			config.inactivePlacementIds.add(ipArray.getString(i));
		}
				
		// Save into file
		String configStr = CodecUtil.encode(AdBuddizConfigJson.toJson(config).toString());

		Context context = AdBuddizManager.getInstance().getActivity();

		try
		{
			// This is the file AdFileStore.readConfigFile reads; a write failure is only logged
			// and the in-memory config stays updated.
			OutputStream outputStream = context.openFileOutput("ABZ-cfg.abz", Context.MODE_PRIVATE);
			outputStream.flush();
			outputStream.write(configStr.getBytes());
			outputStream.close();
		}
		catch (IOException exc)
		{
			AdLogger.logException("writeConfig", exc);
		}
	}
	
	private synchronized boolean isConfigStale()
	{
		// Stale when no config exists or more than updateFrequency milliseconds have passed: with
		// 3,600,000 and a timestamp 4,000,000 ms old it is stale, while exactly 3,600,000 ms is
		// not.
		return (getConfig() == null || (new Date().getTime() - getConfig().updateTimestamp > getConfig().updateFrequency));
	}
	
	private synchronized void fetchConfig()
	{
		ConfigUpdater updater = new ConfigUpdater();
		updater.setListener(this);
		updater.execute();
	}
	
	@Override
	public final synchronized void onResponseCode(int code)
	{
		httpStatus = code;
	}
	
	@Override
	public final synchronized void onConfigReceived(String content) throws JSONException
	{
		updateConfig(content);
		
		// Cache new ads
		AdCache.cleanUp();
		AdCache.cacheAds();
	}
	
	public final synchronized AdBuddizConfig getConfig()
	{
		if (config == null) config = AdBuddizConfig.loadCached();
		return config;
	}

	public final synchronized boolean isPlacementInactive(String placementId) {
		return getConfig().inactivePlacementIds.contains(placementId);
	}
	
	public final synchronized AdFailureReason checkStatus()
	{
		// Checks run in priority order and the first failing one sets the reason; null means every
		// check passed.
		AdFailureReason reason = null;
		
		if (!ManifestUtil.hasPermission(AdBuddizManager.getInstance().getActivity(), "INTERNET"))
		{
			AdLogger.logErrorAlways("You must add INTERNET permission in your AndroidManifest.xml");
			reason = AdFailureReason.MISSING_INTERNET_PERMISSION_IN_MANIFEST;
		}
		else if (!(ManifestUtil.getPublisherKey(AdBuddizManager.getInstance().getActivity()) != null))
		{
			AdLogger.logErrorAlways("You must add your ADBUDDIZ_PUBLISHER_KEY in your AndroidManifest.xml");
			reason = AdFailureReason.MISSING_PUBLISHER_KEY_IN_MANIFEST;
		}
		else if (httpStatus != null && httpStatus == HttpURLConnection.HTTP_FORBIDDEN)
		{
			reason = AdFailureReason.UNKNOWN_PUBLISHER_KEY;	
		}
		else if (getConfig() == null)
		{
			reason = AdFailureReason.CONFIG_NOT_READY;
		}
		
		return reason;
	}	
	
	public final synchronized void refreshConfig()
	{
		if (isConfigStale())
		{
			fetchConfig();
		}
		else
		{
			// The config is still valid, so only the ad cache is topped up.
			AdCache.cacheAds();
		}
	}

	public final synchronized void forceRefresh()
	{
		fetchConfig();
	}
}

/*
 * Chooses which configured ads to download to the app's private storage, and deletes stored ad
 * files whose ads have left the configuration. cacheAds keeps the ads still under the display
 * caps, takes them least-shown first, and starts a download task for each orientation image not
 * yet stored. isCached answers from an in-memory set of file names and scans the file list only on
 * a miss; deleteCacheFile removes a name from both disk and set. All methods are static
 * synchronized, so they share one lock on the class.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class AdCache
{
  /**
   * Names of files carrying the ad-file prefix; isCached scans add to it and deleteCacheFile
   * removes from it, while cacheAd adds nothing.
   */
  private static Set cachedFiles = new HashSet();

  public static synchronized void cacheAds()
  {
    // Caps only the ads that fit the current orientation; ads picked for the other orientation do
    // not use it up.
    int nbMaxAdsToCache = ConfigManager.getInstance().getConfig().nbAdsToCache;

    Orientation currentOrientation = DisplayOrientation.getOrientation();

    AdBuddizConfig config = ConfigManager.getInstance().getConfig();
    List availableAds = new ArrayList();
    Iterator iterator = config.availableAds.iterator();
    do
    {
      if (!iterator.hasNext())
        break;
      AdInfo ad = (AdInfo)iterator.next();
      // An ad qualifies only while both counts are strictly below their caps; with a per-day cap
      // of 3, an ad already shown 3 times today is left out.
      if ((AdStats.getTodayShows(ad) < config.nbMaxDisplayPerAdPerDay) && 
        (AdStats.getTotalShows(ad) < config.nbMaxDisplayTotal))
        availableAds.add(ad);
    }
    while (true);

    // Ads fitting the current orientation count against the limit; the others are cached after them
    List matchingAds = new ArrayList();
    List otherAds = new ArrayList();
    // findLeastShown returns null only for an empty list, which this condition already excludes.
    while ((nbMaxAdsToCache > 0) && 
      (!availableAds.isEmpty())) {
      // Each pass takes the least-shown remaining ad, so picks come out in ascending total shows.
      // With limit 2 and PORT current, A(LAND, 0 shows), B(PORT, 1), C(BOTH, 2) give otherAds [A],
      // then matching B and C, ending the loop.
      AdInfo adInStock = AdSelector.findLeastShown(availableAds);
      if (adInStock != null)
      {
        availableAds.remove(adInStock);
        if ((adInStock.orientation == Orientation.BOTH) || (adInStock.orientation == currentOrientation))
        {
          matchingAds.add(adInStock);
          nbMaxAdsToCache--;
        }
        else {
          otherAds.add(adInStock);
        }
      }
    }
    
    // Matching ads come first, so their downloads are started before those for the other
    // orientation; the example above yields B, C, A.
    matchingAds.addAll(otherAds);

    Iterator adIterator = matchingAds.iterator();
    while (adIterator.hasNext())
    {
      AdInfo adInfo = (AdInfo)adIterator.next();
      // A BOTH ad needs one image per orientation: the current one first, then the opposite one.
      if (adInfo.orientation == Orientation.BOTH)
      {
        if (!isCached(AdBuddizManager.getInstance().getActivity(), adInfo, DisplayOrientation.getOrientation()))
          cacheAd(adInfo, DisplayOrientation.getOrientation());
        if (DisplayOrientation.getOrientation() == Orientation.PORT)
        {
          if (!isCached(AdBuddizManager.getInstance().getActivity(), adInfo, Orientation.LAND))
            cacheAd(adInfo, Orientation.LAND);
        }
        else if (!isCached(AdBuddizManager.getInstance().getActivity(), adInfo, Orientation.PORT))
        {
          cacheAd(adInfo, Orientation.PORT);
        }
      }
      else if (!isCached(AdBuddizManager.getInstance().getActivity(), adInfo, adInfo.orientation))
      {
        cacheAd(adInfo, adInfo.orientation);
      }
    }
  }

  private static synchronized void deleteCacheFile(String imageFileName)
  {
    Context context = AdBuddizManager.getInstance().getActivity();
    context.deleteFile(imageFileName);
    cachedFiles.remove(imageFileName);
  }

  private static synchronized void cacheAd(AdInfo ad, Orientation orientation)
  {
    AdDownloadTask task = new AdDownloadTask();
    task.setAd(ad);
    task.setOrientation(orientation);
    task.execute();
  }

  /**
   * Checks the set first; on a miss, lists the app's files once, adds every prefixed name to the
   * set and reports whether the wanted name was among them, so a file stored after an earlier scan
   * is found by the next miss.
   */
  public static synchronized boolean isCached(Context context, AdInfo ad, Orientation orientation)
  {
    boolean cached = false;
    String imageFileName = AdFileStore.getImageFileName(ad, orientation);
    if (cachedFiles.contains(imageFileName)) {
      cached = true;
    } else {
      String[] files = context.fileList();
      for (String file : files) {
        if ((file != null) && (file.startsWith("ABZ-Ad_"))) {
          if (imageFileName.equals(file)) {
            cached = true;
          }
          cachedFiles.add(file);
        }
      }
    }

    return cached;
  }

  // Deletes cached ad files whose ad id is no longer in the configuration
  public static synchronized void cleanUp()
  {
    Context context = AdBuddizManager.getInstance().getActivity();
    String[] files = context.fileList();
    for (int i = 0; i < files.length; i++) {
      String file = files[i];
      Long adId = null;
      if (file.startsWith("ABZ-Ad_"))
      {
        // The id is the text between the prefix and the first underscore; for a name "ABZ-Ad_42_x"
        // the remainder "42_x" splits into ["42", "x"], giving 42.
        String fileWithoutPrefix = file.substring("ABZ-Ad_".length());
        String[] splitedFilename = fileWithoutPrefix.split("_");
        if (splitedFilename.length > 0)
          adId = Long.parseLong(splitedFilename[0]);
      }
      if (adId != null)
      {
        // Linear search of the configured ads for this id; prefixed files with no matching ad are
        // deleted, and files without the prefix are never touched.
        boolean found = false;
        Iterator configuredAds;
        configuredAds = ConfigManager.getInstance().getConfig().availableAds.iterator();
        while (configuredAds.hasNext())
          if (((AdInfo)configuredAds.next()).adId == adId.longValue()) {
            found = true;
            break;
          }
        if (!found)
          deleteCacheFile(file);
      }
    }
  }
}

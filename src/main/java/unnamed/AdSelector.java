/*
 * Selects ads eligible for display: those under the per-day and total display caps that fit the
 * current orientation, and among a list the one shown least in total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdSelector {
  /**
   * Same cap test as AdCache.cacheAds plus an orientation filter; results keep configuration
   * order.
   */
  public static List getAvailableAds() {
    Orientation orientation = DisplayOrientation.getOrientation();
    AdBuddizConfig config = ConfigManager.getInstance().getConfig();
    List list = new ArrayList();
    Iterator iterator = config.availableAds.iterator();
    do {
      if (!iterator.hasNext())
        return list;
      AdInfo ad = (AdInfo) iterator.next();
      if (AdStats.getTodayShows(ad) < config.nbMaxDisplayPerAdPerDay && AdStats.getTotalShows(ad) < config.nbMaxDisplayTotal && (ad.orientation == Orientation.BOTH || ad.orientation == orientation))
        list.add(ad);
    } while (true);
  }

  // Returns the ad with the fewest total displays
  public static AdInfo findLeastShown(List list) {
    // Only strictly fewer shows replace the current pick, so ties keep the earlier ad; counts 3,
    // 1, 1 return the second. An empty list returns null.
    AdInfo leastShown = null;
    int fewestShows = Integer.MAX_VALUE;
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      AdInfo ad = (AdInfo) iterator.next();
      if (leastShown == null) {
        leastShown = ad;
        fewestShows = AdStats.getTotalShows(ad);
      } else {
        if (fewestShows > AdStats.getTotalShows(ad)) {
          fewestShows = AdStats.getTotalShows(ad);
          leastShown = ad;
        }
      }
    }

    return leastShown;
  }
}

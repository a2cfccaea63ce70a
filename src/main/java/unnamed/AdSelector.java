package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AdSelector {
  /**
   * Returns ads under both the daily and total display limits whose orientation matches the
   * current one or is BOTH. The list is empty if none qualify.
   */
  public static List getAvailableAds() {
    Orientation orientation = DisplayOrientation.getOrientation();
    AdConfig2 config = ConfigManager.getInstance().getConfig();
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
  public static AdInfo findSmallest(List list) {
    // Returns null for an empty list.
    AdInfo info = null;
    int i = 0x7fffffff;
    for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      AdInfo ad = (AdInfo) iterator.next();
      if (info == null) {
        info = ad;
        i = AdStats.getTotalShows(ad);
      } else {
        // The strict comparison means a tie keeps the earlier ad.
        if (i > AdStats.getTotalShows(ad)) {
          i = AdStats.getTotalShows(ad);
          info = ad;
        }
      }
    }

    return info;
  }
}

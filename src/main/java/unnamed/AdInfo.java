/*
 * Plain, mutable record of one ad: its ids, tablet-asset flag, link details and target
 * orientation.
 */
package unnamed;

public final class AdInfo {
    public long adId;
    public long creativeId;
    public boolean hasTabletAssets;
    public String appPackage;
    public String linkUrl;
    public Orientation orientation;
}

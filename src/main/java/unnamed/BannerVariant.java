package unnamed;

public abstract class BannerVariant extends Category {

    public static final BannerVariant VARIANT_ONE = new QuadIn();
    public static final BannerVariant VARIANT_TWO = new QuadEaseOut();
    public static final BannerVariant VARIANT_THREE = new QuadInOutEase();
}

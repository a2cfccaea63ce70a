package unnamed;

public abstract class FallbackPolicy extends Category
{
  public static final FallbackPolicy DEFAULT;

  static
  {
    // Created once, when the class is initialised, and shared by every use of DEFAULT.
    DEFAULT = new LinearInOutInterpolator();
  }
}

/*
 * Linear easing family; its single INOUT instance returns the input unchanged.
 */
package unnamed;

public abstract class Linear extends TweenEquation
{
  public static final Linear INOUT;

  static
  {
    // Created once, when the class is initialised, and shared by every use of INOUT.
    INOUT = new LinearInOut();
  }
}

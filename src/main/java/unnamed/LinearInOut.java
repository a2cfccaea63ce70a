/*
 * Identity easing: the output equals the input, e.g. 0.3 gives 0.3.
 */
package unnamed;

final class LinearInOut extends Linear {
   @Override
   public final float compute(float value) {
      return value;
   }

   @Override
   public final String toString() {
      return "Linear.INOUT";
   }
}

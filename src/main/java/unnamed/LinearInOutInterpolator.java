package unnamed;

final class LinearInOutInterpolator extends FallbackPolicy {
   @Override
   public final float compute(float value) {
      return value;
   }

   @Override
   public final String toString() {
      return "Linear.INOUT";
   }
}

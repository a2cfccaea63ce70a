package unnamed;

public interface Interpolator {

    // Value at u (0 to 1) along the first size points
    float interpolate(float u, float[] points, int size);
}

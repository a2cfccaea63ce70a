package unnamed;

/**
 * Convenience class to hold a rectangle that is a whole rectangular shape.
 */
final class BoundsRect extends hj {

    /**
     * Keeps the base class defaults.
     */
    BoundsRect() {
    }

    BoundsRect(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    /**
     * The centre is the left edge plus half the width.
     */
    final float getCenterX() {
        return c + e / 2.0f;
    }

    final float getCenterY() {
        return d + f / 2.0f;
    }
}

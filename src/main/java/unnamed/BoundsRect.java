package unnamed;

import com.badlogic.gdx.math.Rectangle;

/**
 * Convenience class to hold a rectangle that is a whole rectangular shape.
 */
final class BoundsRect extends Rectangle {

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
        return x + width / 2.0f;
    }

    final float getCenterY() {
        return y + height / 2.0f;
    }
}

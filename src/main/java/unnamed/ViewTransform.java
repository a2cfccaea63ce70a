package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

/**
 * Simple wrapper that can know the scene transformation to planning.
 */
class ViewTransform {

    // Transform properties.
    protected float pivotX;
    protected float pivotY;
    protected float translateX;
    protected float translateY;
    protected float alpha = 1.0f;
    protected float scale = 1.0f;

    private float rotation;
    /**
     * Holds one level only, so nested apply() calls overwrite it before the outer restore().
     */
    private final Matrix4 savedTransform = new Matrix4();

    /**
     * Restore the original pointers.
     */
    static void restoreTouch() {
        TouchInput.restoreSnapshots();
    }

    /**
     * Set the alpha.
     */
    final void setAlpha(float value) {
        alpha = value;
    }

    /**
     * Set translation value of the planning.
     */
    final void setTranslation(float x, float y) {
        translateX = x;
        translateY = y;
    }

    /**
     * Set the planning scale.
     */
    final void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Apply the specified transform to the scene. It is undone by restore().
     */
    final void apply(SpriteBatch batch) {
        // Make a copy of the current matrix.
        batch.end();
        // Transforms are built on a copy, leaving the batch's current matrix untouched until it is
        // replaced.
        Matrix4 newMatrix = new Matrix4(batch.getTransformMatrix());

        // Rotate around the pivot, then translate and scale.
        if (rotation != 0) {
            newMatrix.translate(pivotX, pivotY, 0);
            newMatrix.rotate(0, 0, 1, rotation);
            newMatrix.translate(-pivotX, -pivotY, 0);
        }
        // Translation is applied before scale, so scaling happens about the translated origin.
        newMatrix.translate(translateX, translateY, 0);
        newMatrix.scl(scale);

        // Save current scene's transform and create new transform.
        savedTransform.set(batch.getTransformMatrix());
        // Must be paired with restore() on the same batch.
        batch.setTransformMatrix(newMatrix);
        batch.begin();
    }

    /**
     * Resets current scene's transform back to its initial value or desired value.
     * @param batch Batch to reset the matrix to.
     */
    final void restore(SpriteBatch batch) {
        // Restore initial matrix, or desired matrix.
        batch.end();
        batch.setTransformMatrix(savedTransform);
        batch.begin();
    }

    final float getTranslateX() {
        return translateX;
    }

    final float getTranslateY() {
        return translateY;
    }

    final float getAlpha() {
        return alpha;
    }

    final float getScale() {
        return scale;
    }

    /**
     * Apply the scene transform to the touch.
     */
    final void applyToTouch() {
        // Applies the inverse of the draw transform: subtract the translation, then divide by
        // scale. With translation 100 and scale 2, touch x 300 becomes 100.
        TouchInput.takeSnapshots();
        TouchInput.translate(-translateX, -translateY);
        TouchInput.scale(1.0f / scale);
    }

    @Override
    public String toString() {
        return translateX + "," + translateY + " x" + scale + " @" + alpha;
    }
}

/*
 * Lets the tween engine read and write a ViewTransform through numeric property ids: 0 is
 * translateX, 1 translateY, 2 alpha and 3 scale, with one float each.
 */
package unnamed;

/**
 * Tween accessor for ViewTransform values.
 */
final class ViewTransformAccessor implements TweenAccessor {
    @Override public final int getValues(Object target, int property, float[] outputs) {
        ViewTransform view = (ViewTransform)target;

        // Read the requested property.
        int n = 1;
        if (property == 0) {
            outputs[0] = view.getTranslateX();
        } else if (property == 1) {
            outputs[0] = view.getTranslateY();
        } else if (property == 2) {
            outputs[0] = view.getAlpha();
        } else if (property == 3) {
            outputs[0] = view.getScale();
        } else {
            n = 0;
        }

        return n;
    }

    /**
     * Unknown ids leave the view unchanged.
     */
    @Override public final void setValues(Object target, int property, float[] inputs) {
        ViewTransform view = (ViewTransform)target;

        // Write the requested property.
        if (property == 0) {
            // setTranslation sets both axes, so the other axis is read back and passed in
            // unchanged.
            view.setTranslation(inputs[0], view.getTranslateY());
        } else if (property == 1) {
            view.setTranslation(view.getTranslateX(), inputs[0]);
        } else if (property == 2) {
            view.setAlpha(inputs[0]);
        } else if (property == 3) {
            view.setScale(inputs[0]);
        }
    }
}

/*
 * Lets the tween engine read and write one coordinate of an AnchoredActor at a time. Writes go
 * through anchorTo.
 */
package unnamed;

// Accessor for AnchoredActor: 1 x, 2 y, 3 centre x, 4 centre y of its geometry
final class AnchoredActorAccessor implements TweenAccessor {

    @Override
    public final int getValues(Object target, int type, float[] out) {
        BoundsRect geometry = ((AnchoredActor) target).geometry;
        switch (type) {
        case 1:
            out[0] = geometry.x;
            return 1;
        case 2:
            out[0] = geometry.y;
            return 1;
        case 3:
            out[0] = geometry.getCenterX();
            return 1;
        case 4:
            out[0] = geometry.getCenterY();
            return 1;
        // Unknown types write nothing and report zero values.
        default:
            return 0;
        }
    }

    // Moves through anchorTo so that subclasses follow the geometry
    @Override
    public final void setValues(Object target, int type, float[] values) {
        AnchoredActor actor = (AnchoredActor) target;
        BoundsRect geometry = actor.geometry;
        switch (type) {
        case 1:
            // Neither 16 nor 4 is an anchor code, so values[0] becomes the left edge unchanged and
            // y is kept.
            actor.anchorTo(values[0], geometry.y, 16, 4);
            break;
        case 2:
            actor.anchorTo(geometry.x, values[0], 16, 4);
            break;
        case 3:
            // Centres on the new x. With width 20 and a value of 50, the left edge lands at 40;
            // the current centre y is kept.
            actor.anchorTo(values[0], geometry.getCenterY(), 1, 1);
            break;
        case 4:
            actor.anchorTo(geometry.getCenterX(), values[0], 1, 1);
        }
    }
}

package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

/**
 * Holds information about a 'pointer', in conjunction with a touch event. Could be mouse, fingers or other.
 */
final class TouchPointer {

    // Screen information.
    int screenX;
    int screenY;

    // Pointer movement.
    int deltaX;
    int deltaY;
    /**
     * Game-space drag distance since the pointer was pressed. drag() updates it.
     */
    int totalX;  // Movement total of dragged.
    int totalY;  // Movement total of dragged.

    // Raw coordinates.
    private int rawX;
    private int rawY;
    /**
     * Raw movement summed over the current frame. endFrame() clears it.
     */
    private int frameDragX;
    private int frameDragY;

    // Cumulated drag total for touch gestures.
    private int dragTotalX;
    private int dragTotalY;

    // States.
    boolean down;
    boolean dragged;
    boolean pressedThisFrame;
    boolean releasedThisFrame;
    boolean movedThisFrame;
    /**
     * Seconds held, advanced 0.04 per endFrame() while down. previousHoldTime keeps the final
     * value after release.
     */
    float holdTime;
    float previousHoldTime;

    /**
     * Tell if the point is on the desired view rectangle.
     */
    private boolean isInside(LayoutActor view, float precisionDownX, float precisionDownY) {
        // Edges count as inside. The precision values widen the rectangle on both sides.
        return screenX >= view.getX() - precisionDownX && screenX <= view.getRight() + precisionDownX
                && screenY >= view.getY() - precisionDownY && screenY <= view.getTop() + precisionDownY;
    }

    /**
     * Update current screen position based on position raw position.
     */
    private void updateScreenPosition() {
        // Raw device pixels map to game space as offset + raw * scale / device size. With offset
        // 0, scale 600 and width 1200, raw 300 gives 150.
        screenX = (int)(TouchInput.offsetX + rawX * TouchInput.viewportWidth / Gdx.graphics.getWidth());
        screenY = (int)(TouchInput.offsetY + rawY * TouchInput.viewportHeight / Gdx.graphics.getHeight());
    }

    /**
     * Update pointer release information.
     */
    final void release() {
        // Screen position is kept, so release checks can still hit-test where the finger lifted.
        down = false;
        previousHoldTime = holdTime;
        holdTime = 0f;
        dragged = false;
        releasedThisFrame = true;
    }

    /**
     * Scale pointer coordinates.
     * @param scale Scale to apply.
     */
    final void scale(float scale) {
        // Fields are ints, so the result is truncated. Repeated scaling loses precision.
        screenX *= scale;
        screenY *= scale;
    }

    /**
     * Translate pointer coordinates.
     * @param x X translation.
     * @param y Y translation.
     */
    final void translate(float x, float y) {
        screenX += x;
        screenY += y;
    }

    /**
     * Initialize pointer press state.
     * @param x Screen position.
     * @param y Screen position.
     */
    final void press(int x, int y) {
        rawX = x;
        rawY = y;
        down = true;
        pressedThisFrame = true;
        // Drag totals restart with every press.
        dragTotalX = 0;
        dragTotalY = 0;

        // Update current screen position.
        updateScreenPosition();
    }

    /**
     * Copy current pointer coordinates to a transform holder.
     * @param holder The coordinate holder.
     */
    final void copyTo(PointerSnapshot holder) {
        // Store current information.
        holder.screenX = screenX;
        holder.screenY = screenY;
        holder.deltaX = deltaX;
        holder.deltaY = deltaY;
        holder.totalX = totalX;
        holder.totalY = totalY;
    }

    /**
     * Tells if the pointer is over specified shape.
     * @param area Clickable area shape.
     * @return True if the pointer is over. Returns false otherwise.
     */
    final boolean isOver(Rectangle area) {
        // Edges are inclusive.
        return screenX >= area.x - 0 && screenX <= area.x + area.width + 0f
                && screenY >= area.y - 0 && screenY <= area.y + area.height + 0f;
    }

    /**
     * Tells if the pointer is down over the desired view.
     * @param view The view to check.
     * @return True if the pointer is over desired view, false otherwise.
     */
    final boolean isDownOn(LayoutActor view) {
        return down && isInside(view, 0, 0);
    }

    /**
     * Tells if the pointer was released over the desired view.
     * @param view The view to check.
     * @return True if the pointer was released over desired view, false otherwise.
     */
    final boolean isReleasedOn(LayoutActor view, float precisionDownX, float precisionDownY) {
        return releasedThisFrame && isInside(view, precisionDownX, precisionDownY);
    }

    /**
     * Clear flags for next input processing cycle.
     */
    final void endFrame() {
        // Reset flags.
        pressedThisFrame = false;
        releasedThisFrame = false;
        movedThisFrame = false;

        // Reset movements.
        frameDragX = 0;
        frameDragY = 0;
        deltaX = 0;
        deltaY = 0;

        // Update pointer hold time.
        if (down) {
            // Assumes one endFrame() call per fixed 0.04 s step.
            holdTime += 0.04f;
        }
    }

    /**
     * Move pointer to new raw coordinates.
     * @param rawX New raw horizontal position.
     * @param rawY New raw vertical position.
     */
    final void drag(int rawX, int rawY) {
        // Store raw movement for this frame.
        frameDragX += rawX - this.rawX;
        frameDragY += rawY - this.rawY;
        // Unlike frameDrag, this is not cleared per frame. It is reset only by press().
        dragTotalX += rawX - this.rawX;
        dragTotalY += rawY - this.rawY;

        // Refresh raw coordinates.
        this.rawX = rawX;
        this.rawY = rawY;

        // Update drag booleans.
        dragged = true;
        movedThisFrame = true;

        // Update position.
        updateScreenPosition();

        // Update move and drag dimensions using new screen coordinates.
        deltaX = (int)(frameDragX * TouchInput.viewportWidth / Gdx.graphics.getWidth());
        deltaY = (int)(frameDragY * TouchInput.viewportHeight / Gdx.graphics.getHeight());

        // On touch, update total drag.
        totalX = (int)(dragTotalX * TouchInput.viewportWidth / Gdx.graphics.getWidth());
        totalY = (int)(dragTotalY * TouchInput.viewportHeight / Gdx.graphics.getHeight());
    }

    /**
     * Reverses scale() and translate() by copying back the values stored by copyTo().
     */
    final void restoreFrom(PointerSnapshot snapshot) {
        screenX = snapshot.screenX;
        screenY = snapshot.screenY;
        deltaX = snapshot.deltaX;
        deltaY = snapshot.deltaY;
        totalX = snapshot.totalX;
        totalY = snapshot.totalY;
    }

    final boolean isReleasedOver(Rectangle area) {
        return releasedThisFrame && isOver(area);
    }
}

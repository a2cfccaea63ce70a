package unnamed;

/**
 * Class that manages touch input from device, and keeps 'touch' state for use by all game UI.
 *
 * Touch events are captured by TouchInputListener, which updates the primary pointer and
 * the per-index pointers.
 *
 * Screens can then query the TouchInput for desired touch state at any step during the game.
 */
final class TouchInput {

    /**
     * Primary pointer and per-index pointers.
     */
    static final TouchPointer pointer = new TouchPointer();
    /**
     * Eight pointers, matching the limit in TouchInputListener.
     */
    static final TouchPointer[] pointers = new TouchPointer[8];

    /**
     * Saved coordinates of the pointers.
     */
    static PointerSnapshot[] snapshots = new PointerSnapshot[9];

    /**
     * Viewport information created by scaling the display. Used to scale touch events to
     * game coordinates.
     */
    static float offsetX;
    static float offsetY;
    static float viewportWidth;
    static float viewportHeight;

    // Listener that receives raw touch events.
    final TouchInputListener listener;
    /**
     * -1 means no finger currently drives the primary pointer.
     */
    int activePointer = -1;

    /**
     * Fills the static arrays. It must run before any static method here, or they hit null
     * entries.
     */
    TouchInput() {
        // Create listener that receives raw device events.
        listener = new TouchInputListener(this);

        // Generate pointer snapshots holders.
        snapshots[0] = new PointerSnapshot();
        // Snapshot 0 belongs to the primary pointer, and snapshot i + 1 to pointers[i].
        for (int i = 0; i < pointers.length; ++i) {
            pointers[i] = new TouchPointer();
            snapshots[i + 1] = new PointerSnapshot();
        }
    }

    /**
     * Revert all pointer to original coordinates.
     */
    static void restoreSnapshots() {
        // Restore original coordinates.
        pointer.restoreFrom(snapshots[0]);
        // Uses the same index pairing as takeSnapshots().
        for (int i = 0; i < pointers.length; ++i) {
            pointers[i].restoreFrom(snapshots[i + 1]);
        }
    }

    /**
     * Scale all pointer coordinates before any touch processing.
     * @param scale Scale to apply.
     */
    static void scale(float scale) {
        // Applied to the primary pointer and all eight indexed pointers alike.
        pointer.scale(scale);
        for (TouchPointer pointer : TouchInput.pointers) {
            pointer.scale(scale);
        }
    }

    /**
     * Translate all pointer coordinates before any touch processing.
     * @param x X translation.
     * @param y Y translation.
     */
    static void translate(float x, float y) {
        pointer.translate(x, y);
        for (TouchPointer pointer : TouchInput.pointers) {
            pointer.translate(x, y);
        }
    }

    /**
     * Set viewport information that will affect mapping of raw touch events to game coordinates.
     * @param offsetX X offset.
     * @param offsetY Y offset.
     * @param viewportWidth Game width of the viewport.
     * @param viewportHeight Game height of the viewport.
     */
    static void setViewport(float offsetX, float offsetY, float viewportWidth, float viewportHeight) {
        TouchInput.offsetX = offsetX;
        TouchInput.offsetY = offsetY;
        TouchInput.viewportWidth = viewportWidth;
        TouchInput.viewportHeight = viewportHeight;
    }

    /**
     * Copy current pointer coordinates to a transform holder.
     * Scaling the coordinates is used to apply a transform to a scene.
     */
    static void takeSnapshots() {
        // Store current information.
        pointer.copyTo(snapshots[0]);
        // Must be called before translate() or scale() so restoreSnapshots() can undo them.
        for (int iPointer = 0; iPointer < pointers.length; ++iPointer) {
            pointers[iPointer].copyTo(snapshots[iPointer + 1]);
        }
    }

    /**
     * Clear flags for next input processing cycle.
     */
    public static void reset() {
        // Clear flags of every pointer.
        pointer.endFrame();
        // Clears per-frame flags. Calling it more than once per step also advances hold time more
        // than once.
        for (TouchPointer pointer : pointers) {
            pointer.endFrame();
        }
    }
}

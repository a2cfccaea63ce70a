package unnamed;

import com.badlogic.gdx.InputProcessor;

/**
 * Class that listens to touch from user and adds it to pointers in TouchInput for later
 * processing by Screens.
 * At most 8 pointers are tracked.
 */
final class TouchInputListener implements InputProcessor {

    final TouchInput input;

    TouchInputListener(TouchInput input) {
        this.input = input;
    }

    // Pointer released.
    @Override public final boolean touchUp(int screenX, int screenY, int pointerIndex, int button) {
        // Indices of 8 or more are ignored and reported as not handled.
        boolean used = false;

        // Allow maximum of 8 touch pointers.
        if (pointerIndex < 8) {
            used = true;

            // Back to no pointer index.
            if (input.activePointer == pointerIndex) {
                TouchInput.pointer.release();
                input.activePointer = -1;
            }

            // Mark pointer of index as released.
            TouchInput.pointers[pointerIndex].release();
        }

        return used;
    }

    // Pointer pressed.
    @Override public final boolean touchDown(int rawX, int rawY, int pointerIndex, int button) {
        boolean used = false;

        // Allow maximum of 8 touch pointers.
        if (pointerIndex < 8) {
            used = true;

            // Associate base pointer to that index.
            if (input.activePointer == -1) {
                input.activePointer = pointerIndex;
                TouchInput.pointer.press(rawX, rawY);
            }

            // Mark pointer of index as pressed.
            TouchInput.pointers[pointerIndex].press(rawX, rawY);
        }

        return used;
    }

    // Pointer dragged.
    @Override public final boolean touchDragged(int rawX, int rawY, int pointerIndex) {
        boolean used = false;

        // Allow maximum of 8 touch pointers.
        if (pointerIndex < 8) {
            used = true;

            // Drag base pointer if it tracks that index.
            if (input.activePointer == pointerIndex) {
                TouchInput.pointer.drag(rawX, rawY);
            }

            // Drag pointer of index.
            TouchInput.pointers[pointerIndex].drag(rawX, rawY);
        }

        return used;
    }

    // Keys are polled (KeyState), and the mouse and wheel are not used.
    @Override public final boolean keyDown(int keycode) {
        return false;
    }

    @Override public final boolean keyUp(int keycode) {
        return false;
    }

    @Override public final boolean keyTyped(char character) {
        return false;
    }

    @Override public final boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override public final boolean scrolled(int amount) {
        return false;
    }
}

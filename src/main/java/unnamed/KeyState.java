/*
 * Tracks one key by polling, keeping the previous reading so changes between polls can be seen.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

final class KeyState {

    private int keycode;
    boolean down;
    boolean wasDown;

    KeyState(int keyCode) {
        this.keycode = keyCode;
    }

    public final KeyState poll() {
        wasDown = down;
        down = Gdx.input.isKeyPressed(keycode);
        return this;
    }

    /**
     * True only on the poll where down turned to up.
     */
    public final boolean isJustReleased() {
        return wasDown && !down;
    }
}

package unnamed;

final class KeyState {

    private int keycode;
    boolean down;
    boolean wasDown;

    KeyState(int keyCode) {
        this.keycode = keyCode;
    }

    /**
     * Call once per frame. A second poll in the same frame sets wasDown equal to down and loses
     * the release edge.
     */
    public final KeyState poll() {
        wasDown = down;
        down = dr.d.isKeyPressed(keycode);
        return this;
    }

    public final boolean isJustReleased() {
        return wasDown && !down;
    }
}

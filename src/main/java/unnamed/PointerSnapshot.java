package unnamed;

/**
 * Class to hold a snapshot of touch pointer position.
 */
final class PointerSnapshot {
    /**
     * Holds exactly the TouchPointer fields that scale() and translate() can change.
     */
    int screenX;
    int screenY;
    int deltaX;
    int deltaY;
    int totalX;
    int totalY;
}

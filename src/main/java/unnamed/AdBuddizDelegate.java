package unnamed;

/**
 * Listener set through AdBuddizManager.setListener. The manager looks it up on each failure but
 * calls nothing on it.
 */
public interface AdBuddizDelegate {
}

/*
 * Checked exception holding only its message text, with no other state.
 */
package unnamed;

/**
 * A server answer of 500 or above.
 */
public final class ServerException extends Exception {
    public ServerException(String message) {
        super(message);
    }
}

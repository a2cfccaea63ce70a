package unnamed;

/**
 * Listener handed to a batch of requests (IndexedCallback, BatchCallback); the callbacks only
 * look it up.
 */
public interface CompletionListener {
}

/*
 * A callback with no arguments and no result, run through perform.
 */
package unnamed;

/**
 * One step that the SDK runs later: queued until the server connection is up
 * (Constants.enqueue), or run when that connection succeeds or fails.
 */
public interface Action {
	void perform();
}

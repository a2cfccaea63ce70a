/*
 * Plain holder pairing a position with a completion listener.
 */
package unnamed;

public final class AdSlot {
	int position;
	CompletionListener callback;
}

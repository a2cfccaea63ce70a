package unnamed;

/**
 * The SDK's event dispatcher, kept in SdkRuntime.dispatcher; nothing is dispatched through it.
 */
public final class EventDispatcher {
}

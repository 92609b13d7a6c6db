package app.loader;

/**
 * Receiver of one queued media load; AudioLoadHelper.LoadRequest carries it to the loader callbacks.
 */
public interface MediaLoadCallback {
}

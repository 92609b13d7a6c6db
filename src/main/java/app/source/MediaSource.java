package app.source;

/**
 * Where a media loader reads from. AudioLoader is built from one and reads shared audio when the
 * source is an app.loader.AudioLoadCallback.
 */
public interface MediaSource {
}

package app.callback;

/**
 * Told on the main thread when a VideoDownloader has the video on disk.
 */
public interface DownloadListener {
    void onComplete(Boolean b);
}

/*
 * Callbacks reporting video creation progress, load progress and finished file path.
 */
package app.videocallback;

public interface VideoCreationListener {
    public void onProgress(float progress);
    public void onLoadProgress(float progress);
    public void onSuccess(String file);
}

/*
 * Main-thread runnable that appends one extracted frame to the trimmer's thumbnail list and
 * refreshes the adapter so it is displayed.
 */
package app.view.trim;

import android.graphics.Bitmap;

import app.ui.thumbs.ThumbnailAdapter;

public class FrameReadyTask implements Runnable {
    public final ThumbnailCallback callback;
    public final Bitmap frame;

    @Override
    public void run() {
        ThumbnailAdapter adapter = callback.trimmerView.frameAdapter;
        adapter.thumbs.add(frame);
        adapter.notifyDataSetChanged();
    }



    public FrameReadyTask(ThumbnailCallback callback, Bitmap frame) {
        this.callback = callback;
        this.frame = frame;
    }
}

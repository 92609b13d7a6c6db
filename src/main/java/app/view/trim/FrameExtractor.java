/*
 * Background task that pulls evenly spaced frames from a video between startMs and endMs and
 * scales each one to the trimmer's thumbnail size. Each frame is wrapped in a FrameReadyTask and
 * posted to the main thread, where it is appended to the trimmer's thumbnail adapter. Thumbnails
 * therefore appear one by one as they are decoded.
 */
package app.view.trim;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.jaltenor.lyricalvideo.view.trim.VideoTrimmerView;

import support.common.util.task.TaskExecutor;

public class FrameExtractor extends TaskExecutor.Task {
    public final Context context;
    public final Uri videoUri;
    public final long endMs;
    public final long startMs;
    public final int frameCount;
    public final ThumbnailCallback callback;

    public FrameExtractor(String id, long delay, String tag, Context context, Uri videoUri, long endMs, long startMs, int frameCount, ThumbnailCallback callback) {
        super(id, delay, tag);
        this.context = context;
        this.videoUri = videoUri;
        this.endMs = endMs;
        this.startMs = startMs;
        this.frameCount = frameCount;
        this.callback = callback;
    }

    @Override
    public void execute() {
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(this.context, this.videoUri);
            // Spacing that puts the first frame on startMs and the last on endMs, e.g. 0 to 9000
            // with 10 frames gives 1000. A frameCount of 1 divides by zero and lands in the catch
            // below.
            long interval = (this.endMs - this.startMs) / (long)(this.frameCount - 1);

            for(long i = 0L; i < (long)this.frameCount; ++i) {
                long frameTime = this.startMs + interval * i;
                // getFrameAtTime takes microseconds.
                Bitmap bitmap = retriever.getFrameAtTime(frameTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, and times that yield no
                // frame are skipped.
                if (bitmap != null) {
                    try {
                        // If scaling throws, the unscaled frame is kept and still delivered.
                        bitmap = Bitmap.createScaledBitmap(bitmap, VideoTrimmerView.thumbWidth, VideoTrimmerView.thumbHeight, false);
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                    ThumbnailCallback thumbnailCallback = (ThumbnailCallback) this.callback;
                    if (bitmap != null) {
                        // hand the frame to the main thread
                        FrameReadyTask task = new FrameReadyTask(thumbnailCallback, bitmap);
                        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(task, 0L);
                    }
                }
            }

            retriever.release();
        } catch (Throwable throwable) {
            // Any failure, including from setDataSource, goes to the default uncaught-exception
            // handler instead of propagating.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
        }

    }
}

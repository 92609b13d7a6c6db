/*
 * Clears Glide's disk cache for the given activity's context. Glide requires that call off the
 * main thread, so ThemeClickListener runs this task on a new Thread.
 */
package app.jalvomex.handlers;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

public class ClearCacheTask implements Runnable {

    public final VideoCreateActivity activity;

    public ClearCacheTask(VideoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.bumptech.glide.Glide.get(this.activity).clearDiskCache();
    }

}

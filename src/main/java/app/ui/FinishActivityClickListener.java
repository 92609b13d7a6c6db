/*
 * Click listener that finishes the Activity given at construction. It takes a plain Activity
 * rather than MainActivity, so it can close any screen it is attached to.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.jaltenor.lyricalvideo.MyApplication;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishActivityClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.activity;
        SimpleCache simpleCache = MyApplication.simpleCache;
        activity.finish();
    }
}

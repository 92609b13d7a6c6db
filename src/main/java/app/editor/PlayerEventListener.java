package app.editor;

import android.annotation.SuppressLint;
import android.view.View;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.util.Objects;

/**
 * Player listener that acts only on buffering state and one kind of playback error. The other
 * callbacks are empty or forwarded to o0.
 */
public class PlayerEventListener implements d.f.b.a.p0.a {
    public final VideoEditorActivity activity;

    public PlayerEventListener(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void f(boolean playWhenReady, int playbackState) {
        // Show the loader only while buffering
        activity.bufferingProgress.setVisibility(playbackState == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void B(d.f.b.a.j1.c0 trackGroupArray, d.f.b.a.l1.h_2 trackSelectionArray) {
    }

    @Override
    public void E(boolean z) {
    }

    @Override
    public void G(d.f.b.a.m0 playbackParams) {
    }

    @Override
    public void K(boolean z) {
        d.f.b.a.o0.a(this, z);
    }

    @Override
    public void c() {
    }

    @Override
    public void e(int i) {
        d.f.b.a.o0.d(this, i);
    }

    @Override
    public void g(boolean z) {
    }

    @Override
    public void i(int i) {
    }

    @Override
    public void n(d.f.b.a.w0 timeline, Object obj, int i) {
    }

    @Override
    public void o(int i) {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void p(d.f.b.a.a0 playbackError) {

        // Only errors whose message contains "Unable to connect" are acted on. All other errors
        // pass through here untouched.
        if(playbackError != null && playbackError.getMessage() != null && playbackError.getMessage().contains("Unable to connect")) {
            activity.playerView.d();
            Objects.requireNonNull(activity);
            throw null;
        }
    }

    @Override
    public void u(d.f.b.a.w0 timeline, int i) {
        d.f.b.a.o0.j(this, timeline, i);
    }
}

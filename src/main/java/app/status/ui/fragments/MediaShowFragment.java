package app.status.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import c.n.b.b0;
import c.n.b.m_2;

import com.jaltenor.lyricalvideo.R;

import d.d.a.i_2;
import d.d.a.n.p;
import d.d.a.s.j_2;

import java.io.File;
import java.util.Objects;

/**
 * Full-screen page for one status file. path comes from the "data" argument and must be set before
 * k0 runs, since k0 and loadMedia read it without a null check.
 */
public class MediaShowFragment extends m_2 {

    public ImageView thumbnail, playIcon;
    public VideoView videoView;
    public ConstraintLayout container;
    public String path;
    public Boolean loaded = false;


    @Override
    public View U(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_media_show, container, false);
    }

    @Override
    public void k0(View view, Bundle savedInstanceState) {
        thumbnail = view.findViewById(R.id.status_img_show);
        playIcon = view.findViewById(R.id.status_v_play);
        container = view.findViewById(R.id.constraint_layout);
        videoView = view.findViewById(R.id.status_video_show);

        // Tapping the full screen container pauses or resumes the video

        if (path.endsWith(".mp4")) {
            // Only videos get a tap handler, so taps on images do nothing. Pausing shows the play
            // icon and resuming hides it.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        videoView.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.VISIBLE);
                        videoView.pause();
                    } else {
                        videoView.setVisibility(View.VISIBLE);
                        playIcon.setVisibility(View.GONE);
                        videoView.start();
                    }
                }
            });
        }
    }

    @Override
    public void C0(boolean isVisibleToUser) {
        super.C0(isVisibleToUser);

        // Loads only once loaded has been set in g0, so an earlier visible call is left to g0.
        // Hiding pauses rather than stops, keeping the playback position. videoView is null until
        // k0 has run, hence the check.
        if (isVisibleToUser && loaded) {
            loadMedia();

        } else if (!isVisibleToUser) {
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }
        }
    }

    @Override
    public void R(Bundle savedInstanceState) {
        super.R(savedInstanceState);
        Bundle b = j;
        // Without a "data" string, path stays null.
        if (b != null)
            path = b.getString("data");
    }


    @Override
    public void g0() {
        G = true;

        // Loads here only if K is true on the first call. loaded becomes true either way, so later
        // loads come through C0.
        if (K && !loaded) {
            loadMedia();
        }

        loaded = true;
    }

    @Override
    public void V() {
        G = true;
        // stopPlayback, unlike the pause in C0, drops the current video, so loadMedia must set the
        // URI again before it can play.
        if (videoView.isPlaying()) {

            videoView.stopPlayback();
        }
    }


    public final void loadMedia() {
        // loads the path in views

        if (new File(path).getName().endsWith(".mp4")) {
            thumbnail.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            Uri videoUri = Uri.parse(path);
            videoView.setVideoURI(videoUri);
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            thumbnail.setVisibility(View.VISIBLE);
            p retriever = d.d.a.b_2.d(m());
            Objects.requireNonNull(retriever);
            Objects.requireNonNull(m(),
                    "You cannot start a load on a fragment before it is attached or after it is destroyed");
            i_2 requestManager;
            // When j_2.h() is true the request uses the application context. Otherwise it is tied
            // to this fragment, its child manager and its current visibility.
            if (j_2.h()) {
                requestManager = retriever.c(m().getApplicationContext());
            } else {
                if (j() != null) {
                    retriever.i.a(j());
                }
                b0 childManager = l();
                Context context = m();
                // the fragment counts as visible only when added, not hidden and its view is shown
                boolean fragmentVisible = false;
                if (H() && !C) {
                    View view = I;
                    if (view != null && view.getWindowToken() != null && I.getVisibility() == View.VISIBLE) {
                        fragmentVisible = true;
                    }
                }
                requestManager = retriever.h(context, childManager, this, fragmentVisible);
            }
            requestManager.m(path).A(thumbnail);
        }
    }

}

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

import androidx.fragment.app.Fragment;

import com.jaltenor.lyricalvideo.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Objects;

/**
 * Full-screen page for one status file. path comes from the "data" argument and must be set before
 * onViewCreated runs, since onViewCreated and loadMedia read it without a null check.
 */
public class MediaShowFragment extends Fragment {

    public ImageView thumbnail, playIcon;
    public VideoView videoView;
    public ConstraintLayout container;
    public String path;
    public Boolean loaded = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_media_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Loads only once onResume has set loaded, so an earlier visible call is left to onResume.
        // Hiding pauses rather than stops, keeping the playback position. videoView is null until
        // onViewCreated has run, hence the check.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        // Without a "data" string, path stays null.
        if (b != null)
            path = b.getString("data");
    }


    @Override
    public void onResume() {
        super.onResume();

        // Loads here only if the page is visible to the user on the first call. loaded becomes true
        // either way, so later loads come through setUserVisibleHint.
        if (getUserVisibleHint() && !loaded) {
            loadMedia();
        }

        loaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlayback, unlike the pause in setUserVisibleHint, drops the current video, so
        // loadMedia must set the URI again before it can play.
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
            Glide.with(this).load(path).into(thumbnail);
        }
    }

}

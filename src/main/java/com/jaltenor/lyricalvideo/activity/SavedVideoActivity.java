/*
 * Plays the video whose URI arrives in the "videourl" intent extra and keeps the screen on while
 * open. onCreate binds the views and fills the native ad view when AdHelper reports an ad, hiding
 * it otherwise. It then starts playback and hands this activity to listener objects for
 * completion, touch, toolbar back and the four share buttons. Playback pauses in onPause and
 * starts again in onResume.
 */
package com.jaltenor.lyricalvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.lyricalvideo.R;

import app.ads.AdHelper;
import app.editor.PlayPauseTouchListener;
import app.editor.SavedVideoBackListener;
import app.editor.ShareFacebookClickListener;
import app.editor.ShareInstagramClickListener;
import app.lyrical.core.editor.ShareMoreClickListener;
import app.lyrical.core.editor.ShareWhatsappClickListener;
import app.editor.VideoLoopListener;

public class SavedVideoActivity extends AppCompatActivity {
    public VideoView videoView;
    public Toolbar toolbar;
    public String videoUrl = "";
    public ImageView playPauseButton;

    public RelativeLayout playingStatus;

    public ImageView whatsappButton;
    public ImageView facebookButton;
    public ImageView instaButton;
    public ImageView moreButton;
    public Activity activity;

    @Override
    public void onBackPressed() {
        // Routes back through the OnBackPressedDispatcher so any callbacks registered on it are
        // honoured.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black));

        this.setContentView(R.layout.activity_saved_video);

        CardView nativeLayout = findViewById(R.id.native_ad);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        videoView = findViewById(R.id.videoview);
        playPauseButton = findViewById(R.id.play_pause);
        playingStatus = findViewById(R.id.playing_status);

        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        instaButton = findViewById(R.id.insta);

        UnifiedNativeAdView adContainer = findViewById(R.id.ad_view);
        // The ad is shown only while AdHelper.adLoading is true, using the shared
        // AdHelper.nativeAd. Otherwise GONE removes the ad view from the layout.
        if (AdHelper.adLoading)
            AdHelper.populateCompactAdView(AdHelper.nativeAd, adContainer);
        else
            adContainer.setVisibility(View.GONE);


        activity = this;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Without extras, videoUrl keeps its field initializer.
        if (extras != null) {
            videoUrl = intent.getStringExtra("videourl");
        }


        toolbar.setNavigationOnClickListener(new SavedVideoBackListener( this));

        if (getIntent() != null) {

            // A failure while parsing or starting is only printed, leaving the player idle while
            // the listeners below are still attached.
            try {
                videoView.setVideoURI(Uri.parse(videoUrl));

                playingStatus.setVisibility(View.GONE);
                videoView.requestFocus();

                videoView.start();


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        videoView.setOnCompletionListener(new VideoLoopListener(this));

        videoView.setOnTouchListener(new PlayPauseTouchListener(this));

        whatsappButton.setOnClickListener(new ShareWhatsappClickListener( this));





        facebookButton.setOnClickListener(new ShareFacebookClickListener( this));

        instaButton.setOnClickListener(new ShareInstagramClickListener( this));


        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new ShareMoreClickListener( this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here and starting again in onResume ties playback to the activity being in the
        // foreground.
        videoView.pause();
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so start() is called a second time on first
        // launch, and the playing-status overlay is hidden again.
        super.onResume();
        playingStatus.setVisibility(View.GONE);
        videoView.start();
    }


}

/*
 * Handles the play button of the remove-watermark dialog on the video screen. With a network and a
 * rewarded ad marked ready, it clears the shared ready flag and shows the ad, handing the dialog's
 * buttons and text views to a WatermarkAdListener. Without a network it just closes the dialog;
 * with a network but no ready ad it shows a short toast first.
 */
package app.jalvomex.handlers;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdHelper;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

public final class AdPlayClickListener implements View.OnClickListener {
    public final VideoCreateActivity activity;
    public final Button playButton;
    public final Button cancelButton;
    public final TextView timeView;
    public final TextView statusView;

    @Override
    public final void onClick(View view) {
        VideoCreateActivity activity = this.activity;
        Button playButton = this.playButton;
        Button cancelButton = this.cancelButton;
        TextView timeView = this.timeView;
        TextView statusView = this.statusView;
        if (AdHelper.isNetworkAvailable(activity)) {
            if (AdHelper.rewardedReady) {
                // Cleared before showing, so a second tap while the ad is up finds the flag false
                // and falls through to the toast and dismiss.
                AdHelper.rewardedReady = false;
                WatermarkAdListener listener = new WatermarkAdListener(activity, playButton, cancelButton, timeView, statusView);
                AdHelper.rewardedAd.show(activity, listener);
                return;
            }
            Toast.makeText(activity, "Ads loading issue!", 0).show();
        }
        activity.removeWatermarkDialog.dismiss();
    }

    public AdPlayClickListener(VideoCreateActivity activity, Button playButton, Button cancelButton, TextView timeView, TextView statusView) {
        this.activity = activity;
        this.playButton = playButton;
        this.cancelButton = cancelButton;
        this.timeView = timeView;
        this.statusView = statusView;
    }
}

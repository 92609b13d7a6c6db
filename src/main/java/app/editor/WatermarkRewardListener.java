/*
 * Tracks the rewarded ad shown to remove the video watermark. Earning the reward sets
 * watermarkRemoved and turns the dialog into a confirmation: the watermark button is hidden, and
 * the OK button and the texts are changed. Closing the ad, or failing to show it, requests a fresh
 * rewarded ad for the next attempt.
 */
package app.editor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import app.ads.AdHelper;

public class WatermarkRewardListener extends RewardedAdCallback {
    public final VideoEditorActivity activity;
    public final Button watermarkButton;
    public final Button okButton;
    public final TextView titleView;
    public final TextView messageView;

    public WatermarkRewardListener(VideoEditorActivity activity, Button watermarkButton, Button okButton, TextView titleView, TextView messageView) {
        this.activity = activity;
        this.watermarkButton = watermarkButton;
        this.okButton = okButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    public void onRewardedAdOpened() {

    }

    @Override
    public void onRewardedAdFailedToShow(AdError adError) {
        // A failed ad also sets watermarkRemoved, as an earned reward does. It then closes the dialog
        // and requests a new ad.
        activity.watermarkRemoved = true;
        Toast.makeText(activity, "Ads loading issue!", Toast.LENGTH_SHORT).show();
        activity.watermarkDialog.dismiss();
        AdHelper.loadRewardedVideo();
    }

    @Override
    public void onRewardedAdClosed() {
        // Closing the ad leaves watermarkRemoved as it is, so without a reward the dialog text
        // stays unchanged.
        AdHelper.loadRewardedVideo();
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.watermarkRemoved = true;
        watermarkButton.setVisibility(View.GONE);
        okButton.setText("OK");
        titleView.setText("Watermark Removed");
        messageView.setText("You have successfully remove watermark from video. \nNow You can save video without watermark.");
    }
}

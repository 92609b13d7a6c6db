/*
 * Rewarded-ad callback behind the watermark dialog. It holds that dialog's buttons and text views
 * so that earning the reward can set the activity's watermarkRemoved flag and turn the dialog into
 * a confirmation. The views come from the code that builds the dialog, so they must belong to the
 * dialog being shown.
 */
package app.jalvomex.handlers;

import android.widget.Button;
import android.widget.TextView;

import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import app.ads.AdHelper;

public class WatermarkAdListener extends RewardedAdCallback {

    public final VideoCreateActivity activity;
    public final TextView messageView;
    public final TextView titleView;
    public final Button okButton;
    public final Button removeButton;

    public WatermarkAdListener(VideoCreateActivity activity, Button removeButton, Button okButton, TextView titleView, TextView messageView) {
        this.activity = activity;
        this.removeButton = removeButton;
        this.okButton = okButton;
        this.titleView = titleView;
        this.messageView = messageView;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // The flag is set before any view changes, so the reward is recorded even if updating the
        // dialog fails.
        this.activity.watermarkRemoved = true;
        Button button = this.removeButton;
        // Value 8 is View.GONE, so the remove button takes no space and only the relabelled OK
        // button is left.
        button.setVisibility(8);
        Button button2 = this.okButton;
        button2.setText("OK");
        this.titleView.setText("Watermark Removed");
        this.messageView.setText("You have successfully remove watermark from video. Now You can save video without watermark.");
    }

    @Override
    public void onRewardedAdOpened() {
    }

    /**
     * Failing to show and closing both request a new rewarded video; opening does nothing.
     */
    @Override
    public void onRewardedAdFailedToShow(AdError error) {
        AdHelper.loadRewardedVideo();
    }

    @Override
    public void onRewardedAdClosed() {
        AdHelper.loadRewardedVideo();
    }
}

/*
 * Decides what a tap in the watermark dialog does. With network and a loaded rewarded ad, it shows
 * that ad, hands a WatermarkRewardListener the dialog's buttons and texts, and leaves the dialog
 * open. In every other case it closes the dialog, first showing a toast when the network is up but
 * no ad is ready. The ready flag and the ad are static state in AdHelper that this click reads and
 * clears.
 */
package app.editor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import app.ads.AdHelper;

/**
 * Shows a rewarded ad when the network is available and an ad is ready;
 * otherwise dismisses the watermark dialog.
 */
public final class AdGateClickListener implements View.OnClickListener {
    public final VideoEditorActivity activity;
    public final Button saveButton;
    public final Button cancelButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public AdGateClickListener(VideoEditorActivity activity, Button saveButton, Button cancelButton,
                        TextView titleView, TextView subtitleView) {
        this.activity = activity;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
    @Override
    public final void onClick(final View view) {
        if (AdHelper.isNetworkAvailable(activity)) {
            // The loaded ad is used up by this click.
            if (AdHelper.rewardedReady) {
                AdHelper.rewardedReady = false;
                final WatermarkRewardListener rewardListener = new WatermarkRewardListener(
                        activity, saveButton, cancelButton, titleView, subtitleView);
                AdHelper.rewardedAd.show(activity, rewardListener);
                // Returning here skips the dismiss below, so the dialog stays up while the ad
                // plays.
                return;
            } else {
                Toast.makeText(activity, "Ads loading issue!", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached when offline, with no toast, or after the "Ads loading issue!" toast when no ad
        // was ready.
        activity.watermarkDialog.dismiss();
    }
}

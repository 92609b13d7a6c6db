package app.ads;

/** Shows the interstitial once the progress dialog has been up for a moment. */
public class InterstitialShowRunnable implements Runnable {
    @Override
    public void run() {
        AdHelper.interstitialAd.show();
    }
}

package app.ads;

/** Runs AdHelper.showAd() on the main looper for callers off the main thread. */
public class ShowAdRunnable implements Runnable {
    @Override
    public void run() {
        AdHelper.showAd();
    }
}

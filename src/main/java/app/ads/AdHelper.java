package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

/**
 * Ad state shared by the screens: the interstitial, the rewarded video and the native ad with
 * their ready flags, the banner, and the "loading ad" progress dialog. Unit ids come from the
 * "ads" preferences (SplashConfigCompleteListener stores them).
 */
public class AdHelper {
    // Set by MainActivity.onCreate before init().
    public static Activity activity;
    public static Context context;
    public static Display display;
    public static AlertDialog progressDialog;

    public static UnifiedNativeAd nativeAd;
    public static boolean adLoading;
    public static InterstitialAd interstitialAd;
    public static boolean interstitialReady;
    public static RewardedAd rewardedAd;
    public static boolean rewardedReady;

    /** Delay between the progress dialog and the interstitial it announces. */
    public static final long SHOW_DELAY_MS = 1000;

    public final Context appContext;

    public AdHelper(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static AdHelper get(Context context) {
        return new AdHelper(context);
    }

    /** Shows the interstitial if one is ready; posted to the main looper, so it may be called from a worker thread. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new ShowAdRunnable());
    }

    /** Unit id stored under the key in the "ads" preferences (SplashScreenActivity.adsPrefs). */
    public static String unitId(Context ctx, String key) {
        return ctx.getSharedPreferences("ads", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void init() {
        interstitialReady = false;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId(context, "interstitial_id"));
    }

    public static void loadInterstitial() {
        interstitialReady = false;
        interstitialAd.setAdListener(new InterstitialLoadListener());
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /** After an interstitial was shown (or missed), requests the next one unless one is ready or loading. */
    public static void refreshInterstitial() {
        if (interstitialAd == null) {
            init();
        }
        if (!interstitialReady && !interstitialAd.isLoading()) {
            loadInterstitial();
        }
    }

    /** Shows the progress dialog, then the interstitial shortly after; the caller sets the ad's listener meanwhile. */
    public static void showProgressDialog() {
        progressDialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new InterstitialShowRunnable(), SHOW_DELAY_MS);
    }

    /** Shows the interstitial if one is ready; otherwise does nothing. */
    public static void showAd() {
        if (interstitialReady && interstitialAd != null) {
            interstitialReady = false;
            interstitialAd.setAdListener(new InterstitialLoadListener());
            interstitialAd.show();
        }
    }

    public static void loadRewardedVideo() {
        rewardedReady = false;
        rewardedAd = new RewardedAd(context, unitId(context, "rewarded_video_id"));
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedLoadCallback());
    }

    /** Adds an adaptive banner across the container and loads it; returns it for the activity's lifecycle calls. */
    public static AdView addBannerAd(RelativeLayout container) {
        Context ctx = container.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        if (display != null) {
            display.getMetrics(metrics);
        } else {
            metrics = ctx.getResources().getDisplayMetrics();
        }
        int adWidth = (int) (metrics.widthPixels / metrics.density);
        AdView adView = new AdView(ctx);
        adView.setAdUnitId(unitId(ctx, "banner_id"));
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth));
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /** Fills the large native ad layout: media, headline, body, call to action and icon. */
    public static void populateAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        populateCompactAdView(ad, adView);
    }

    /** Fills the compact native ad layout: headline, body, call to action and icon. */
    public static void populateCompactAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        headline.setText(ad.getHeadline());
        setOptionalText(body, ad.getBody());
        setOptionalText(callToAction, ad.getCallToAction());
        if (ad.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageDrawable(ad.getIcon().getDrawable());
            icon.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }

    public static void setOptionalText(TextView view, String text) {
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blurs a copy of the bitmap with three box-blur passes (close to a gaussian of the same
     * radius). The source is left untouched.
     */
    public static Bitmap blurBitmap(Context context, Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, 1, w);
            boxBlur(temp, pixels, h, w, radius, w, 1);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along lines of the image: each of the `lines` lines has `length` pixels,
     * `step` apart; consecutive lines start `lineStep` apart. Edges repeat the border pixel.
     */
    public static void boxBlur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                int half = window / 2;
                out[start + i * step] = (((a + half) / window) << 24) | (((r + half) / window) << 16)
                        | (((g + half) / window) << 8) | ((b + half) / window);
                int add = in[start + clamp(i + radius + 1, length) * step];
                int drop = in[start + clamp(i - radius, length) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    public static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    public static boolean isNetworkAvailable(Context context) {
        return MyApplication.isNetworkAvailable(context);
    }
}

/*
 * Lets the user type a quote over a background and then save, share or copy it. onCreate wires
 * each action button, and the background area, to a listener object that receives this activity.
 * saveBitmapToUri turns a rendered bitmap into a FileProvider content URI. Save and share start
 * unclickable; a text watcher enables them and draws their labels and icons black while the quote
 * field is non-empty, and greys them again when it empties. A native ad fills the ad view when
 * AdHelper reports adLoading; otherwise the view is hidden.
 */
package com.jaltenor.lyricalvideo.quotes;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.ads.AdHelper;
import app.quotes.BackgroundChangeListener;
import app.quotes.FontChangeListener;
import app.core.main.quotes.CopyQuoteClickListener;
import app.quotes.CreateQuotesBackListener;
import app.quotes.SaveImageListener;
import app.core.main.quotes.ShareQuoteClickListener;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.lyricalvideo.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreateQuotesActivity extends AppCompatActivity {


    public EditText quoteEditText;
    public ImageView shareIcon, saveIcon;
    public int[] colors;
    public RelativeLayout backgroundLayout;
    public TextView shareText, saveText;
    public LinearLayout changeFontButton, saveButton, shareButton, copyButton;
    public Toolbar toolbar;
    public Typeface[] fonts;
    public int backgroundIndex = 0;
    public int fontIndex = 0;


    /**
     * Writes the bitmap under <app name>/Quotes, in the app's external cache on API 30+ and in
     * shared external storage below that. The directory is made when missing; an I/O error
     * returns null instead of a URI.
     */
    public final Uri saveBitmapToUri(Bitmap bitmap) {
        try {
            File imageDirectory;
            if (Build.VERSION.SDK_INT >= 30) {
                 imageDirectory = new File(getExternalCacheDir() + "/" + getString(R.string.app_name) + "/Quotes");
            } else {
                imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/Quotes");
            }
            // The result of mkdirs is not checked, and it is false when the directory already
            // exists; a directory that truly cannot be made surfaces as the FileNotFoundException
            // below.
            imageDirectory.mkdirs();
             // The millisecond timestamp makes each file name distinct, so saves made in different
             // milliseconds never overwrite each other.
             imageDirectory = new File(imageDirectory, "Quotes" + System.currentTimeMillis() + ".jpg");
            FileOutputStream outputStream = new FileOutputStream(imageDirectory);
            // Quality 100 is the highest JPEG setting; the stream is closed before the URI is
            // built, so the file is complete when it is shared.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // The authority must match a provider the app declares, with paths covering this
            // directory; otherwise getUriForFile throws.
            return FileProvider.getUriForFile(this, "com.jaltenor.lyricalvideo.provider", imageDirectory);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         setContentView(R.layout.activity_create_quotes);
         toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        toolbar.setNavigationOnClickListener(new CreateQuotesBackListener(CreateQuotesActivity.this));
        CardView cardView = findViewById(R.id.native_ad);
        UnifiedNativeAdView adView = findViewById(R.id.ad_view);
        // nativeAd is read only when adLoading is true; otherwise the compact ad slot is removed
        // from the layout.
        if (AdHelper.adLoading) {
            AdHelper.populateCompactAdView(AdHelper.nativeAd, adView);
        } else {
            adView.setVisibility(View.GONE);
        }

        this.backgroundLayout = (RelativeLayout) findViewById(R.id.llBackground);
         quoteEditText = findViewById(R.id.txtQuote);
         saveButton = findViewById(R.id.saveQ);
         shareButton = findViewById(R.id.shareQ);
         copyButton = findViewById(R.id.copyQ);
         changeFontButton = findViewById(R.id.changeFontQ);
        saveText = findViewById(R.id.save_tv);
        shareText = findViewById(R.id.share_tv);
        saveIcon = findViewById(R.id.save_img);
        shareIcon = findViewById(R.id.share_img);
        // Starts from the bg_image drawable; taps on this area go to BackgroundChangeListener.
        this.backgroundLayout.setBackgroundResource(R.drawable.bg_image);


        this.saveButton.setOnClickListener(new SaveImageListener(this));
        this.shareButton.setOnClickListener(new ShareQuoteClickListener(this));
        this.changeFontButton.setOnClickListener(new FontChangeListener(this));
        this.copyButton.setOnClickListener(new CopyQuoteClickListener(this));
        this.backgroundLayout.setOnClickListener(new BackgroundChangeListener(this));
        // The field starts empty, so save and share begin disabled; the watcher below is what
        // enables them.
        this.saveButton.setClickable(false);
        this.shareButton.setClickable(false);

         quoteEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Checks the field's whole text rather than the changed span, so typing, pasting or
            // deleting in one step all give the same result.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (quoteEditText.getText().toString().isEmpty()) {
                    saveButton.setClickable(false);
                    shareButton.setClickable(false);
                    // Activity.getColor(int) needs API 23; the icons use the older
                    // Resources.getColor for the same grey.
                    saveText.setTextColor(getColor(R.color.grey_400));
                    shareText.setTextColor(getColor(R.color.grey_400));
                    saveIcon.setColorFilter(getResources().getColor(R.color.grey_400));
                    shareIcon.setColorFilter(getResources().getColor(R.color.grey_400));
                    return;
                }
                saveButton.setClickable(true);
                shareButton.setClickable(true);
                // -16777216 is 0xFF000000, opaque black, used for the labels and icons while text
                // is present.
                saveText.setTextColor(-16777216);
                shareText.setTextColor(-16777216);
                saveIcon.setColorFilter(-16777216);
                shareIcon.setColorFilter(-16777216);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

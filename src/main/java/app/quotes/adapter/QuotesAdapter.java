/*
 * Binds a list of quotes to a RecyclerView in which null entries become native ad cards and other
 * entries become quote cards. Quote cards get a random background and click listeners that read
 * and change this adapter's public fields (background ids and index, font array and index, the
 * activity), so that state is shared across every card. Ad cards load the ad's first image through
 * Glide into a blurred background and fill the ad view. saveBitmap writes a given bitmap to a JPEG
 * in an app-named Quotes folder and returns a content URI that the save and share listeners use.
 */
package app.quotes.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.ads.AdHelper;
import app.data.Quote;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class QuotesAdapter extends RecyclerView.Adapter {
    public QuotesActivity activity;
    /**
     * Index into imageIds that BackgroundCycleListener applies next; set to a random start
     * whenever a quote card binds, which also moves the cycle for every other card.
     */
    public int imageIndex = 0;
    public int fontIndex = 0;
    /**
     * Filled by FontCycleListener when a change-font button is tapped.
     */
    public Typeface[] fonts;
    /**
     * Rebuilt with 31 drawable ids each time a quote card binds.
     */
    public int[] imageIds;
    public List<Quote> quotes;

    /**
     * One holder type serves both layouts; findViewById leaves a field null when the inflated
     * layout has no view with that id.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout saveButton;
        public LinearLayout shareButton;
        public LinearLayout changeFontButton;
        public LinearLayout copyButton;
        public RelativeLayout backgroundLayout;
        public TextView quoteText;
        public UnifiedNativeAdView adView;
        public ImageView blurImage;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            quoteText = itemView.findViewById(R.id.txtQuote);
            copyButton =  itemView.findViewById(R.id.copyQ);
            saveButton =  itemView.findViewById(R.id.saveQ);
            shareButton =  itemView.findViewById(R.id.shareQ);
            changeFontButton =  itemView.findViewById(R.id.changeFontQ);
             ImageView imagePlaceHolder = itemView.findViewById(R.id.imagePlaceHolder);
            backgroundLayout =  itemView.findViewById(R.id.llBackground);

            adView = itemView.findViewById(R.id.unified);
            blurImage = itemView.findViewById(R.id.bulr_Img);
        }
    }

    public QuotesAdapter(QuotesActivity quotesActivity, List<Quote> list) {
        quotes = list;
        activity = quotesActivity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuoteViewHolder holder2 = (QuoteViewHolder) holder;

        // Type 1 means the list holds a non-null quote at this position.
        if (holder2.getItemViewType() == 1) {
            imageIds = new int[]
                    {R.drawable.img1, R.drawable.img2, R.drawable.img3, R.drawable.img4, R.drawable.img5,
                        R.drawable.img6, R.drawable.img7, R.drawable.img8, R.drawable.img9, R.drawable.img10,
                        R.drawable.img11, R.drawable.img12, R.drawable.img13, R.drawable.img14, R.drawable.img15,
                        R.drawable.img16, R.drawable.img17, R.drawable.img18, R.drawable.img19, R.drawable.img20,
                        R.drawable.img21, R.drawable.img22, R.drawable.img23, R.drawable.img24, R.drawable.img25,
                        R.drawable.img26, R.drawable.img27, R.drawable.img28, R.drawable.img29, R.drawable.img30, R.drawable.img31};
            Quote quoteItem = quotes.get(position);
            holder2.quoteText.setText("\"" + quoteItem.getText() + "\"");
            holder2.copyButton.setOnClickListener(new CopyQuoteListener(this, quoteItem));
            holder2.backgroundLayout.setBackgroundResource(R.drawable.bg_image);
            holder2.saveButton.setOnClickListener(new SaveImageListener(this, holder2));
            holder2.shareButton.setOnClickListener(new ShareImageListener(this, holder2));
            holder2.changeFontButton.setOnClickListener(new FontCycleListener(this, holder2));
            // nextInt(30) yields 0 to 29; imageIndex is set to the same value, and
            // BackgroundCycleListener applies imageIds[imageIndex] before advancing it.
            int randomIndex = new Random().nextInt((30));
            imageIndex = randomIndex;
            holder2.backgroundLayout.setBackgroundResource(imageIds[randomIndex]);
            holder2.backgroundLayout.setOnClickListener(new BackgroundCycleListener(this, holder2));
        } else {
            // Any exception while loading the ad image or filling the ad view is caught and
            // ignored, so that card stays as inflated.
            try {
                if(holder2.getItemViewType() == 0) {
                    // The ad image and views are filled only while AdHelper.adLoading is true.
                    if(AdHelper.adLoading) {
                        Glide.with(activity).asBitmap().load(AdHelper.nativeAd.getImages().get(0).getUri()).into(new BlurredImageTarget(this, holder2));
                        AdHelper.populateAdView(AdHelper.nativeAd, holder2.adView);
                    }
                }
            }catch (Exception e){}

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Type 0 gets the ad layout; any other type gets the quote layout.
        if (type == 0) {
            return new QuoteViewHolder(LayoutInflater.from(activity).inflate(R.layout.add_view_item, viewGroup, false));
        } else {
            return new QuoteViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_quotes, viewGroup, false));
        }
    }

    @Override
    public int getItemCount() {
        return quotes.size();
    }

    // Null entries in the list are native ad slots (type 0)
    @Override
    public int getItemViewType(int position) {
        if (quotes.get(position) != null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Writes the bitmap as a full-quality JPEG named Quotes plus the current milliseconds, using
     * the app's external cache directory on API 30 and above and shared external storage below it.
     * Returns a FileProvider content URI for the file, or null when opening or writing throws.
     */
    public final Uri saveBitmap(Bitmap bitmap) {
        File imagePath = null;
        File dirPath;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                dirPath = new File(activity.getExternalCacheDir() + "/" + activity.getString(R.string.app_name) + "/Quotes");
            } else {
                dirPath = new File(Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/Quotes");
            }
            // may be gone since QuotesActivity made it (a cleared cache)
            dirPath.mkdirs();

            imagePath = new File(dirPath, "Quotes" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // getUriForFile throws IllegalArgumentException, which is not caught here, when the
            // authority does not match a provider the app declares or the path lies outside its
            // configured roots.
            return FileProvider.getUriForFile(activity, "com.jaltenor.lyricalvideo.provider", imagePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}

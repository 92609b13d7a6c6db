/*
 * Grid adapter for template videos in which null entries in items become native ad slots and all
 * other entries become template cards. Binding a card formats its title and counts, loads its
 * thumbnail with Picasso and attaches a VideoClickListener. Binding an ad slot loads the shared
 * AdHelper native ad into the card, together with a blurred copy of its image via ImageBlurTarget.
 * The adapter also holds the "ads" preferences and click counter that VideoClickListener reads and
 * updates. It provides openVideo(), which the click listener and VideoAdCallback call to start
 * VideoCreateActivity.
 */
package app.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.activity.VideoCreateActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.AdHelper;
import app.model.template.VideoTemplate;
import app.ui.callback.VideoListCallback;
import app.ui.setup.AdsInitializer;
import video.download.SelectedTemplate;

/**
 * RecyclerView adapter for displaying template videos in a grid.
 *
 * The adapter handles two view types to present native ads in the grid:
 *   null item = 0 (add_view_item), template item = 1 (item_video)
 */
public class VideoListAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public VideoListCallback listener;
    public ArrayList<VideoTemplate> items = new ArrayList<>();
    /**
     * Cached copy of the shared "count" value; the click listeners rewrite it and store it back
     * through prefsEditor.
     */
    public int clickCount = 0;

    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;

    public VideoListAdapter(Activity activity, ArrayList<VideoTemplate> items) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        // Uses the same "ads" file and "count" key as CategoryAdapter, so clicks in both lists
        // share one ad counter.
        prefs = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        clickCount = prefs.getInt("count", 0);
        // An AdsInitializer is built with the activity and not kept.
        new AdsInitializer(this.activity);
    }


    @Override
    public int getItemViewType(int position) {


        // Returns 0 for a null item and 1 otherwise. onCreateViewHolder() and onBindViewHolder()
        // branch on exactly these two values.
        VideoTemplate tem = items.get(position);

        if (tem == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // add_view_item is a placeholder for a native ad slot in the grid,
        // inflated as a VideoViewHolder with ad views populated in onBindViewHolder()
        if (viewType == 0){
            // Both layouts use VideoViewHolder. findViewById returns null for an id the inflated
            // layout lacks, so a holder's fields are only filled for its own view type.
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.add_view_item,
                            parent, false));
        }else {
            return new VideoViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,
                            parent, false));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

        });
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        VideoViewHolder viewHolder = (VideoViewHolder) holder;

        // Binding branches on the holder's view type. 1 binds a template row, 0 binds the ad slot,
        // and any other value binds nothing.
        int viewType = viewHolder.getItemViewType();

        if (viewType == 1) {


            final VideoTemplate item = items.get(position);

            String str = item.getTitle();

            // Capitalize every word and drop the last letter when the final word is "v"
            StringBuffer result = new StringBuffer();
            // Each run of letters gets an upper-case first letter and a lower-case rest, while
            // other characters stay as they are: "LOVE song 2 v" becomes "Love Song 2 V".
            Matcher matcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(str);
            while (matcher.find()) {
                matcher.appendReplacement(result, matcher.group(1).toUpperCase() + matcher.group(2).toLowerCase());
            }
            // Appending a space and then trimming removes leading and trailing whitespace.
            String temp = (matcher.appendTail(result).toString() + " ").trim();

            String abc = temp.substring(0, temp.length() -1);

            // When the last space-separated word is "v", one character is cut, so "Love Song 2 V"
            // becomes "Love Song 2 " with its trailing space kept.
            if (temp.substring(temp.lastIndexOf(" ") + 1).trim().toLowerCase().equals("v")) {
                temp = abc;
            }
            viewHolder.name.setText(temp);


            viewHolder.viewCount.setText(MyApplication.formatCount(Integer.valueOf(item.getViewsCount())));
            viewHolder.createCount.setText(MyApplication.formatCount(Integer.valueOf(item.getCreatesCount())));

            // With a VPN active only the bg_card drawable is loaded and no remote thumbnail is
            // requested. Otherwise the image URL is loaded, with null replaced by an empty string.
            if (!MyApplication.isVpnActive(AdHelper.activity)) {
                RequestCreator localRequestCreator = Picasso.get()
                        .load(item.getImageUrl() != null ? item.getImageUrl() : "");
                localRequestCreator.placeholder(R.drawable.bg_card);
                localRequestCreator.into(viewHolder.thumb,null);
            } else {
                Picasso localPicasso = Picasso.get();
                Objects.requireNonNull(localPicasso);
                RequestCreator localRequestCreator = localPicasso.load(
                        R.drawable.bg_card);
                localRequestCreator.placeholder(R.drawable.bg_card);
                localRequestCreator.into(viewHolder.thumb,null);
            }

            // The listener keeps this position and holder; VideoClickListener checks the network
            // and the ad counter before calling openVideo().
            viewHolder.thumb.setOnClickListener(new VideoClickListener(this, viewHolder, position));


            // viewIcon is shown only for templates whose image count is exactly 1.
            if (item.getImageCount() == 1) {
                viewHolder.viewIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewIcon.setVisibility(View.GONE);
            }

        } else if (viewType == 0){
            try {
                // AdHelper.adLoading decides whether the slot's card is shown at all, and every ad
                // slot shows the same shared nativeAd.
                if (AdHelper.adLoading) {
                    viewHolder.adCard.setVisibility(View.VISIBLE);

                    // If nativeAd is null or has no first image, this throws, and the catch
                    // hides the card.
                    RequestBuilder request = Glide.with(activity).asBitmap().load(AdHelper.nativeAd.getImages().get(0).getUri());
                    // The blurred copy of the ad's first image goes into blurImage once Glide
                    // delivers the bitmap.
                    request.into(new ImageBlurTarget(VideoListAdapter.this, viewHolder));

                    AdHelper.populateAdView(AdHelper.nativeAd, viewHolder.adView);
                } else {
                    viewHolder.adCard.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                viewHolder.adCard.setVisibility(View.GONE);
            }
        }

    }

    public final void openVideo(int position){
        // Callers pass a position in items; a null entry there is an ad slot and produces the
        // slow-network toast.
        VideoTemplate tem = items.get(position);

        // SelectedTemplate.template is set before the null check, so it may be set to null.
        SelectedTemplate.template = tem;
        if (tem == null || tem.getTemplate() == null) {
            Toast.makeText(activity, "Slow Network Connection. Try Again.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries the template as "mdata", the adapter position, and the image URL
        // under "thubm". Any exception from startActivity is caught and dropped.
        try {
            activity.startActivity(new Intent(activity, VideoCreateActivity.class).putExtra("mdata", tem).putExtra("position", position).putExtra("thubm",tem.getImageUrl()));
        }catch (Exception e){
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Template cards use thumb, viewIcon, name and the two count views; ad slots use blurImage,
     * adView and adCard.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb, viewIcon;
        public TextView name;
        public TextView viewCount;
        public TextView createCount;
        public ImageView blurImage;
        public UnifiedNativeAdView adView;
        public FrameLayout adContainer;
        public CardView adCard;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_thumb);
            name = itemView.findViewById(R.id.video_name);
            LinearLayout vid_tem = itemView.findViewById(R.id.vide_tem);

            viewIcon = itemView.findViewById(R.id.view_video);
            ImageView viewImage = itemView.findViewById(R.id.view_image);
            viewCount = itemView.findViewById(R.id.view_count);
            createCount = itemView.findViewById(R.id.create_count);

            adContainer = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
            adView = itemView.findViewById(R.id.unified);
            adCard = itemView.findViewById(R.id.adView);
            blurImage = itemView.findViewById(R.id.bulr_Img);
        }
    }

}

/*
 * Glide target that takes a loaded bitmap, blurs it through AdHelper.blurBitmap and places the
 * result in the blurImage view of one VideoListAdapter row. VideoListAdapter creates one when it
 * binds a native ad slot.
 */
package app.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ads.AdHelper;

/**
 * Image target that blurs the loaded native ad image and shows it in
 * the holder's blurImage view.
 */
public class ImageBlurTarget extends CustomTarget<Bitmap> {

    private final VideoListAdapter adapter;
    private final VideoListAdapter.VideoViewHolder holder;

    public ImageBlurTarget(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        Bitmap blur = AdHelper.blurBitmap(adapter.activity, bitmap, 25);
        holder.blurImage.setImageBitmap(blur);
    }

    /**
     * Clearing the load leaves blurImage showing the last blurred bitmap.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}

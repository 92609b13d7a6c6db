/*
 * Receives the bitmap Glide loads for a native ad card, blurs it through AdHelper using the
 * adapter's activity, and shows the result in that card's blur image view.
 */
package app.quotes.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.ads.AdHelper;

public
class BlurredImageTarget extends CustomTarget<Bitmap> {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public BlurredImageTarget(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Nothing is cleared on release, so the blur view keeps whatever bitmap was last set.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        resource = AdHelper.blurBitmap(adapter.activity, resource, 25);
        holder.blurImage.setImageBitmap(resource);
    }
}

package app.quotes.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.ads.AdHelper;

public
class BlurredImageTarget extends d.d.a.q.j.c_2 {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public BlurredImageTarget(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void f(Drawable drawable) {

    }

    /**
     * The resource is cast to Bitmap, so any request using this target must deliver a Bitmap, or
     * the cast throws.
     */
    @Override
    public void b(Object _resource, d.d.a.q.k.d_2 transition) {
        Bitmap resource = (Bitmap) _resource;
        resource = AdHelper.blurBitmap(adapter.activity, resource, 25);
        holder.blurImage.setImageBitmap(resource);
    }
}

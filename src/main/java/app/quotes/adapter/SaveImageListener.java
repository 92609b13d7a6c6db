/*
 * Saves a snapshot of a quote card: draws the card's background layout into a bitmap, stores it
 * through the adapter, and reports the outcome in a toast.
 */
package app.quotes.adapter;

public final
class SaveImageListener implements android.view.View.OnClickListener {
    public final QuotesAdapter adapter;
    public final QuotesAdapter.QuoteViewHolder holder;

    public SaveImageListener(QuotesAdapter adapter, QuotesAdapter.QuoteViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(android.view.View v) {
        java.io.OutputStream stream;
        // The bitmap takes the layout's current size; createBitmap throws IllegalArgumentException
        // when width or height is 0, as for a layout not yet measured.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(holder.backgroundLayout.getWidth(), holder.backgroundLayout.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        holder.backgroundLayout.draw(new android.graphics.Canvas(bitmap));
        android.content.ContentResolver resolver = adapter.activity.getContentResolver();
        boolean saved = false;

        try {
            // saveBitmap returns null when it could not write the file
            android.net.Uri uri = adapter.saveBitmap(bitmap);
            // saveBitmap has already written the JPEG file; the same bitmap is then written again
            // through the returned content URI, and saved becomes true only when both steps finish
            // without an exception.
            if (uri != null) {
                stream = resolver.openOutputStream(uri);
                bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
                stream.close();
                saved = true;
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        // Recycled on success and failure alike, since the bitmap is not kept or displayed after
        // the writes.
        bitmap.recycle();
        android.widget.Toast.makeText(adapter.activity, saved ? "File Saved" : "File not saved", android.widget.Toast.LENGTH_SHORT).show();
    }
}

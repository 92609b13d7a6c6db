/*
 * Switches the quote text to the next of six typefaces, fonts/1.ttf to fonts/6.ttf from assets, on
 * each tap. Every click reloads the six into activity.fonts, applies the one at fontIndex, then
 * advances the index with wraparound.
 */
package app.quotes;

import android.graphics.Typeface;
import android.view.View;

import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

public final class FontChangeListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public FontChangeListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.fonts = new Typeface[6];
        activity.fonts[0] = Typeface.createFromAsset(activity.getAssets(), "fonts/1.ttf");
        activity.fonts[1] = Typeface.createFromAsset(activity.getAssets(), "fonts/2.ttf");
        activity.fonts[2] = Typeface.createFromAsset(activity.getAssets(), "fonts/3.ttf");
        activity.fonts[3] = Typeface.createFromAsset(activity.getAssets(), "fonts/4.ttf");
        activity.fonts[4] = Typeface.createFromAsset(activity.getAssets(), "fonts/5.ttf");
        activity.fonts[5] = Typeface.createFromAsset(activity.getAssets(), "fonts/6.ttf");
        // fontIndex must be between 0 and 5 on entry, or this access throws.
        activity.quoteEditText.setTypeface(activity.fonts[activity.fontIndex]);
        // Entry index 5 applies fonts/6.ttf, becomes 6, equals fonts.length and resets to 0, so
        // the next tap uses fonts/1.ttf.
        activity.fontIndex++;
        if (activity.fontIndex == activity.fonts.length) {
            activity.fontIndex = 0;
        }
    }
}

/*
 * Changes the quote screen's background to the next of 31 drawable images on each tap.
 * activity.colors is rebuilt on every click with the drawable ids img1 to img31 at indices 0 to
 * 30; the image at activity.backgroundIndex is applied, then the index advances and wraps, so
 * repeated taps cycle through the 31 images in order.
 */
package app.quotes;

import android.view.View;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.CreateQuotesActivity;

public final class BackgroundChangeListener implements View.OnClickListener {

    public final CreateQuotesActivity activity;

    public BackgroundChangeListener(CreateQuotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Allocated anew on each click, so any array set elsewhere on the activity is replaced by
        // this fixed 31-entry table.
        activity.colors = new int[31];
        activity.colors[0] = R.drawable.img1;
        activity.colors[1] = R.drawable.img2;
        activity.colors[2] = R.drawable.img3;
        activity.colors[3] = R.drawable.img4;
        activity.colors[4] = R.drawable.img5;
        activity.colors[5] = R.drawable.img6;
        activity.colors[6] = R.drawable.img7;
        activity.colors[7] = R.drawable.img8;
        activity.colors[8] = R.drawable.img9;
        activity.colors[9] = R.drawable.img10;
        activity.colors[10] = R.drawable.img11;
        activity.colors[11] = R.drawable.img12;
        activity.colors[12] = R.drawable.img13;
        activity.colors[13] = R.drawable.img14;
        activity.colors[14] = R.drawable.img15;
        activity.colors[15] = R.drawable.img16;
        activity.colors[16] = R.drawable.img17;
        activity.colors[17] = R.drawable.img18;
        activity.colors[18] = R.drawable.img19;
        activity.colors[19] = R.drawable.img20;
        activity.colors[20] = R.drawable.img21;
        activity.colors[21] = R.drawable.img22;
        activity.colors[22] = R.drawable.img23;
        activity.colors[23] = R.drawable.img24;
        activity.colors[24] = R.drawable.img25;
        activity.colors[25] = R.drawable.img26;
        activity.colors[26] = R.drawable.img27;
        activity.colors[27] = R.drawable.img28;
        activity.colors[28] = R.drawable.img29;
        activity.colors[29] = R.drawable.img30;
        activity.colors[30] = R.drawable.img31;

        // backgroundIndex must be between 0 and 30 on entry, or this
        // throws.
        activity.backgroundLayout.setBackgroundResource(activity.colors[activity.backgroundIndex]);
        // Wraps after the last image: entry index 30 applies img31, rises to 31, equals
        // colors.length and resets to 0, so the next tap shows img1.
        activity.backgroundIndex++;
        if (activity.backgroundIndex == activity.colors.length) {
            activity.backgroundIndex = 0;
        }
    }
}

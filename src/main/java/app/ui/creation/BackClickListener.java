/*
 * Sends a tap on the view it is attached to into the creation activity's normal back handling, as
 * if the system Back key were pressed.
 */
package app.ui.creation;

import android.view.View;

import com.jaltenor.lyricalvideo.mycreation.MyCreationVideoActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MyCreationVideoActivity activity;

    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public BackClickListener(MyCreationVideoActivity activity) {
        this.activity = activity;
    }
}

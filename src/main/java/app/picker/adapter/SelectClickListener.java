/*
 * Makes the clicked position the activity's current index and asks the adapter to rebind every
 * item, so the selected bar moves to that position.
 */
package app.picker.adapter;

import android.util.Log;
import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    public final SelectMediaAdapter adapter;
    public final int position;

    public SelectClickListener(SelectMediaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.activity.currentIndex = this.position;
        Log.println(Log.ASSERT, "asdPosition", "" + adapter.activity.currentIndex);
        adapter.notifyDataSetChanged();
    }
}

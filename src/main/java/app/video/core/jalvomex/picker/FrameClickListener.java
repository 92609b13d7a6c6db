package app.video.core.jalvomex.picker;

import android.view.View;

import app.jalvomex.util.TempFiles;

public class FrameClickListener implements View.OnClickListener {

    public final FrameAdapter adapter;
    public final int position;

    public FrameClickListener(FrameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Selects the frame and removes the rendered logo file, so the next export renders the new
     * one.
     */
    @Override
    public void onClick(View view) {
        int frame = adapter.frames[position];
        if (frame != adapter.app.selectedIndex) {
            adapter.app.selectedIndex = frame;
            TempFiles.deleteFile(TempFiles.logoFile);
            adapter.showFrame();
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Adds horizontal space only at two positions: adapter position 0 gets spacing on its left,
 * position spanCount - 1 gets it on its right, and every other item gets none. With spacing 16 and
 * spanCount 3, positions 0, 1 and 2 get left/right offsets of 16/0, 0/0 and 0/16, and position 4
 * gets 0/0.
 */
package app.ui.thumbs;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public int spanCount;

    public SpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int adapterPosition;

        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if(holder!=null)
        adapterPosition = holder.getAdapterPosition();
        else
        adapterPosition = -1;

        if (adapterPosition == 0) {
            outRect.left = spacing;
        } else if (adapterPosition == spanCount - 1) {
            outRect.left = 0;
            outRect.right = spacing;
            return;
        } else {
            outRect.left = 0;
        }
        outRect.right = 0;

    }
}

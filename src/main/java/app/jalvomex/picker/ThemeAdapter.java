/*
 * Builds every theme thumbnail once in the constructor, in the same order as the theme list, so
 * one position indexes both lists. Binding only picks the stored bitmap, the title and the border
 * state. The border compares each theme with the application's current theme, so after that field
 * changes only a rebind moves it. Each bound row gets a new click listener that carries its
 * position.
 */
package app.jalvomex.picker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;

import app.lyrical.core.creator.theme.ThemeStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The slideshow themes (animation strip of the create screen). Each thumbnail shows the theme's
 * first transition half way; the current theme has its border shown. A tap goes to
 * ThemeClickListener.
 */
public class ThemeAdapter extends RecyclerView.Adapter {

    /**
     * Order of the enum's values; positions in thumbnails and in click listeners follow it.
     */
    public List<ThemeStyle> themes = Arrays.asList(ThemeStyle.values());
    public MyApplication app = MyApplication.instance;
    public VideoCreateActivity activity;
    public List<Bitmap> thumbnails = new ArrayList<>();

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout borderView;
        public TextView titleView;

        public ThemeViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.iv_thumbnail);
            this.borderView = view.findViewById(R.id.relativeborder);
            this.titleView = view.findViewById(R.id.tvTitle);
        }
    }

    public ThemeAdapter(VideoCreateActivity activity) {
        this.activity = activity;
        Paint paint = new Paint();
        // SRC_IN recolours only the mask's opaque pixels amber, so the covered part of the
        // transition shows amber on the grey-blue fill.
        paint.setColorFilter(new PorterDuffColorFilter(0xFFFFC107, PorterDuff.Mode.SRC_IN));
        for (ThemeStyle theme : themes) {
            Bitmap thumbnail = Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(thumbnail);
            canvas.drawColor(0xFF607D8B);
            // Each theme needs at least one transition for get(0).
            canvas.drawBitmap(theme.getTransitions().get(0).preview(96, 64), 0, 0, paint);
            thumbnails.add(thumbnail);
        }
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder viewHolder = (ThemeViewHolder) holder;
        viewHolder.thumbnail.setImageBitmap(thumbnails.get(position));
        viewHolder.titleView.setText(themes.get(position).toString());
        // Identity comparison of enum constants; a null current theme leaves every border hidden.
        viewHolder.borderView.setVisibility(themes.get(position) == app.currentTheme ? View.VISIBLE : View.INVISIBLE);
        // The position is fixed when the row is bound; each rebind replaces the listener.
        viewHolder.itemView.setOnClickListener(new ThemeClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ThemeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_filter, viewGroup, false));
    }
}

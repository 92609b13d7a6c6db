/*
 * Shows filter thumbnails and titles from a list of Bucket entries and marks the selected one with
 * a border. The selection is stored in selectedValue as a position string. FilterClickListener
 * updates it, rebinds all rows and then tells the hosting activity through FilterListener.
 */
package app.jalvomex.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.R;

import app.model2.Bucket;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter {

    public ArrayList<Bucket> filters;
    public Activity activity;
    public FilterListener listener;
    /**
     * Holds the highlighted position as text and is parsed on every bind. The initial "0" selects
     * the first filter before any click. It must stay a decimal integer string, or
     * Integer.parseInt throws during binding.
     */
    public String selectedValue = "0";

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout borderView;
        public TextView titleView;

        public FilterViewHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            this.borderView = view.findViewById(R.id.relativeborder);
            this.titleView = (TextView) view.findViewById(R.id.tvTitle);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_mainView_ll);
        }
    }

    public interface FilterListener {
        void onFilterSelected(int index);
    }

    public FilterAdapter(Activity activity, ArrayList<Bucket> filters) {
        this.filters = filters;
        this.activity = activity;
        // The activity must implement FilterListener, or this cast throws ClassCastException when
        // the adapter is built.
        this.listener = (FilterListener) activity;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        viewHolder.thumbnail.setImageResource(this.filters.get(position).imageRes);
        viewHolder.titleView.setText(this.filters.get(position).title);
        // INVISIBLE rather than GONE keeps the border's space, so a row is the same size whether
        // or not it is selected.
        viewHolder.borderView.setVisibility(position == Integer.parseInt(this.selectedValue) ? View.VISIBLE : View.INVISIBLE);
        // Only the thumbnail reacts to taps, not the whole row.
        viewHolder.thumbnail.setOnClickListener(new FilterClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_filter, viewGroup, false));
    }
}

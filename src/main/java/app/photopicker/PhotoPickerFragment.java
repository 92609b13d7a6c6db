/*
 * Fragment that shows device photo albums and a grid of the chosen album's photos, plus a
 * horizontal strip of selected images in the host activity. On view creation it starts a
 * MediaLoader thread and then builds two callbacks. Tapping an album swaps the grid to that
 * album's records. Tapping a photo inserts its media id into the selected strip until 30 images
 * are held. The activity field is set only when attached to a PhotoVideoPickerActivity, and both
 * callbacks and the strip rely on it.
 */
package app.photopicker;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

import app.callback.EventCallback;
import app.callback.ItemsCallback;
import app.model.Record;
import app.jalvomex.picker.AlbumAdapter;
import app.jalvomex.picker.MediaAdapter;
import app.jalvomex.picker.SelectedMediaAdapter;

import java.util.ArrayList;

public class PhotoPickerFragment extends Fragment {

    public AlbumAdapter albumAdapter;
    public RecyclerView albumRecycler;
    public RecyclerView mediaRecycler;
    public MediaAdapter mediaAdapter;
    public PhotoVideoPickerActivity activity;
    public ItemsCallback albumListener;
    public EventCallback photoListener;
    public SelectedMediaAdapter selectedAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_photo_picker, container, false);



        return v;
    }

    /**
     * Column names match what MediaLoader looks up by index, so removing one breaks its reads.
     */
    public static final String[] PROJECTION = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "datetaken", "orientation"};

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        albumRecycler =view.findViewById(R.id.album_rv);
        mediaRecycler = view.findViewById(R.id.media_rv);
        // The loader reads albumListener and photoListener only in its posted UI step. That step
        // runs after this main-thread method returns, so both listeners below are assigned by
        // then.
        new Thread(new MediaLoader(this)).start();
        albumListener = new ItemsCallback() {
            @Override
            public void onItems(ArrayList<Record> listeners) {
                // Each album tap builds a fresh adapter over that album's record list rather than
                // updating the old one.
                mediaRecycler.setLayoutManager(new GridLayoutManager(activity, 3));
                mediaAdapter = new MediaAdapter(activity, listeners, true,photoListener);
                mediaRecycler.setAdapter(mediaAdapter);
            }
        };

        photoListener = new EventCallback() {
            @Override
            public void onEvent(String mediaId, boolean isSelected, int position) {
                // The cap and the insert index both come from MyApplication.imagePaths, so
                // selectedAdapter.paths must hold at least that many entries or add throws.
                if (MyApplication.imagePaths.size()<30) {
                    Log.println(Log.ASSERT, "asd", position + "");
                    int size = MyApplication.imagePaths.size();
                    selectedAdapter.activity = activity;
                    selectedAdapter.paths.add(size, mediaId);
                    selectedAdapter.notifyItemInserted(size);
                    selectedAdapter.notifyItemRangeChanged(size, selectedAdapter.paths.size());
                    // Scrolls the host's strip to the newly inserted entry.
                    activity.mediaRecyclerView.smoothScrollToPosition(size);
                }else{
                    Toast.makeText(activity,"Select only 30 images",Toast.LENGTH_LONG).show();
                }
            }
        };
        // The strip and selectedAdapter are created only when MyApplication.imagePaths exists, and
        // the adapter is built over that list.
        if (MyApplication.imagePaths != null) {
            activity.mediaRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            selectedAdapter = new SelectedMediaAdapter(activity, MyApplication.imagePaths, false);
            activity.mediaRecyclerView.setAdapter(selectedAdapter);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves activity null.
        if(context instanceof PhotoVideoPickerActivity)
            activity= (PhotoVideoPickerActivity) context;
    }
}

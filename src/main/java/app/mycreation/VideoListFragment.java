/*
 * Builds the grid of saved .mp4 videos from the app's own output folder, newest first, in a
 * two-column staggered layout. onViewCreated scans the folder once to fill videoPaths and create
 * the SavedVideosAdapter, and registers a pull-to-refresh handler that repeats the scan into a new
 * list and hands it to the adapter. ScrollFabListener accumulates scroll into scrollDistance to
 * show or hide fab, which scrolls the grid back to the top when tapped.
 */
package app.mycreation;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.mycreation.MyCreationVideoActivity;

import app.ui.creation.saved.SavedVideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoListFragment extends Fragment {
    
    public RecyclerView videoRecycler;
    public SwipeRefreshLayout refreshLayout;
    public StaggeredGridLayoutManager layoutManager;
    public ArrayList<String> videoPaths = new ArrayList<>();
    public SavedVideosAdapter adapter;
    public FloatingActionButton fab;
    /**
     * Net vertical scroll in pixels since the view was built; ScrollFabListener updates it and
     * shows fab only above 1000.
     */
    public int scrollDistance = 0;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_creation_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        videoRecycler=view.findViewById(R.id.video_template);
        refreshLayout=view.findViewById(R.id.swiperefreshLayout);
        fab=view.findViewById(R.id.fab);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Building a new list instead of clearing keeps the adapter's current list intact
                // until it is replaced below.
                videoPaths=new ArrayList<>();
                File folder;
                String path;
                // On API 30 and up the folder is named after the app_name string inside the
                // external cache directory; below that it sits under Android/data in shared
                // storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    path = getActivity().getExternalCacheDir()
                            .getAbsolutePath();
                    folder = new File(path, getString(R.string.app_name));
                } else folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo/" + getString(R.string.app_name));
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles != null) {
                    for (File file : listOfFiles) {
                        // Skips subfolders, names starting with a dot, and anything not ending in
                        // lowercase .mp4.
                        if (!file.isDirectory() && !file.getName().startsWith(".") && file.getName().endsWith(".mp4")) videoPaths.add(file.getAbsolutePath());
                    }
                }
                // newest first
                Collections.sort(videoPaths,new LastModifiedSortComparator(VideoListFragment.this));
                // Ascending then reversed: modified times 5, 9, 7 sort to 5, 7, 9 and become 9, 7,
                // 5, newest first.
                Collections.reverse(videoPaths);
                // adapter is assigned further down in onViewCreated; refresh runs only on a later
                // pull, after that assignment.
                adapter.videoPaths=videoPaths;
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        });

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setHasFixedSize(true);

        fab.hide();

        videoRecycler.addOnScrollListener(new ScrollFabListener(this));
        
        File folder;
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            path = getActivity().getExternalCacheDir()
                    .getAbsolutePath();
            folder = new File(path, getString(R.string.app_name));
        } else folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo/" + getString(R.string.app_name));
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (!file.isDirectory() && !file.getName().startsWith(".") && file.getName().endsWith(".mp4")) videoPaths.add(file.getAbsolutePath());
            }
        }
        // newest first
        Collections.sort(videoPaths,new LastModifiedComparator(this));
        Collections.reverse(videoPaths);
        // Requires the host activity to be MyCreationVideoActivity, or the cast throws
        // ClassCastException.
        adapter = new SavedVideosAdapter((MyCreationVideoActivity) getActivity(), videoPaths);
        videoRecycler.setAdapter(adapter);

       fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               videoRecycler.smoothScrollToPosition(0);
               fab.hide();
           }
       });

    }
}

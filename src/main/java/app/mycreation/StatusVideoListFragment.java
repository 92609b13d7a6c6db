/*
 * Lists the .mp4 files of a status-video folder in a two-column staggered grid, newest first.
 * onViewCreated binds the views, scans the folder once to fill videoPaths and build the
 * SavedVideosAdapter, and installs a pull-to-refresh handler that rescans into a new list and
 * swaps it into the adapter. StatusScrollFabListener tracks scrollDistance and shows or hides fab;
 * tapping fab scrolls back to the top.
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

public class StatusVideoListFragment extends Fragment {

    public RecyclerView videoRecycler;
    public SwipeRefreshLayout refreshLayout;
    public StaggeredGridLayoutManager layoutManager;
    public ArrayList<String> videoPaths = new ArrayList<>();
    public SavedVideosAdapter adapter;
    public FloatingActionButton fab;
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
                // A fresh list leaves the one the adapter holds untouched until the swap below, so
                // the grid never sees a half-built list.
                videoPaths=new ArrayList<>();
                File folder;
                // API 30 and up reads a subfolder of the external cache directory; older releases
                // read Pictures/Video Status in shared storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) folder = new File(getActivity().getExternalCacheDir(), "Video Status");
                else folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Video Status");
                // listFiles returns null when the folder is absent or cannot be listed, which
                // leaves the list empty and the grid blank.
                File[] listOfFiles = folder.listFiles();
                if (listOfFiles != null) {
                    for (File file : listOfFiles) {
                        // The suffix test is case-sensitive, so a name ending in .MP4 is skipped,
                        // as are subfolders.
                        if (!file.isDirectory() && file.getName().endsWith(".mp4"))
                            videoPaths.add(file.getAbsolutePath());
                    }
                }
                // newest first
                Collections.sort(videoPaths,new StatusSortComparator(StatusVideoListFragment.this));
                // Reversing the ascending sort gives newest first: times 100, 300, 200 sort to
                // 100, 200, 300 and reverse to 300, 200, 100.
                Collections.reverse(videoPaths);

                // The adapter is assigned later in onViewCreated, but this callback only runs on a
                // later pull, so it exists by then.
                adapter.videoPaths=videoPaths;
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
            }
        });

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        videoRecycler.setLayoutManager(layoutManager);
        videoRecycler.setHasFixedSize(true);

        // Hidden at start because scrollDistance begins at 0, below the 1000 px threshold the
        // scroll listener uses.
        fab.hide();

        videoRecycler.addOnScrollListener(new StatusScrollFabListener(this));

        File folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) folder = new File(getActivity().getExternalCacheDir(), "Video Status");
        else folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Video Status");
        File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null) {
            for (File file : listOfFiles) {
                if (!file.isDirectory() && file.getName().endsWith(".mp4")) videoPaths.add(file.getAbsolutePath());
            }
        }
        // newest first
        Collections.sort(videoPaths,new StatusModifiedComparator(this));
        Collections.reverse(videoPaths);

        // getActivity() is cast to MyCreationVideoActivity, so hosting this fragment in any other
        // activity throws ClassCastException here.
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

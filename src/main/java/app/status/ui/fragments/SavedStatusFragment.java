/*
 * Lists the files the app has saved under its own status folder on shared storage in a
 * three-column grid, newest first, or shows an empty layout when there are none. Each load runs in
 * a background task and finishes on the main thread. There, the refreshing flag decides between
 * building a new adapter and swapping the static list of the current one. Only a swipe sets
 * refreshing, so loads from resume or from becoming visible rebuild the adapter.
 */
package app.status.ui.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.status.StatusSaveActivity;

import app.status.ui.adapters.SavedStatusAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * The saved list reloads in onResume, on every setUserVisibleHint(true) call, and on swipe.
 * onViewCreated only wires up the views.
 */
public class SavedStatusFragment extends Fragment {

    public RecyclerView recyclerView;
    public SavedStatusAdapter adapter;
    public ArrayList<String> statusPaths;
    public LinearLayout emptyLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * A swipe sets it, and setUserVisibleHint and onPostExecute clear it; it decides how
     * onPostExecute applies the new list.
     */
    public boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_saved_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.recent_status_rv);
        emptyLayout = view.findViewById(R.id.empty_layout);
        swipeRefresh = view.findViewById(R.id.swiperefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true; //  used to refresh the list again
                new LoadSavedStatusTask().execute();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadSavedStatusTask().execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Clearing the flag makes this load rebuild the adapter. If a swipe load is still
            // pending, it will rebuild too, because the flag it set is now gone.
            refreshing = false;
            new LoadSavedStatusTask().execute();
        }
    }

    public class LoadSavedStatusTask extends AsyncTask<Void, Void, Void> { //task to load all the paths in background
        // this run's own list, so runs started close together never fill one list twice
        public ArrayList<String> paths;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            paths = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... Void) {
            try {
                // The folder is the external storage root, then the app_name string, then WhatsApp
                // Status. getString needs the fragment to be attached to a context.
                String path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/WhatsApp Status"; // path with saved status

                File file = new File(path);
                android.util.Log.println(Log.ASSERT, "asd", path);

                // This is null when the folder is missing or unreadable, which leads to the empty
                // layout.
                File[] files = file.listFiles(); //get all files in the folder as an array


                if (files != null) {// if file exists then add them to the list and check for .nomedia files and if found delete them
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                    // Unlike the recent list, subfolders are not filtered out here. Only a
                    // .nomedia entry is removed, and every other entry is listed.
                    for (File aFile : files) {
                        if (aFile.getName().equals(".nomedia"))
                            aFile.delete();
                        else {
                            paths.add(aFile.getAbsolutePath());
                        }
                    }
                } else {
                    // The view changes are posted because they must happen on the main thread, not
                    // on this background one.
                    recyclerView.post(() -> {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception e) {
                android.util.Log.println(Log.ASSERT, "asd", e.toString());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statusPaths = paths;
            if (refreshing) { // If list refresh is called then refresh adapter
                try {
                    refreshing = false;
                    swipeRefresh.setRefreshing(false);

                    // With no adapter yet, this throws. refreshing is false by then, so the retry
                    // in the catch builds a new adapter instead of repeating this branch.
                    Objects.requireNonNull(adapter);
                    SavedStatusAdapter.paths = statusPaths;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    new LoadSavedStatusTask().execute();
                }

            } else {
                // A new grid and adapter are created on every non-refresh load.
                if (statusPaths.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    // true marks these entries as saved statuses in the intent the adapter sends
                    // to the preview.
                    adapter = new SavedStatusAdapter(statusPaths, (StatusSaveActivity) getActivity(), true);
                    recyclerView.setAdapter(adapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}

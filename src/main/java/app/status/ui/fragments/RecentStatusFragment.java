/*
 * Lists WhatsApp status files found on shared storage in a three-column grid, newest first, or
 * shows an empty layout when there are none. A background task reads the folder. Back on the main
 * thread, it either builds a new adapter or, for a swipe refresh, swaps the adapter's static path
 * list and notifies it. The refreshing flag chooses between these two: the swipe listener sets it
 * and the task clears it. A separate listener opens WhatsApp.
 */
package app.status.ui.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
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

import app.status.ui.adapters.RecentStatusAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class RecentStatusFragment extends Fragment {

    public RecyclerView recyclerView;
    public RecentStatusAdapter adapter;
    public ArrayList<String> statusPaths;
    public LinearLayout emptyLayout, openWhatsAppLayout;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * True only between a swipe and the end of the load it starts; it tells onPostExecute to
     * update the existing adapter instead of creating one.
     */
    public boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        statusPaths = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recent_status_rv);
        emptyLayout = view.findViewById(R.id.empty_layout);
        openWhatsAppLayout = view.findViewById(R.id.open_whatapp);
        swipeRefresh = view.findViewById(R.id.swiperefreshLayout);
        // The first load runs as soon as the views exist, with refreshing still false, so it
        // builds the adapter.
        new LoadRecentStatusTask().execute();
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                new LoadRecentStatusTask().execute();

            }
        });

        openWhatsAppLayout.setOnClickListener(new WhatsAppClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public class LoadRecentStatusTask extends AsyncTask<Void, Void, Void> {
        // this run's own list, so a reload started while a load runs never fills the same one
        public ArrayList<String> paths;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            paths = new ArrayList<>();
        }

        @SuppressLint("SdCardPath")
        @Override
        public Void doInBackground(Void... Void) {
            try {
                // From Android 11 on, WhatsApp keeps its statuses under Android/media

                String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getExternalStorageDirectory()
                        .toString() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
                        : Environment.getExternalStorageDirectory()
                                .toString() + "/WhatsApp/Media/.Statuses";

                // listFiles returns null when the folder is missing or cannot be read, which leads
                // to the empty-layout branch below.
                File[] files = new File(path).listFiles();// file paths present in status directory


                Arrays.toString(files);
                if (files != null) { //If paths exists then add them to the list check for .nomedia file and if found delete them
                    // Newest modification time comes first, so the latest status lands in the
                    // grid's first cell.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                    for (File file : files) {
                        if (!file.isDirectory()) {
                            // Subfolders are skipped, and a .nomedia file is deleted instead of
                            // listed, so only plain files reach paths.
                            if (file.getName().equals(".nomedia"))
                                file.delete();
                            else {
                                paths.add(file.getAbsolutePath());
                            }
                        }
                    }
                } else {
                    // This runs on the background thread, so the view changes are posted to the
                    // main thread.
                    recyclerView.post(() -> {
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    });
                }

            } catch (Exception e) {
                Log.println(Log.ASSERT, "error", e.toString());
                e.printStackTrace();
            }
            return null;
        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            statusPaths = paths;
            if (refreshing) {
                try {
                    refreshing = false;
                    swipeRefresh.setRefreshing(false);


                    // This throws when a swipe arrives before any adapter exists, for example
                    // after an empty first load. refreshing is already false by then, so the task
                    // retried in the catch takes the else branch and builds the adapter.
                    Objects.requireNonNull(adapter);
                    // The adapter reads this static list, so replacing it is what changes the
                    // cells; notifyDataSetChanged then rebinds them.
                    RecentStatusAdapter.paths = statusPaths;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    new LoadRecentStatusTask().execute();
                }

            } else {
                if (statusPaths.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Each non-refresh load sets a new three-column layout manager and a new
                    // adapter. false marks these entries as recent statuses in the preview intent.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    adapter = new RecentStatusAdapter(statusPaths, (StatusSaveActivity) getActivity(), false);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty folder shows the same empty layout as a missing one.
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}

/*
 * Lists saved quote files, newest first, from a Quotes folder named after the app, and shows their
 * paths in a SavedQuotesAdapter list or an empty-state text. A LoadQuotesTask runs on each resume,
 * whenever the fragment becomes visible to the user, and on swipe-to-refresh. The refreshing flag,
 * set only by the swipe, makes onPostExecute hand the new paths to the existing adapter instead of
 * building a new one. Otherwise the path count picks between the list and the empty text.
 */
package d.k.a.quotes.latest;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import app.quotes.adapter.SavedQuotesAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class SavedQuotesFragment extends Fragment {
    public SavedQuotesAdapter adapter;
    public RecyclerView recyclerView;
    public LottieAnimationView loadingAnimation;
    public TextView emptyText;
    public SwipeRefreshLayout swipeRefresh;
    public ArrayList<String> savedPaths;
    public QuotesActivity activity;
    /**
     * True only from a swipe until the next task's onPostExecute; setUserVisibleHint clears it so
     * that load builds a fresh adapter.
     */
    public boolean refreshing = false;

    @Override
    public void onResume() {
        super.onResume();
        new LoadQuotesTask().execute();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.refreshing = false;
            new LoadQuotesTask().execute();
        }
    }

    /**
     * Reads file paths off the UI thread; onPostExecute makes them savedPaths and then chooses how
     * to display them from refreshing and the count.
     */
    public class LoadQuotesTask extends AsyncTask<Void, Void, Void> {
        // this run's own list, so runs started close together never fill one list twice
        public ArrayList<String> paths;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            paths = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... unused) {
            String path;
            // On API 30 and above the folder sits under the app's external cache directory,
            // otherwise under the external storage root, both ending in the app name then Quotes.
            if (Build.VERSION.SDK_INT >= 30)
                path = activity.getExternalCacheDir() + "/" + getString(R.string.app_name) + "/Quotes";
            else
                path = Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/Quotes";
            try {
                File file = new File(path);
                Log.println(Log.ASSERT, "asd", path);
                // listFiles returns null when the path does not exist or is not a directory, which
                // takes the empty-state branch.
                File[] files = file.listFiles();
                if (files != null) {
                    // Newest modification time first, so the latest saved quote heads the list.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    // A .nomedia file is deleted instead of listed; every other entry, directories
                    // included, becomes a path.
                    for (File f : files)
                        if (f.getName().equals(".nomedia"))
                            f.delete();
                        else paths.add(f.getAbsolutePath());
                } else {
                    // Views may only be touched on the UI thread, so the empty state is posted
                    // there from the background.
                    activity.runOnUiThread(() -> {
                        loadingAnimation.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    });
                }
            } catch (Exception e) {
                Log.println(Log.ASSERT, "asd", e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // Each run replaces savedPaths with its own list rather than adding to it.
            savedPaths = paths;
            if (refreshing)
                try {
                    refreshing = false;
                    swipeRefresh.setRefreshing(false);
                    adapter.savedPaths = savedPaths;
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    new LoadQuotesTask().execute();
                }
            else if (savedPaths.size() > 0) {
                loadingAnimation.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                adapter = new SavedQuotesAdapter(activity, savedPaths);
                recyclerView.setAdapter(adapter);
            } else {
                // The loading animation needs no change here; it was hidden in onViewCreated.
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (QuotesActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest_quotes, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.quotes_rv);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        emptyText = view.findViewById(R.id.empty_text);
        loadingAnimation = view.findViewById(R.id.lottieAnimation);
        savedPaths = new ArrayList<>();
        loadingAnimation.setVisibility(View.GONE);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                new LoadQuotesTask().execute();
            }
        });
    }
}

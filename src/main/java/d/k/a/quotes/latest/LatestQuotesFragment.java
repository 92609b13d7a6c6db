/*
 * Fetches quotes over the network and shows them in a RecyclerView, with a null entry after every
 * fourth quote. onViewCreated binds the views and, if the network is up, calls setupRecycler,
 * which calls loadQuotes. QuotesCallback then parses the response, appends to quotes and binds a
 * new QuotesAdapter. A failed request goes to MyApplication.authenticate with a RetryCallback that
 * calls loadQuotes again. Swipe-to-refresh replaces quotes with a new list and runs its own
 * request whose callback parses the same way, while the offline layout's button hands off to
 * RetryClickListener.
 */
package d.k.a.quotes.latest;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.quotes.QuotesActivity;

import app.data.Quote;
import app.data.TextStatus;
import app.network.RetrofitProvider;

import app.lyrical.core.dialog.OnRetryListener;
import app.quotes.adapter.QuotesAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LatestQuotesFragment extends Fragment {
    /**
     * Set in onAttach; the callbacks use it as the Context for Retrofit, the adapter and the
     * dialogs, so it must be set before any load starts.
     */
    public QuotesActivity activity;
    public QuotesAdapter adapter;
    public FloatingActionButton fab;
    public LottieAnimationView loadingAnimation;
    public LinearLayout networkLayout;
    public int page = 1;
    /**
     * The same list object is passed to each new QuotesAdapter, so it is what the visible list
     * shows until refresh swaps in a new list.
     */
    public ArrayList<Quote> quotes;
    public RecyclerView quotesRecycler;
    public Button retryButton;
    public SwipeRefreshLayout swipeRefresh;
    public StaggeredGridLayoutManager layoutManager;

    /**
     * Needs the views bound in onViewCreated first. Sets a one-column vertical staggered grid,
     * then starts the fetch; a successful response replaces this manager.
     */
    public final void setupRecycler() {
        int orientation = StaggeredGridLayoutManager.VERTICAL;
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, orientation);
        this.layoutManager = staggeredGridLayoutManager;
        this.quotesRecycler.setLayoutManager(staggeredGridLayoutManager);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        this.quotesRecycler.setHasFixedSize(true);
        // Hidden while the first load runs.
        this.fab.hide();
        loadQuotes();
    }

    public class QuotesCallback implements Callback<TextStatus> {
        public final LatestQuotesFragment fragment;

        public QuotesCallback(LatestQuotesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(Call<TextStatus> call, Throwable th) {
            // A network or conversion failure goes to MyApplication.authenticate with a
            // RetryCallback, whose onRetry runs loadQuotes again with a fresh QuotesCallback.
            MyApplication.authenticate(fragment.activity, new RetryCallback(this));
        }

        @Override
        public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
            ArrayList list = new ArrayList<Quote>();
            fragment.loadingAnimation.setVisibility(View.GONE);
            try {
                // The body text must be a JSON object with a quotes array whose elements each have
                // a string text. A null body, bad JSON or a missing key throws and lands in the
                // catch before anything is added to quotes.
                JSONArray jSONArray = new JSONObject(response.body().getText()).getJSONArray("quotes");
                // a null entry (an ad slot) follows every fourth quote
                for (int i = 0; i <= jSONArray.length(); i++) {
                    // Each null goes after the quotes added so far. With 8 quotes the result is
                    // q0..q3, null, q4..q7, null; the second null is added on the extra pass where
                    // i equals the length. With 0 quotes the list stays empty.
                    if (i % 4 == 0 && i != 0) {
                        list.add(null);
                    }
                    if (i < jSONArray.length()) {
                        Quote quote = new Quote();
                        quote.setText(jSONArray.getJSONObject(i).getString("text"));
                        list.add(quote);
                    }
                }
                // A successful parse replaces the staggered grid from setupRecycler with a linear
                // layout.
                fragment.quotesRecycler.setLayoutManager(new LinearLayoutManager(fragment.activity));
                // Appends rather than replaces; only the refresh path starts from a new list.
                fragment.quotes.addAll(list);
                fragment.adapter = new QuotesAdapter(fragment.activity, fragment.quotes);
                fragment.quotesRecycler.setAdapter(fragment.adapter);
            } catch (Exception e) {
                // On any exception the partly built list is dropped and a maintenance dialog is
                // shown; the loading animation was already hidden above.
                MyApplication.showMaintenanceDialog(fragment.activity);
                e.printStackTrace();
            }
        }

        public class RetryCallback implements OnRetryListener {
            public final QuotesCallback callback;

            public RetryCallback(QuotesCallback quotesCallback) {
                this.callback = quotesCallback;
            }

            // signed in again: fetch the quotes once more
            @Override
            public void onRetry() {
                callback.fragment.loadQuotes();
            }
        }
    }

    public void loadQuotes() {
        // Retrofit on Android delivers these callbacks on the main thread, which the view updates
        // inside them rely on.
        RetrofitProvider.createApiService(this.activity).getSetting().enqueue(new QuotesCallback(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a QuotesActivity.
        this.activity = (QuotesActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_latest_quotes, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        this.quotesRecycler = (RecyclerView) view.findViewById(R.id.quotes_rv);
        this.loadingAnimation = (LottieAnimationView) view.findViewById(R.id.lottieAnimation);
        LottieAnimationView loadMoreAnimation = (LottieAnimationView) view.findViewById(R.id.loadMoreAnimation);
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        this.retryButton = (Button) view.findViewById(R.id.btn_retry);
        this.networkLayout = (LinearLayout) view.findViewById(R.id.ll_network);
        this.fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Created before any request is started, so the callbacks' addAll has a list to append to.
        this.quotes = new ArrayList<>();
        this.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab.hide();
                quotesRecycler.smoothScrollToPosition(0);
            }
        });
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh list so the refreshed quotes do not append to the old ones; the adapter
                // still bound keeps showing the old list until a response arrives.
                quotes = new ArrayList<>();
                fab.hide();

                Callback<TextStatus> refreshCallback = new Callback<TextStatus>() {
                    @Override
                    public void onFailure(Call<TextStatus> call, Throwable th) {
                        // Only the indicator stops; the previous adapter stays in place.
                        swipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call<TextStatus> call, Response<TextStatus> response) {
                        ArrayList list = new ArrayList<Quote>();
                        loadingAnimation.setVisibility(View.GONE);
                        try {
                            Log.println(Log.ASSERT, "aaa", response.body().getText());
                            JSONArray jSONArray = new JSONObject(response.body().getText()).getJSONArray("quotes");
                            // Same interleaving as QuotesCallback: a null after each group of four
                            // quotes, so 5 quotes give q0..q3, null, q4 and no trailing null.
                            for (int i = 0; i <= jSONArray.length(); i++) {
                                if (i % 4 == 0 && i != 0) {
                                    list.add(null);
                                }
                                if (i < jSONArray.length()) {
                                    Quote quote = new Quote();
                                    quote.setText(jSONArray.getJSONObject(i).getString("text"));
                                    list.add(quote);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after an exception (bad JSON, no body), so quotes parsed before
                        // the error are still shown and the spinner always stops.
                        quotesRecycler.setLayoutManager(new LinearLayoutManager(activity));
                        quotes.addAll(list);
                        // Rebuilt on every refresh around the new list.
                        adapter = new QuotesAdapter(activity, quotes);
                        quotesRecycler.setAdapter(adapter);
                        swipeRefresh.setRefreshing(false);


                    }
                };
                RetrofitProvider.createApiService(activity).getSetting().enqueue(refreshCallback);
            }
        });
        // When offline at start, the retry layout is shown and no request is made until a retry
        // tap finds the network up.
        if (MyApplication.isNetworkAvailable(getActivity())) {
            this.networkLayout.setVisibility(View.GONE);
            this.loadingAnimation.setVisibility(View.VISIBLE);
            setupRecycler();
        } else {
            this.networkLayout.setVisibility(View.VISIBLE);
            this.loadingAnimation.setVisibility(View.GONE);
            this.fab.hide();
        }
        this.retryButton.setOnClickListener(new RetryClickListener(this));
    }
}

package app.lyrical.core.dialog;

/* Called when a request can be retried (e.g. after the token was fetched again). */
public interface OnRetryListener {
    void onRetry();
}

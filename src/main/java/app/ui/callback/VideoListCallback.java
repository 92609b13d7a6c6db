package app.ui.callback;

/* Type of VideoListAdapter.listener, the screen hosting a template grid; it declares no callbacks. */
public interface VideoListCallback {
}

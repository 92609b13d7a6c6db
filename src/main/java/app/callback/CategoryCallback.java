package app.callback;

/* Marks a screen that lists the templates of one category (VideoCategoryActivity); it declares no callbacks. */
public interface CategoryCallback {
}

package app.lyrical.core.dialog;

/* Marks a screen that loads template results page by page (SearchTemplateActivity); it declares no callbacks. */
public interface PageLoader {
}

package video.download;

import app.model.template.VideoTemplate;

/**
 * Holds the template the user last opened from a list, for the editor.
 */
public final class SelectedTemplate {
    public static VideoTemplate template;

    private SelectedTemplate() {
    }
}

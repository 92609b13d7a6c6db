package app.editor.model;

import org.json.JSONArray;

public class LyricData {
    public String title;
    public JSONArray postfix;

    /**
     * Only title and postfix are kept. width, height, path and prefix are accepted but not stored.
     */
    public LyricData(String title, int width, int height, String path, JSONArray prefix, JSONArray postfix) {
        this.title = title;
        this.postfix = postfix;
    }

    /**
     * array is not stored, so postfix stays null for objects built this way.
     */
    public LyricData(String title, JSONArray array) {
        this.title = title;
    }

    public JSONArray getPostfix() {
        return this.postfix;
    }

    public String getTitle() {
        return this.title;
    }
}

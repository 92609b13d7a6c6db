package app.editor.model;

import org.json.JSONArray;

public class LyricData {
    public String title;
    public JSONArray lines;

    /**
     * Only title and lines are kept. first, second, text and other are accepted but not stored.
     */
    public LyricData(String title, int first, int second, String text, JSONArray other, JSONArray lines) {
        this.title = title;
        this.lines = lines;
    }

    /**
     * array is not stored, so lines stays null for objects built this way.
     */
    public LyricData(String title, JSONArray array) {
        this.title = title;
    }

    public JSONArray getLines() {
        return this.lines;
    }

    public String getTitle() {
        return this.title;
    }
}

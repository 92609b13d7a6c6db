package app.editor.model;

import org.json.JSONArray;

public class LyricSegment {
    public JSONArray  times;
    public JSONArray  words;
    public String label;

    /**
     * text is not stored. label, times and words keep the references passed in, without copying.
     */
    public LyricSegment(String text, String label, JSONArray times, JSONArray words) {
        this.label = label;
        this.times = times;
        this.words = words;
    }

    public String getLabel() {
        return this.label;
    }

    public JSONArray getTimes() {
        return this.times;
    }

    public JSONArray getWords() {
        return this.words;
    }
}

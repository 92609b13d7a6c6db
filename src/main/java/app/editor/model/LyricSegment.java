package app.editor.model;

import org.json.JSONArray;

public class LyricSegment {
    public JSONArray  prefix;
    public JSONArray  postfix;
    public String path;

    /**
     * name is not stored. path, prefix and postfix keep the references passed in, without copying.
     */
    public LyricSegment(String name, String path, JSONArray prefix, JSONArray postfix) {
        this.path = path;
        this.prefix = prefix;
        this.postfix = postfix;
    }

    public String getPath() {
        return this.path;
    }

    public JSONArray getPrefix() {
        return this.prefix;
    }

    public JSONArray getPostfix() {
        return this.postfix;
    }
}

/*
 * Gson model of a quote with text and author; only the text has accessors.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Quote {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("author")
    @Expose
    private String author;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


}

/*
 * Gson model pairing a status flag with a text value; only the text is exposed.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TextStatus {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}

/*
 * Gson model for a view-count reply, with status, message and count read from JSON keys, but only
 * the status flag exposed to callers.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ViewCountResponse {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("views_count")
    @Expose
    private int viewsCount;

    public boolean isStatus() {
        return status;
    }
}

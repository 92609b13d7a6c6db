/*
 * Gson wrapper for a user reply with a status flag, a message and a nested User, the only exposed
 * field.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserResponse {

    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("message")
    @Expose
    private String message;

    public User getUser() {
        return user;
    }
}

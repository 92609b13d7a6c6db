/*
 * Gson model of a user account as the server sends it, with id, name and email, verification and
 * timestamps as strings, status and admin flags as ints, and a token; only the token has a getter.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("email_verified_at")
    @Expose
    private String emailVerifiedAt;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("is_admin")
    @Expose
    private int admin;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}

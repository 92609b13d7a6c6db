/*
 * Gson model of a reply carrying a status flag and a list of email strings.
 */
package app.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EmailsResponse {

    @SerializedName("emails")
    @Expose
    private ArrayList<String> emails = null;

    @SerializedName("status")
    @Expose
    private boolean success;


    /**
     * Null when the JSON had no emails key.
     */
    public ArrayList<String> getEmails() {
        return emails;
    }
}

/*
 * Gson model of one page of templates, with status, total page count and the Template list.
 */
package app.data.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TemplatePage {
    @SerializedName("status")
    @Expose
    private boolean status;
    @SerializedName("total_pages")
    @Expose
    private int totalPages;
    @SerializedName("data")
    @Expose
    private ArrayList<Template> data = null;

    /**
     * Null when the JSON lacks a data key.
     */
    public ArrayList<Template> getData() {
        return data;
    }

    public int getTotalPages() {
        return totalPages;
    }
}

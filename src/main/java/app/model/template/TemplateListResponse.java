/*
 * Gson model for one page of video templates: a status flag, the total page count and the list of
 * templates on this page.
 */
package app.model.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TemplateListResponse
{

        @SerializedName("status")
        @Expose
        private boolean status;
        @SerializedName("total_pages")
        @Expose
        private int totalPages;
        @SerializedName("data")
        @Expose
        private ArrayList<VideoTemplate> data = null;


        public ArrayList<VideoTemplate> getData() {
            return data;
        }

        public int getTotalPages() {
            return totalPages;
        }
    }

/*
 * Gson model of a template entry with id, title, image, status code, description, count and
 * display fields, read through getters for id, title, status, image URL and status text.
 */
package app.data.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Template {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("templates_count")
    @Expose
    private int templatesCount;
    /**
     * Kept apart from image; the image URL getter returns only this field.
     */
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("status_text")
    @Expose
    private String statusText;

    /**
     * Builds an entry by hand, leaving image, description and templatesCount at null or 0.
     */
    public Template(int id, String title, int status, String imageUrl, String statusText) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.imageUrl = imageUrl;
        this.statusText = statusText;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Gson model for one video template as the server describes it. It holds the ids, text, asset
 * names and their full URLs, counters and timestamps, each bound to a snake_case JSON key. Only
 * some fields have getters, and every value stays as Gson set it. A key absent from the JSON
 * leaves its field at 0 or null.
 */
package app.model.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable so a template can be put into an Intent or Bundle as one serialized
 * extra.
 */
public class VideoTemplate implements Serializable
{

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("category_id")
        @Expose
        private String categoryId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("short_description")
        @Expose
        private String shortDescription;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * Holds a bare asset value, while imageUrl holds the full address, and both are exposed.
         * The same split holds for video and template against videoUrl and templateUrl.
         */
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("video")
        @Expose
        private String video;
        @SerializedName("template")
        @Expose
        private String template;
        /**
         * Numeric status code from the server, with statusText beside it for display.
         */
        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("upload_by")
        @Expose
        private String uploadBy;
        /**
         * Arrives as an int, not a boolean, so callers compare it to a number.
         */
        @SerializedName("is_text_allowed")
        @Expose
        private int isTextAllowed;
        /**
         * Read through getImageCount, the number of images the template takes.
         */
        @SerializedName("image_count")
        @Expose
        private int imageCount;
        /**
         * Both timestamps are kept as the raw strings the server sent and are never parsed here.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("updated_at")
        @Expose
        private String updatedAt;
        @SerializedName("category")
        @Expose
        private String category;
        /**
         * Counters that the server fills in; nothing in this class updates them.
         */
        @SerializedName("views_count")
        @Expose
        private int viewsCount;
        @SerializedName("creates_count")
        @Expose
        private int createsCount;
        @SerializedName("image_url")
        @Expose
        private String imageUrl;
        @SerializedName("video_url")
        @Expose
        private String videoUrl;
        @SerializedName("template_url")
        @Expose
        private String templateUrl;
        @SerializedName("status_text")
        @Expose
        private String statusText;

    public int getCreatesCount() {
        return createsCount;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadBy() {
        return uploadBy;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewsCount() {
        return viewsCount;
    }
}

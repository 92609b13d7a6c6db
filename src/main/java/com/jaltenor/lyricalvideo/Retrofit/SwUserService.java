package com.jaltenor.lyricalvideo.Retrofit;

import com.google.gson.JsonObject;

import app.data.EmailsResponse;
import app.data.StatusMessage;
import app.data.TextStatus;
import app.data.UserResponse;
import app.data.template.TemplatePage;
import app.model.response.ViewCountResponse;
import app.model.template.TemplateListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's own API, relative to R.string.api_link. Every request carries the Authorization and
 * User-Agent headers added by RetrofitProvider / AuthInterceptor.
 */
public interface SwUserService {

    // Accounts the app may log in with
    @GET("api/emails")
    Call<EmailsResponse> GetEmail();

    // Login with {TXT_EMAIL, TXT_PASSWORD}; the user in the answer carries the token
    @POST("api/login")
    Call<UserResponse> getToken(@Body JsonObject body);

    // Category page {"page"}
    @POST("api/categories")
    Call<TemplatePage> getCategory(@Body JsonObject body);

    // Template page {"page"} with optional "category_id" or "search"
    @POST("api/templates")
    Call<TemplateListResponse> getCategoryVideo(@Body JsonObject body);

    // Counts one view {"video_template_id"}
    @POST("api/templates/view")
    Call<ViewCountResponse> setViewVideoTemplate(@Body JsonObject body);

    // Counts one created video {"video_template_id"}
    @POST("api/templates/create")
    Call<ViewCountResponse> setCreateVideoTemplate(@Body JsonObject body);

    // Report on a template {TXT_EMAIL, name, type, description, video_template_id}
    @POST("api/report")
    Call<StatusMessage> setReport(@Body JsonObject body);

    // Settings text: a JSON string {"quotes":[{"text":...}]}
    @GET("api/setting")
    Call<TextStatus> getSetting();
}

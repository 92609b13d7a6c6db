/*
 * Serves template lists to the UI by sending a JSON body to the service's getCategoryVideo
 * endpoint and returning a new LiveData that the callback fills later. The three methods differ
 * only in body and callback: a plain page, a page within category_id, or a page of search results.
 * Each returns at once, and its observers get the list or null. The ApiClient is built with the
 * ViewModel, so RetrofitProvider.context must be set before creation.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import app.model.template.TemplateListResponse;
import app.network.callback.ApiClient;
import app.network.callback.CategoryResultCallback;
import app.network.callback.SearchResultCallback;
import app.network.callback.VideoResultCallback;

public class VideoViewModel extends ViewModel {

    public ApiClient apiClient;

    public VideoViewModel() {
        this.apiClient= new ApiClient();
    }

    public LiveData<TemplateListResponse> getPageVideos(int offset){
        ApiClient client = apiClient;
        // A new LiveData per call keeps pages and queries apart, so observing the returned object
        // yields only this call's result.
        MutableLiveData<TemplateListResponse> result = new MutableLiveData<>();
        JsonObject body = new JsonObject();
        // The body is {"page": offset}, e.g. offset 2 sends {"page":2}.
        body.addProperty("page", offset);
        client.service.getCategoryVideo(body).enqueue(new VideoResultCallback(client, result));
        return result;
    }

    public LiveData<TemplateListResponse> getCategoryVideos(int offset, String categoryId){
        ApiClient client = apiClient;
        MutableLiveData<TemplateListResponse> result = new MutableLiveData<>();
        JsonObject body = new JsonObject();
        body.addProperty("category_id", categoryId);
        body.addProperty("page", offset);
        client.service.getCategoryVideo(body).enqueue(new CategoryResultCallback(client, result));
        return result;
    }

    public LiveData<TemplateListResponse> searchVideos(int offset, String search){
        ApiClient client = apiClient;
        MutableLiveData<TemplateListResponse> result = new MutableLiveData<>();
        JsonObject body = new JsonObject();
        body.addProperty("search", search);
        body.addProperty("page", offset);
        client.service.getCategoryVideo(body).enqueue(new SearchResultCallback(client, result));
        return result;
    }
}

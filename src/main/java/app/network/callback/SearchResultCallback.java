/*
 * Posts a search call's outcome into the given LiveData from any thread. Any response posts its
 * parsed body, which Retrofit leaves null for non-2xx codes. A network or parse failure posts
 * null.
 */
package app.network.callback;

import androidx.lifecycle.MutableLiveData;

import app.model.template.TemplateListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultCallback implements Callback<TemplateListResponse> {
    public final MutableLiveData result;

    public SearchResultCallback(ApiClient apiClient, MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<TemplateListResponse> call, Response<TemplateListResponse> response) {
        result.postValue(response.body());
    }

    @Override
    public void onFailure(Call<TemplateListResponse> call, Throwable t) {
        result.postValue(null);
    }
}

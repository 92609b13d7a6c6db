/*
 * Posts a template list call's outcome into the given LiveData, and posts the body only for a 2xx
 * response. An error code or a failed call posts null and logs the HTTP message or the throwable's
 * message at ASSERT level under the tag "onFailure", so observers see null on every failure.
 */
package app.network.callback;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.model.template.TemplateListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoResultCallback implements Callback<TemplateListResponse> {
    public final MutableLiveData result;

    public VideoResultCallback(ApiClient apiClient, MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<TemplateListResponse> call, Response<TemplateListResponse> response) {
        if (response.isSuccessful()) {
            result.postValue(response.body());

        } else {
            result.postValue(null);
            Log.println(Log.ASSERT, "onFailure", response.message());

        }
    }

    @Override
    public void onFailure(Call<TemplateListResponse> call, Throwable t) {
        result.postValue(null);
        Log.println(Log.ASSERT, "onFailure", t.getMessage());
    }
}

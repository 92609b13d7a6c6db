package app.network.callback;

import android.util.Log;

import c.p.p;

import app.model.template.TemplateListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes the body on success and null on an HTTP error or a transport failure, and logs the
 * message in both failure cases.
 */
public class VideoResultCallback implements Callback<TemplateListResponse> {
    public final p result;

    /**
     * apiClient is accepted but not kept.
     */
    public VideoResultCallback(ApiClient apiClient, p result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<TemplateListResponse> call, Response<TemplateListResponse> response) {
        if (response.isSuccessful()) {
            result.h(response.body());

        } else {
            result.h(null);
            Log.println(Log.ASSERT, "onFailure", response.message());

        }
    }

    @Override
    public void onFailure(Call<TemplateListResponse> call, Throwable t) {
        result.h(null);
        Log.println(Log.ASSERT, "onFailure", t.getMessage());
    }
}

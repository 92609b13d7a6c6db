/*
 * Builds a SwUserService on an OkHttp client whose AuthInterceptor adds the stored credentials to
 * each request. It reads RetrofitProvider.context, so that context must already be set, and every
 * construction replaces the shared static prefs and retrofit in RetrofitProvider.
 */
package app.network.callback;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.Retrofit.SwUserService;

import okhttp3.OkHttpClient;

import app.network.AuthInterceptor;
import app.network.RetrofitProvider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public SwUserService service;

    public ApiClient() {
        RetrofitProvider.prefs = RetrofitProvider.context.getSharedPreferences("first", 0);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        AuthInterceptor authInterceptor = new AuthInterceptor();
        builder.addInterceptor(authInterceptor);
        OkHttpClient client = builder.build();

        RetrofitProvider.retrofit = new Retrofit.Builder()
                .baseUrl(RetrofitProvider.context.getString(R.string.api_link))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();


        this.service = RetrofitProvider.retrofit.create(SwUserService.class);
    }
}

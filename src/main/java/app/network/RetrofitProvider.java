package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.Retrofit.SwUserService;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Process-wide state. ApiClient also overwrites retrofit and prefs, so these fields hold whichever
 * setup ran last.
 */
public class RetrofitProvider {
    // Last built Retrofit instance
    public static Retrofit retrofit;
    // Keeping the instance of context and preferences
    public static Context context;
    public static SharedPreferences prefs;

    // Returns SwUserService
    public static SwUserService createApiService(Context context) {
        // Kept so that ApiClient and AuthInterceptor can reach it later through this static field.
        RetrofitProvider.context = context;

        // Initializing Preferences to store the tokens

        RetrofitProvider.prefs = context.getSharedPreferences("first", 0);


        // Adding Interceptor to all the request
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Same header logic as AuthInterceptor, so keep the two in step when headers change.
        Interceptor interceptor =
                /*A new interceptor that adds headers to the network requests */
                new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Fetching request
                        Request request = chain.request();

                        // Copying the request and adding our credentials to its headers
                        Request.Builder headers = request.newBuilder();
                        // The token is read from prefs each time this runs. With no token stored,
                        // the string becomes "Bearer null".
                        headers.header("Authorization", "Bearer " + prefs.getString("token", null));
                        headers.header("User-Agent", prefs.getString("User_Agent", null));
                        // The new request keeps url, method, body and tags; only headers are
                        // replaced.
                        return chain.proceed(headers.build());
                    }
                };
        builder.addInterceptor(interceptor);

        // Building a client
        OkHttpClient client = builder.build();

        // Builds the retrofit instance and creates the service from it
        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_link))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // Each call rebuilds the client and replaces the static retrofit.
        return retrofit.create(SwUserService.class);
    }



}

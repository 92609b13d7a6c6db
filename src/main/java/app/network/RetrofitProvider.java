package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.Retrofit.SwUserService;

import h.k.i_2;

import j.a0;
import j.d0;
import j.g0;
import j.j0;
import j.k0;
import j.o0.g.g_2;
import j.y;
import j.z;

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
        d0.a builder = new d0.a();
        // Same header logic as AuthInterceptor, so keep the two in step when headers change.
        a0 interceptor =
                /*A new interceptor that adds headers to the network requests */
                new a0() {
                    @Override
                    public k0 a(a0.a chain) throws IOException {
                        // Fetching request
                        g_2 realChain = (g_2) chain;
                        g0 request = realChain.f;

                        // Copying the request and adding our credentials to its headers
                        z url = request.b;
                        String method = request.c;
                        j0 body = request.e;
                        Map tags;
                        // Tags are copied so the rebuilt request does not share the original map.
                        if (request.f.isEmpty()) {
                            tags = new LinkedHashMap<>();
                        } else {
                            tags = new LinkedHashMap<>(request.f);
                        }
                        y.a headers = request.d_4.s();
                        // The token is read from prefs each time this runs. With no token stored,
                        // the string becomes "Bearer null".
                        headers.a("Authorization", "Bearer " + prefs.getString("token", null));
                        headers.a("User-Agent", prefs.getString("User_Agent", null));
                        if (url == null) {
                            throw new IllegalStateException("url == null");
                        }
                        y builtHeaders = headers.d();
                        Map immutableTags;
                        if (tags.isEmpty()) {
                            // Empty tags reuse i_2.c instead of wrapping a new map.
                            immutableTags = i_2.c;
                        } else {
                            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
                        }
                        // The new request keeps url, method and body; only headers and tags are
                        // rebuilt.
                        return realChain.c(new g0(url, method, builtHeaders, body, immutableTags));
                    }
                };
        builder.c.add(interceptor);

        // Building a client
        d0 client = new d0(builder);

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

/*
 * Puts an Authorization header of "Bearer " plus the stored token and the stored User-Agent on
 * every request, replacing any headers with the same name. RetrofitProvider.prefs is read on each
 * request, so it must be set before the first one, and a changed token applies from the next
 * request.
 */
package app.network;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthInterceptor implements Interceptor {

    public AuthInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Fetching request
        Request request = chain.request();

        // Copying the request and adding our credentials to its headers
        Request.Builder headers = request.newBuilder();
        headers.header("Authorization", "Bearer " + RetrofitProvider.prefs.getString("token", null));
        headers.header("User-Agent", RetrofitProvider.prefs.getString("User_Agent", null));
        return chain.proceed(headers.build());
    }
}

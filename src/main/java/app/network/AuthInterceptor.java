package app.network;

import h.k.i_2;

import j.a0;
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

/**
 * Adds Authorization and User-Agent from RetrofitProvider.prefs. Those prefs must be set before
 * the first request, or reading them throws.
 */
public class AuthInterceptor implements a0 {

    public AuthInterceptor() {
    }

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
        if (request.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = new LinkedHashMap<>(request.f);
        }
        y.a headers = request.d_4.s();
        // Read on every call, so a token saved later is picked up. A missing token gives "Bearer
        // null".
        headers.a("Authorization", "Bearer " + RetrofitProvider.prefs.getString("token", null));
        headers.a("User-Agent", RetrofitProvider.prefs.getString("User_Agent", null));
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        y builtHeaders = headers.d();
        Map immutableTags;
        if (tags.isEmpty()) {
            immutableTags = i_2.c;
        } else {
            immutableTags = Collections.unmodifiableMap(new LinkedHashMap<>(tags));
        }
        return realChain.c(new g0(url, method, builtHeaders, body, immutableTags));
    }
}

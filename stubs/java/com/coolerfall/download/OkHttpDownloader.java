/*
 * Stand-in for com.coolerfall:android-http-download-manager, which is not served: opens a download
 * through the OkHttp client it is given (a plain GET, one attempt; DownloadManager retries).
 */
package com.coolerfall.download;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDownloader {
    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client != null ? client : new OkHttpClient());
    }

    /** Sends the GET for url; the caller reads and closes the response. */
    Response open(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).get().build()).execute();
    }
}

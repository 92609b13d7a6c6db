/*
 * Stand-in for com.coolerfall:android-http-download-manager, which is not served: the callbacks of one
 * DownloadRequest. DownloadManager calls them on the main thread; every method does nothing unless
 * overridden.
 */
package com.coolerfall.download;

public class DownloadCallback {
    /** The server answered; totalBytes is the length it announced, or -1 when it gave none. */
    public void onStart(int downloadId, long totalBytes) {
    }

    /** An attempt failed and the request is tried again after its retry interval. */
    public void onRetry(int downloadId) {
    }

    /** bytesWritten of totalBytes are on disk; sent at most once per progress interval, and at the end. */
    public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
    }

    /** The whole file is at filePath. */
    public void onSuccess(int downloadId, String filePath) {
    }

    /** The request failed for good; statusCode is the HTTP status, or -1 when no answer came. */
    public void onFailure(int downloadId, int statusCode, String errMsg) {
    }
}

/*
 * Stand-in for com.coolerfall:android-http-download-manager, which is not served: one file to download,
 * built with DownloadRequest.Builder and queued with DownloadManager.add.
 */
package com.coolerfall.download;

import android.net.Uri;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class DownloadRequest {
    /** allowedNetworkTypes bits: Wi-Fi (and any other network that is not mobile data) and mobile data. */
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 1 << 1;

    final Uri uri;
    final int retryTime;
    final long retryIntervalMillis;
    final long progressIntervalMillis;
    final Priority priority;
    final int allowedNetworkTypes;
    final String destinationFilePath;
    final DownloadCallback downloadCallback;
    volatile int downloadId;
    volatile boolean canceled;

    DownloadRequest(Builder builder) {
        uri = builder.uri;
        retryTime = builder.retryTime;
        retryIntervalMillis = builder.retryIntervalMillis;
        progressIntervalMillis = builder.progressIntervalMillis;
        priority = builder.priority;
        allowedNetworkTypes = builder.allowedNetworkTypes;
        destinationFilePath = builder.destinationFilePath;
        downloadCallback = builder.downloadCallback;
    }

    public static final class Builder {
        private Uri uri;
        private int retryTime = 1;
        private long retryIntervalMillis = TimeUnit.SECONDS.toMillis(1);
        private long progressIntervalMillis = 100;
        private Priority priority = Priority.NORMAL;
        private int allowedNetworkTypes = NETWORK_WIFI | NETWORK_MOBILE;
        private String destinationFilePath;
        private DownloadCallback downloadCallback = new DownloadCallback();

        /** Only http and https urls are accepted. */
        public Builder url(String url) {
            Uri uri = Uri.parse(url);
            Objects.requireNonNull(uri, "uri == null");
            String scheme = uri.getScheme();
            if (!"http".equals(scheme) && !"https".equals(scheme)) {
                throw new IllegalArgumentException("url should start with http or https");
            }
            this.uri = uri;
            return this;
        }

        /** How many more attempts follow a failed one. */
        public Builder retryTime(int retryTime) {
            this.retryTime = retryTime;
            return this;
        }

        public Builder retryInterval(long interval, TimeUnit unit) {
            retryIntervalMillis = toMillis(interval, unit);
            return this;
        }

        public Builder progressInterval(long interval, TimeUnit unit) {
            progressIntervalMillis = toMillis(interval, unit);
            return this;
        }

        public Builder priority(Priority priority) {
            this.priority = Objects.requireNonNull(priority, "priority == null");
            return this;
        }

        /** A mask of NETWORK_WIFI and NETWORK_MOBILE: the networks the download may run on. */
        public Builder allowedNetworkTypes(int types) {
            allowedNetworkTypes = types;
            return this;
        }

        /** The file to write; an existing directory at that path is refused. */
        public Builder destinationFilePath(String destinationFilePath) {
            if (new File(destinationFilePath).isDirectory()) {
                throw new IllegalArgumentException("destinationFilePath cannot be a directory");
            }
            this.destinationFilePath = destinationFilePath;
            return this;
        }

        public Builder downloadCallback(DownloadCallback downloadCallback) {
            this.downloadCallback = Objects.requireNonNull(downloadCallback, "downloadCallback == null");
            return this;
        }

        public DownloadRequest build() {
            if (uri == null) {
                throw new IllegalArgumentException("url == null");
            }
            if (destinationFilePath == null) {
                throw new IllegalArgumentException("destinationFilePath == null");
            }
            return new DownloadRequest(this);
        }

        private static long toMillis(long interval, TimeUnit unit) {
            Objects.requireNonNull(unit, "unit == null");
            long millis = unit.toMillis(interval);
            if (millis > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("interval too large");
            }
            return millis;
        }
    }
}

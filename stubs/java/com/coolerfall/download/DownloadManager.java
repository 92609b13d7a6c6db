/*
 * Stand-in for com.coolerfall:android-http-download-manager, which is not served: a small download
 * manager. Each added DownloadRequest is fetched with OkHttp on a fixed pool of background threads
 * (waiting requests with a higher priority first) into "<destination>.tmp", which is renamed to the
 * destination when complete. A failed attempt is retried retryTime times after the retry interval;
 * progress is reported at most once per progress interval. Every callback runs on the main thread and
 * none runs after cancel(downloadId).
 */
package com.coolerfall.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private static final int DEFAULT_THREAD_POOL_SIZE = 3;

    private final Context context;
    private final OkHttpDownloader downloader;
    private final ThreadPoolExecutor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final AtomicLong sequence = new AtomicLong();
    /** Requests that are waiting or running, by download id. */
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();

    DownloadManager(Builder builder) {
        if (builder.context == null) {
            throw new IllegalArgumentException("context == null");
        }
        context = builder.context.getApplicationContext() != null ? builder.context.getApplicationContext() : builder.context;
        downloader = builder.downloader != null ? builder.downloader : OkHttpDownloader.create(null);
        int size = builder.threadPoolSize > 0 && builder.threadPoolSize <= 10 ? builder.threadPoolSize : DEFAULT_THREAD_POOL_SIZE;
        AtomicInteger threadNumber = new AtomicInteger(1);
        executor = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "DownloadManager-" + threadNumber.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request and returns its download id. */
    public int add(DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request == null");
        }
        int downloadId = nextId.getAndIncrement();
        request.downloadId = downloadId;
        request.canceled = false;
        requests.put(downloadId, request);
        executor.execute(new Task(request, sequence.getAndIncrement()));
        return downloadId;
    }

    /** Cancels a waiting or running request; its partial file is removed. False if no such request. */
    public boolean cancel(int downloadId) {
        DownloadRequest request = requests.remove(downloadId);
        if (request == null) {
            return false;
        }
        request.canceled = true;
        return true;
    }

    private void post(DownloadRequest request, Runnable event) {
        mainHandler.post(() -> {
            if (!request.canceled) {
                event.run();
            }
        });
    }

    private boolean networkAllowed(DownloadRequest request) {
        NetworkInfo info;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager != null ? manager.getActiveNetworkInfo() : null;
        } catch (SecurityException e) {
            info = null;
        }
        if (info == null) {
            // Nothing known about the network: the attempt itself fails if there is none.
            return true;
        }
        int type = info.getType();
        boolean mobile = type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN
                || type == ConnectivityManager.TYPE_MOBILE_HIPRI || type == ConnectivityManager.TYPE_MOBILE_MMS
                || type == ConnectivityManager.TYPE_MOBILE_SUPL;
        return (request.allowedNetworkTypes & (mobile ? DownloadRequest.NETWORK_MOBILE : DownloadRequest.NETWORK_WIFI)) != 0;
    }

    private final class Task implements Runnable, Comparable<Task> {
        final DownloadRequest request;
        final long order;
        int statusCode;
        String errorMessage;

        Task(DownloadRequest request, long order) {
            this.request = request;
            this.order = order;
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }

        @Override
        public void run() {
            DownloadRequest r = request;
            int id = r.downloadId;
            try {
                for (int attempt = 0; !r.canceled; attempt++) {
                    if (!networkAllowed(r)) {
                        post(r, () -> r.downloadCallback.onFailure(id, -1, "network type not allowed"));
                        return;
                    }
                    if (download(r)) {
                        return;
                    }
                    if (r.canceled) {
                        return;
                    }
                    if (attempt >= r.retryTime) {
                        int code = statusCode;
                        String message = errorMessage;
                        post(r, () -> r.downloadCallback.onFailure(id, code, message));
                        return;
                    }
                    post(r, () -> r.downloadCallback.onRetry(id));
                    Thread.sleep(r.retryIntervalMillis);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                requests.remove(id, r);
            }
        }

        /** One attempt. True when it finished (written or canceled); false with statusCode/errorMessage set. */
        private boolean download(DownloadRequest r) {
            int id = r.downloadId;
            File destination = new File(r.destinationFilePath);
            File partial = new File(destination.getPath() + ".tmp");
            try (Response response = downloader.open(r.uri.toString())) {
                if (!response.isSuccessful()) {
                    statusCode = response.code();
                    errorMessage = "HTTP " + response.code() + " " + response.message();
                    return false;
                }
                ResponseBody body = response.body();
                long total = body != null ? body.contentLength() : -1;
                post(r, () -> r.downloadCallback.onStart(id, total));
                File folder = destination.getParentFile();
                if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
                    throw new IOException("cannot create " + folder);
                }
                long written = 0;
                long lastReport = System.nanoTime();
                try (InputStream in = body != null ? body.byteStream() : new java.io.ByteArrayInputStream(new byte[0]);
                     OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while (!r.canceled && (count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        written += count;
                        long now = System.nanoTime();
                        if (now - lastReport >= TimeUnit.MILLISECONDS.toNanos(r.progressIntervalMillis)) {
                            lastReport = now;
                            long bytesWritten = written;
                            post(r, () -> r.downloadCallback.onProgress(id, bytesWritten, total));
                        }
                    }
                }
                if (r.canceled) {
                    partial.delete();
                    return true;
                }
                if (total >= 0 && written != total) {
                    throw new IOException("unexpected end of stream: " + written + " of " + total + " bytes");
                }
                if (destination.exists() && !destination.delete() || !partial.renameTo(destination)) {
                    throw new IOException("cannot write " + destination);
                }
                long bytesWritten = written;
                requests.remove(id, r);
                post(r, () -> r.downloadCallback.onProgress(id, bytesWritten, total));
                post(r, () -> r.downloadCallback.onSuccess(id, destination.getAbsolutePath()));
                return true;
            } catch (IOException | RuntimeException e) {
                partial.delete();
                statusCode = -1;
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                return false;
            }
        }
    }

    public static final class Builder {
        private Context context;
        private OkHttpDownloader downloader;
        private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        /** Number of downloads that run at once (1 to 10, else 3). */
        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}

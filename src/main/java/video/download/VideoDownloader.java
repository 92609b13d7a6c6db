/*
 * Creating an instance starts the work. The target file is fixed from the URL. If that file
 * already exists, onSaved runs at once on the calling thread; otherwise a new thread fetches the
 * body with OkHttp into a .part file and posts the outcome to the main thread. On success the file
 * is scanned into the media store and onSaved runs; on failure a toast is shown and the listener
 * is not called.
 */
package video.download;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.callback.DownloadListener;
import app.lyrical.core.editor.ShareMoreClickListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a template's preview video as "Video Status/<file name of the url>" (the folder My Creation
 * lists) on a background thread, then, on the main thread, tells the listener. type 0 is a download
 * (a toast says where the video went), type 1 a share; with share 1 the saved video is then offered to
 * any app. A video already in the folder is not fetched again.
 */
public class VideoDownloader {
    /**
     * One client shared by every download.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public final Activity activity;
    public final String url;
    public final int type;
    public final int share;
    public final int position;
    public final DownloadListener listener;
    public final File videoFile;

    public VideoDownloader(Activity activity, String url, int type, int share, int position, DownloadListener listener) {
        this.activity = activity;
        this.url = url;
        this.type = type;
        this.share = share;
        this.position = position;
        this.listener = listener;
        // The same URL gives the same file name, which lets the existence check skip a second
        // fetch.
        this.videoFile = new File(getFolder(activity), URLUtil.guessFileName(url, "", "video/*"));
        if (videoFile.exists()) {
            onSaved();
            return;
        }
        Toast.makeText(activity, "Downloading...", Toast.LENGTH_SHORT).show();
        new Thread(this::download, "VideoDownloader").start();
    }

    /** "Video Status" under the external cache folder from API 30, else under external Pictures. */
    public static File getFolder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return new File(context.getExternalCacheDir(), "Video Status");
        }
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Video Status");
    }

    private void download() {
        // Bytes are written to a side file and renamed into place only when complete, so a cut-off
        // download does not sit under the final name, where the existence check would take it as
        // done.
        File partial = new File(videoFile.getPath() + ".part");
        boolean saved = false;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A failed status or a missing body becomes an IOException, so it follows the same
            // failure path as a network error.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            File folder = videoFile.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            saved = partial.renameTo(videoFile);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        if (!saved) {
            partial.delete();
        }
        // Copied into an effectively final local for the lambda.
        boolean result = saved;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result) {
                // Registers the new file with the media scanner so galleries can list it.
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{videoFile.getAbsolutePath()}, null, null);
                onSaved();
            } else {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onSaved() {
        if (type == 0) {
            Toast.makeText(activity, "Video saved in " + videoFile.getParent(), Toast.LENGTH_SHORT).show();
        }
        // Sharing is skipped once the activity is finishing; a false from share means no app took
        // the video.
        if (share == 1 && !activity.isFinishing() && !ShareMoreClickListener.share(activity, videoFile, null)) {
            Toast.makeText(activity, "No app can share this video", Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            // Reports true on every path that reaches here.
            listener.onComplete(true);
        }
    }
}

package app.jalvomex.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;

import java.io.File;

/**
 * Folders of the photo slideshow. The root is the one the other screens use: the app's external
 * cache from API 30, else Android/data/com.jaltenor.lyricalvideo on external storage.
 * outputDir (root/app_name) holds the finished videos listed by My Creations and the trimmed
 * ".change.mp3"; workDir holds the rendered frames (one folder per theme) and the concat list;
 * tempDir holds the working copy of the music.
 */
public class TempFiles {

    public static File rootDir = rootOf(MyApplication.instance);
    public static File outputDir = new File(rootDir, MyApplication.instance.getString(R.string.app_name));
    public static File workDir = new File(rootDir, ".slideshow");
    /** The theme folders of the frames live in workDir itself. */
    public static File tempFolder = workDir;
    /** The selected frame overlay rendered at 720x480; removed when another frame is picked. */
    public static File logoFile = new File(workDir, "frame.png");
    public static File tempDir = new File(rootDir, ".temp");
    public static File tempBackupDir = new File(tempDir, ".backup");

    static {
        outputDir.mkdirs();
        workDir.mkdirs();
    }

    public static File rootOf(Context context) {
        File dir = Build.VERSION.SDK_INT >= 30 ? context.getExternalCacheDir()
                : new File(Environment.getExternalStorageDirectory(), "Android/data/com.jaltenor.lyricalvideo");
        return dir != null ? dir : context.getCacheDir();
    }

    /** Deletes everything inside folder and keeps the folder itself. */
    public static void clearFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteFile(file);
        }
    }

    /** Deletes a file, or a folder with all its contents. */
    public static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            clearFolder(file);
        }
        return file.delete();
    }
}

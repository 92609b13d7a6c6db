package app.jalvomex.util;

import com.jaltenor.lyricalvideo.MyApplication;

import java.io.File;

/**
 * Removes one leftover entry of the frames folder after a theme change: another theme's frames or
 * an old file. The current theme's folder is kept, because the new render writes into it.
 */
public class ThemeFileTask implements Runnable {

    public final File file;

    public ThemeFileTask(File file) {
        this.file = file;
    }

    @Override
    public void run() {
        if (!file.getName().equals(MyApplication.instance.getCurrentTheme())) {
            TempFiles.deleteFile(file);
        }
    }
}

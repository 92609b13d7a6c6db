/*
 * Background thread that makes sure the folder TempFiles.tempFolder/themeName exists, creating any
 * missing parents, and then empties it through TempFiles.clearFolder.
 */
package app.jalvomex.picker;

import app.jalvomex.util.TempFiles;

import java.io.File;

public class ThemeFolderCreator extends Thread {

    public final String themeName;

    public ThemeFolderCreator(ThemeAdapter adapter, String themeName) {
        this.themeName = themeName;
    }

    @Override
    public void run() {
        String themeName = this.themeName;
        File themeFolder = new File(TempFiles.tempFolder, themeName);
        if (!themeFolder.exists()) {
            themeFolder.mkdirs();
        }

        TempFiles.clearFolder(themeFolder);
    }

}

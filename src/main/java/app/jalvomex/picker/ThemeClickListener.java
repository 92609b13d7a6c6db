/*
 * Switches the video theme when a theme row is tapped and restarts frame generation for it. It
 * clears the old theme's temp folder on a background thread and saves the new theme in
 * preferences. It then stops and resets playback, empties Glide's memory and disk caches, and
 * starts one ThemeFileTask per temp entry. Finally it starts CreateImageService with the new
 * theme. Playback is stopped and frame paths cleared before the service starts, because both are
 * shared with VideoCreateActivity and MyApplication.
 */
package app.jalvomex.picker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.jalvoMex.activity.VideoCreateActivity;
import com.jaltenor.lyricalvideo.jalvoMex.service.CreateImageService;

import app.jalvomex.handlers.ClearCacheTask;

import app.jalvomex.util.TempFiles;
import app.jalvomex.util.ThemeFileTask;

import java.io.File;

public class ThemeClickListener implements View.OnClickListener {

    public final ThemeAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Object themeItem = this.adapter.themes.get(this.position);
        // This is an identity comparison, so tapping the theme already in use does nothing.
        if (themeItem != this.adapter.app.currentTheme) {
            // The old theme's name is read before currentTheme is replaced, so the folder that
            // gets cleared belongs to the old theme.
            Enum previousTheme = this.adapter.app.currentTheme;
            String assetsImageName = previousTheme.toString();
            new ThemeFolderCreator(adapter, assetsImageName).start();
            adapter.app.framePaths.clear();
            this.adapter.app.currentTheme = this.adapter.themes.get(this.position);
            MyApplication app = this.adapter.app;
            String selectedThemeFileName = this.adapter.app.currentTheme.toString();
            SharedPreferences.Editor preferenceEditor = app.getSharedPreferences("theme", 0).edit();
            preferenceEditor.putString("current_theme", selectedThemeFileName);
            // commit writes synchronously, so the new theme is stored before the service is
            // started.
            preferenceEditor.commit();
            VideoCreateActivity activity = this.adapter.activity;
            // Resets the static flag to false, after the exit dialog or an image removal may have
            // set it to true.
            MyApplication.stopRendering = false;
            activity.app.framePaths.clear();
            // Pending playback callbacks are removed before the reset so that no queued step runs
            // against the cleared frame list.
            activity.handler.removeCallbacks(activity.playback);
            activity.playback.reset();

            // Glide's clearMemory must run on the main thread and clearDiskCache must not, which
            // is why the disk clear goes to ClearCacheTask on its own thread.
            com.bumptech.glide.Glide.get(activity).clearMemory();
            new Thread(new ClearCacheTask(activity)).start();

            // Starts one thread per entry in the temp folder. These run at the same time as
            // ThemeFolderCreator.
            for (File file : TempFiles.tempFolder.listFiles()) {
                new Thread(new ThemeFileTask(file)).start();
            }

            activity.imageLoader = com.bumptech.glide.Glide.with(activity);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.prepareAudioFromRaw();
            Intent imageService = new Intent(this.adapter.app, CreateImageService.class);
            imageService.putExtra("selected_theme", this.adapter.app.getCurrentTheme());
            this.adapter.app.startService(imageService);
            // Rebinds the rows so they reflect the new current theme.
            this.adapter.notifyDataSetChanged();
        }
    }

}

/*
 * Finishes an export once the server call returns. Any response, error codes included, clears
 * watermarkRemoved and stores selectedId as create_template_id in the template_create table
 * through the activity's SQLiteOpenHelper. It then resets and dismisses the export dialog, opens
 * SavedVideoActivity on the saved file and finishes the editor. A failed call skips the flag and
 * the database and goes straight to closing the dialog and opening the same screen.
 */
package app.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import java.io.File;

import app.model.response.ViewCountResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplateSaveCallback implements Callback<ViewCountResponse> {

    public final VideoEditorActivity activity;
    public final File folder;
    public final File videoFile;

    public TemplateSaveCallback(VideoEditorActivity videoEditorActivity, File outputFolder, File savedVideoFile) {
        this.activity=videoEditorActivity;
        this.folder=outputFolder;
        this.videoFile=savedVideoFile;
    }

    @Override
    public void onResponse(Call<ViewCountResponse> call, Response<ViewCountResponse> response) {
        activity.watermarkRemoved=false;

        // Remember the template as created
        SQLiteOpenHelper helper = activity.permissionHelper;
        int templateId = activity.selectedId;
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("create_template_id", Integer.valueOf(templateId));
        database.insert("template_create", null, values);
        database.close();

        activity.exportProgressBar.setProgress(0);
        activity.exportPercentText.setText("0%");
        activity.exportDialog.dismiss();

        Intent savedVideoIntent = new Intent(activity.hostActivity, SavedVideoActivity.class);
        // The path is the folder's absolute path joined to the file name, e.g. /x/out with v.mp4
        // gives /x/out/v.mp4.
        savedVideoIntent.putExtra(
                "videourl", folder.getAbsolutePath() + "/" +videoFile.getName());
        // CLEAR_TOP closes any activities above a running SavedVideoActivity in the task instead
        // of stacking another copy on them.
        savedVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(savedVideoIntent);
        // Finishing the editor means back from the saved screen does not return to it.
        activity.finish();
    }

    @Override
    public void onFailure(Call<ViewCountResponse> call, Throwable t) {
        // The video is saved all the same: it opens as after a response, without recording the
        // template, so its next export tells the server again.
        activity.exportDialog.dismiss();
        Intent savedVideoIntent = new Intent(activity.hostActivity, SavedVideoActivity.class);
        savedVideoIntent.putExtra("videourl", folder.getAbsolutePath() + "/" + videoFile.getName());
        savedVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(savedVideoIntent);
        activity.finish();
    }
}

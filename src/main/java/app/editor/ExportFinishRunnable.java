/*
 * Runs once an export has written its file at outputPath. It copies that file into an app folder
 * and registers the copy with the media store. It then reads the template ids stored in the local
 * template_create table. If the selected template is listed, it opens SavedVideoActivity on the
 * copy and finishes the editor. Otherwise it posts the template id to the server, and
 * TemplateSaveCallback handles the reply with the same folder and file.
 */
package app.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.jaltenor.lyricalvideo.activity.SavedVideoActivity;
import com.jaltenor.lyricalvideo.activity.VideoEditorActivity;

import app.network.RetrofitProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

// Places the exported video in the app folder and registers it in the media store.
// A template not yet recorded locally is reported to the server; otherwise the
// saved video is opened directly.
public final class ExportFinishRunnable implements Runnable {

    public final VideoEditorActivity activity;

    public ExportFinishRunnable(VideoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        File directory;
        // On API 30 (R) and newer, the target is the app's external cache folder. Older versions
        // use a folder under the shared external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            directory = new File(activity.getExternalCacheDir().getAbsolutePath());
        } else {
            directory = new File(Environment.getExternalStorageDirectory(),
                    "Android/data/com.jaltenor.lyricalvideo");
        }
        // mkdirs also creates missing parent folders. Its result is not checked, so a failed
        // create only shows up as an IOException from the copy.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File movedFile = null;
        try {
            File sourceFile = new File(activity.outputPath);
            // movedFile points at the same path as the source. The export is copied, not moved, so
            // the original stays at outputPath.
            movedFile = new File(sourceFile.getAbsolutePath());
            String fileName = movedFile.getName();
            // The copy keeps its name, so it lands at directory/fileName. An IOException here
            // skips the media-store insert, but the scan and the steps after it still run.
            org.apache.commons.io.FileUtils.copyFileToDirectory(movedFile, directory);

            ContentValues values = new ContentValues();
            values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            values.put("mime_type", "video/mp4");
            // The stored path is the copy's path, the same string later given to
            // SavedVideoActivity.
            values.put(MediaStore.MediaColumns.DATA, directory.toString() + "/" + fileName);
            activity.getApplicationContext().getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Scan the exported file
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{
                new File(activity.outputPath).getAbsolutePath()
        }, new String[]{"mp4"}, null);

        // The dialog is dismissed before the database read, so it closes whichever branch follows.
        activity.exportDialog.dismiss();

        SQLiteOpenHelper databaseHelper = activity.permissionHelper;
        ArrayList<Integer> templateIds = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select * from template_create", null);
        while (cursor.moveToNext()) {
            // Takes the second column of every row as an integer template id. An empty table
            // leaves the list empty and sends the server request.
            templateIds.add(cursor.getInt(cursor.getColumnIndex(cursor.getColumnName(1))));
        }
        cursor.close();

        // A match means this template is already recorded, so no request is made. The export state
        // is reset to 0% before the saved video opens.
        if (templateIds.contains(Integer.valueOf(activity.selectedId))) {
            activity.watermarkRemoved = false;
            activity.exportProgressBar.setProgress(0);
            activity.exportPercentText.setText("0%");
            activity.exportDialog.dismiss();
            Intent intent = new Intent(activity.hostActivity, SavedVideoActivity.class);
            // Rebuilds the copy's path the same way as the media-store entry: for example, out.mp4
            // gives the target folder followed by /out.mp4.
            intent.putExtra("videourl", directory.getAbsolutePath() + "/" + movedFile.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK together with CLEAR_TOP brings SavedVideoActivity to the front and drops
            // any activities stacked above an existing instance of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return;
        }

        // The request body is a JSON object with one field, video_template_id, set to selectedId.
        JsonObject payload = new JsonObject();
        payload.addProperty("video_template_id", Integer.valueOf(activity.selectedId));
        RetrofitProvider.createApiService(activity)
                .setCreateVideoTemplate(payload)
                .enqueue(new TemplateSaveCallback(activity, directory, movedFile));
    }

}

/*
 * Handles one page of category data fetched on the splash screen. It replaces the activity's
 * category list with this page, inserts each category not yet stored into the category table, and
 * advances the page counter and starts the next fetch while the stored row count matches the
 * page's list size. When the activity's page number has reached the server's total page count, it
 * also schedules the switch to the main screen 100 ms later. Failures are only logged, so a
 * network error ends the fetch chain here.
 */
package app.editor;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.activity.SplashScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.template.Template;
import app.data.template.TemplatePage;
import app.db.DatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryResponseCallback implements Callback<TemplatePage> {
    public final SplashScreenActivity activity;

    @Override
    public void onFailure(Call<TemplatePage> call, Throwable th) {
        // Only the error text is logged. The page counter stays as it is and no retry is
        // scheduled, so startup waits on whatever else moves it forward.
        Log.println(7, "data", th.toString());
    }

    public CategoryResponseCallback(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<TemplatePage> call, Response<TemplatePage> response) {
        TemplatePage templatePage = response.body();
        // A missing body, a null list or an empty list ends handling with no state change, so an
        // empty page also stops the fetch chain.
        if (!(templatePage == null || templatePage.getData() == null || templatePage.getData().isEmpty())) {
            // This replaces the list rather than appending, so afterwards categories holds only
            // the current page's items.
            activity.categories = templatePage.getData();
            // Example: page 3 with totalPages 3 is the last page, so the main screen opens after
            // 100 ms. The Runnable is only queued here, so the inserts below still run first
            // within this call.
            if (activity.page >= templatePage.getTotalPages()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        // finishAffinity closes the splash screen and every activity below it in
                        // the task, so pressing back from the main screen does not return here.
                        activity.finishAffinity();
                    }
                }, 100);
            }
            // Each category is copied into a fresh Template and checked with exists() before it is
            // inserted. A category already stored is skipped, so fetching a page again does not
            // duplicate rows.
            for (Template category : activity.categories) {
                // The "Latest" category takes its own path. It logs whether the stored list
                // contains it, along with the whole stored list, and also writes an "id" column
                // set to 0. Other categories write only the five shared columns.
                if (category.getTitle().equals("Latest")) {
                    DatabaseHelper databaseHelper = activity.dbHelper;
                    Template template = new Template(category.getId(), category.getTitle(), category.getStatus(), category.getImageUrl(), category.getStatusText());
                    if (!databaseHelper.exists(template)) {
                        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                        StringBuilder sb = new StringBuilder();
                        sb.append(databaseHelper.getTemplates().contains(template));
                        String str = "==>";
                        sb.append(str);
                        sb.append(Arrays.toString(new ArrayList[]{databaseHelper.getTemplates()}));
                        Log.println(7, "asd", sb.toString());
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("id", Integer.valueOf(0));
                        contentValues.put("_id", Integer.valueOf(template.getId()));
                        contentValues.put("_title", template.getTitle());
                        contentValues.put("_status", Integer.valueOf(template.getStatus()));
                        contentValues.put("image_url", template.getImageUrl());
                        contentValues.put("text_status", template.getStatusText());
                        writableDatabase.insert("category", null, contentValues);
                        // The writable database is closed after each single insert and opened
                        // again for the next new category.
                        writableDatabase.close();
                    }
                } else {
                    DatabaseHelper databaseHelper2 = activity.dbHelper;
                    Template template2 = new Template(category.getId(), category.getTitle(), category.getStatus(), category.getImageUrl(), category.getStatusText());
                    if (!databaseHelper2.exists(template2)) {
                        SQLiteDatabase writableDatabase2 = databaseHelper2.getWritableDatabase();
                        Log.println(7, "asd", "" + template2.getTitle());
                        ContentValues contentValues2 = new ContentValues();
                        contentValues2.put("_id", Integer.valueOf(template2.getId()));
                        contentValues2.put("_title", template2.getTitle());
                        contentValues2.put("_status", Integer.valueOf(template2.getStatus()));
                        contentValues2.put("image_url", template2.getImageUrl());
                        contentValues2.put("text_status", template2.getStatusText());
                        writableDatabase2.insert("category", null, contentValues2);
                        writableDatabase2.close();
                    }
                }
            }
            // Once the whole page is stored: when the stored row count equals this page's list
            // size, page advances and the next fetch starts.
            if (activity.categories.size() == activity.dbHelper.getTemplates().size()) {
                // Example: 12 categories on this page against 12 stored templates move on to the
                // next page. 12 against 20 stops the chain here.
                activity.page++;
                SplashScreenActivity.fetchCategories(activity);
            }
        }
    }
}

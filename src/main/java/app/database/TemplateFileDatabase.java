package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Remembers where each downloaded template was unpacked: table "template_file" maps a template id
 * (the number in the template's zip name) to its folder.
 */
public class TemplateFileDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "template_files.db";
    public static final int DATABASE_VERSION = 1;

    public TemplateFileDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE template_file (template_id INTEGER PRIMARY KEY, file_path TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS template_file");
        onCreate(db);
    }

    public boolean hasTemplate(int templateId) {
        return getFilePath(templateId) != null;
    }

    /** The unpacked folder of the template, or null when it was never stored. */
    public String getFilePath(int templateId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT file_path FROM template_file WHERE template_id = ?",
                new String[]{String.valueOf(templateId)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** Stores the folder, replacing an earlier one of the same template. */
    public void insertFilePath(int templateId, String filePath) {
        ContentValues values = new ContentValues();
        values.put("template_id", templateId);
        values.put("file_path", filePath);
        getWritableDatabase().insertWithOnConflict("template_file", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}

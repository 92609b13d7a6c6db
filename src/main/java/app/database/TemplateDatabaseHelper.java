package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the templates whose view was already counted: table "template", one row per template,
 * the template id in column 1 (template_id).
 */
public class TemplateDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "template_views.db";
    public static final int DATABASE_VERSION = 1;

    public TemplateDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE template (id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS template");
        onCreate(db);
    }
}

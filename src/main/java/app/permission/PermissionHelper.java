package app.permission;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local record of the templates a video was already created from (table template_create), so the
 * server's create counter is told only once per template.
 */
public class PermissionHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "template_create.db";
    public static final int DATABASE_VERSION = 1;

    public PermissionHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column 1 holds the template id, as the readers expect.
        db.execSQL("CREATE TABLE template_create (id INTEGER PRIMARY KEY AUTOINCREMENT, create_template_id INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS template_create");
        onCreate(db);
    }
}

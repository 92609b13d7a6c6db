package app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.data.template.Template;

/**
 * Local copy of the server's categories: table "category" (id, _id = server id, _title, _status,
 * image_url, text_status). The splash screen fills it, the home screen's category strip reads it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "category.db";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY AUTOINCREMENT, _id INTEGER, _title TEXT, _status INTEGER, image_url TEXT, text_status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS category");
        onCreate(db);
    }

    // every stored category, in table order
    public ArrayList<Template> getCategories() {
        ArrayList<Template> categories = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("category", new String[]{"_id", "_title", "_status", "image_url", "text_status"},
                null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                categories.add(new Template(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4)));
            }
        } finally {
            cursor.close();
        }
        return categories;
    }

    // same rows, under the name CategoryResponseCallback uses
    public ArrayList<Template> getTemplates() {
        return getCategories();
    }

    // true when a category with this server id is already stored
    public boolean exists(Template template) {
        Cursor cursor = getReadableDatabase().query("category", new String[]{"_id"}, "_id=?",
                new String[]{String.valueOf(template.getId())}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}

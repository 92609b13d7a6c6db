package app.db;

import android.content.Context;

/* Opens the local category database once at start-up, so its table exists before the first sync. */
public class CategoryDatabase {
    public final DatabaseHelper helper;

    public CategoryDatabase(Context context) {
        helper = new DatabaseHelper(context);
        helper.getWritableDatabase();
    }
}

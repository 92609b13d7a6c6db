package app.data;

import android.content.Context;

import java.util.ArrayList;

import app.data.template.Template;
import app.db.DatabaseHelper;

/* Gives the home screen the categories stored locally by the splash screen. */
public class DataManager {
    public final DatabaseHelper dbHelper;

    public DataManager(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    public ArrayList<Template> getCategories() {
        return dbHelper.getCategories();
    }
}

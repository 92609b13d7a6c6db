/*
 * Handles a category pick from CategoryAdapter by opening VideoCategoryActivity from MainActivity,
 * passing the chosen Template's id as "cat" and its title as "name".
 */
package app.ui;

import android.content.Intent;

import app.list.CategoryAdapter;
import app.data.template.Template;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.activity.VideoCategoryActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class CategorySelectHandler implements CategoryAdapter.CategoryListener {
    public final MainActivity activity;

    public CategorySelectHandler(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * i indexes into arrayList, whose elements are cast to Template; an index out of range, or an
     * element of another type, throws before any activity starts.
     */
    public final void onCategorySelected(int i, ArrayList arrayList) {
        MainActivity mainActivity = this.activity;
        Objects.requireNonNull(mainActivity);
        mainActivity.startActivity(new Intent(mainActivity, VideoCategoryActivity.class).putExtra("cat", ((Template) arrayList.get(i)).getId()).putExtra("name", ((Template) arrayList.get(i)).getTitle()));
    }
}

package app.ui;

import android.content.Intent;
import android.view.View;

import com.jaltenor.lyricalvideo.MainActivity;
import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.jalvoMex.PhotoVideoPickerActivity;

import java.util.ArrayList;
import java.util.Objects;

public final class CreateVideoClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CreateVideoClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity mainActivity = this.activity;
        // Fails fast with NullPointerException if the activity reference is missing.
        Objects.requireNonNull(mainActivity);
        // A fresh imagePaths list is set before the picker starts, so it opens with an empty list.
        MyApplication.imagePaths = new ArrayList<>();
        mainActivity.startActivity(new Intent(mainActivity, PhotoVideoPickerActivity.class));
    }
}

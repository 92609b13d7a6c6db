/*
 * Shows the activity_image_crop layout and adds no behaviour of its own beyond that.
 */
package com.jaltenor.lyricalvideo.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltenor.lyricalvideo.R;

public class ImageCropActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_image_crop);
    }
}

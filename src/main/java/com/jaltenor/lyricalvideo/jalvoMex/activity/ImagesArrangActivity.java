package com.jaltenor.lyricalvideo.jalvoMex.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.i.j.e_2;
import c.u.b.k_2;
import c.u.b.o;

import com.jaltenor.lyricalvideo.MyApplication;
import com.jaltenor.lyricalvideo.R;
import com.jaltenor.lyricalvideo.jalvoMex.view.EmptyRecyclerView;

import app.jalvomex.handlers.ArrangClickListener;
import app.jalvomex.handlers.ArrangStartClickListener;
import app.jalvomex.picker.SelectedImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the chosen images in a three-column grid, then either returns to the preview or opens
 * VideoCreateActivity.
 */
public class ImagesArrangActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public EmptyRecyclerView imageRecycler;
    public SelectedImageAdapter imageAdapter;
    public TextView doneButton;
    public MyApplication app;
    /**
     * Set from extra_from_preview; decides whether leaving returns a result or starts the next
     * screen.
     */
    public boolean fromPreview = false;
    public o.d_2 touchCallback = new o.d_2() {};

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Only request 100 with result code 1001 is handled. The returned path replaces the entry
        // at "position" in MyApplication.emailList. A missing "uri_new" becomes the text "null"
        // through String.valueOf.
        if (i2 == 100 && i3 == 1001 && intent.getExtras() != null) {
            String valueOf = String.valueOf(intent.getExtras().get("uri_new"));
            int i4 = intent.getExtras().getInt("position");
            MyApplication.emailList.set(i4, valueOf);
            SelectedImageAdapter selectedImageAdapter = imageAdapter;
            if (selectedImageAdapter != null) {
                selectedImageAdapter.d(intent.getExtras().getInt("position"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (fromPreview) {
            finishOrContinue();
        } else {
            AdHelper.showAd();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_images_arrang);
        fromPreview = getIntent().getBooleanExtra("extra_from_preview", false);
        app = MyApplication.instance;
        // Set while this screen is open and cleared again in finishOrContinue.
        app.darkTheme = true;
        imageRecycler = findViewById(R.id.rvVideoAlbum);
        toolbar = findViewById(R.id.toolbar);
        doneButton = findViewById(R.id.done);
        toolbar.setNavigationIcon(R.drawable.ic_back_black);
        V(toolbar);
        toolbar.setNavigationOnClickListener(new ArrangClickListener(this));
        doneButton.setOnClickListener(new ArrangStartClickListener(this));
        // Three columns, vertical, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        SelectedImageAdapter selectedImageAdapter = new SelectedImageAdapter(this);
        imageAdapter = selectedImageAdapter;
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setItemAnimator(new k_2());
        imageRecycler.setAdapter(imageAdapter);
        // Attaches the touch helper by hand. Any list it was attached to earlier is detached
        // first, then it registers on the image list.
        o touchHelper = new o(touchCallback);
        EmptyRecyclerView recyclerView = imageRecycler;
        RecyclerView attachedRecycler = touchHelper.r_2;
        if (attachedRecycler != recyclerView) {
            // detach from the previously attached RecyclerView
            if (attachedRecycler != null) {
                attachedRecycler.e0(touchHelper);
                RecyclerView previousRecycler = touchHelper.r_2;
                RecyclerView.q itemTouchListener = touchHelper.A;
                previousRecycler.x.remove(itemTouchListener);
                // Also clears the old list's reference if it points at this same listener.
                if (previousRecycler.y == itemTouchListener) {
                    previousRecycler.y = null;
                }
                List<RecyclerView.o> attachListeners = touchHelper.r_2.K;
                if (attachListeners != null) {
                    attachListeners.remove(touchHelper);
                }
                for (int i = touchHelper.p.size() - 1; i >= 0; i--) {
                    o.f_2 recoverAnimation = touchHelper.p.get(0);
                    touchHelper.m.a(recoverAnimation.e);
                }
                touchHelper.p.clear();
                touchHelper.w = null;
                touchHelper.x = -1;
                VelocityTracker velocityTracker = touchHelper.t;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    touchHelper.t = null;
                }
                o.e_2 gestureListener = touchHelper.z;
                if (gestureListener != null) {
                    gestureListener.c = false;
                    touchHelper.z = null;
                }
                if (touchHelper.y != null) {
                    touchHelper.y = null;
                }
            }
            // attach to the image list
            touchHelper.r_2 = recyclerView;
            // Dimensions and touch slop are read from the list's own resources and context, so the
            // list must be assigned before this.
            if (recyclerView != null) {
                Resources resources = recyclerView.getResources();
                touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                // Touch slop is the density-scaled distance a finger must move before the touch
                // counts as a drag.
                touchHelper.q = ViewConfiguration.get(touchHelper.r_2.getContext()).getScaledTouchSlop();
                touchHelper.r_2.g(touchHelper);
                RecyclerView currentRecycler = touchHelper.r_2;
                RecyclerView.q touchListener = touchHelper.A;
                currentRecycler.x.add(touchListener);
                RecyclerView targetRecycler = touchHelper.r_2;
                // The listener list is created on first use.
                if (targetRecycler.K == null) {
                    targetRecycler.K = new ArrayList<>();
                }
                targetRecycler.K.add(touchHelper);
                // The gesture listener must exist before the detector that is built with it.
                touchHelper.z = touchHelper.new e_2();
                touchHelper.y = new e_2(touchHelper.r_2.getContext(), touchHelper.z);
            }
        }
        if (R() != null) {
            R().r(true);
            R().m(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SelectedImageAdapter selectedImageAdapter = imageAdapter;
        if (selectedImageAdapter != null) {
            selectedImageAdapter.a_4.b();
        }
        // The flag is cleared before the ad call, so each time the flag is set it triggers only
        // one call.
        if (MyApplication.isTokenFetched) {
            MyApplication.isTokenFetched = false;
            AdHelper.showAd();
        }
    }

    /**
     * Resets darkTheme first. From the preview it returns RESULT_OK (-1) and closes. Otherwise it
     * starts VideoCreateActivity and leaves this screen on the back stack.
     */
    public final void finishOrContinue() {
        app.darkTheme = false;
        if (fromPreview) {
            setResult(-1);
            finish();
            return;
        }
        startActivity(new Intent(this, VideoCreateActivity.class));
    }
}

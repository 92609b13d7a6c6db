/*
 * Renders transition frames between each neighbouring pair of images in MyApplication.imagePaths
 * on the IntentService worker thread. onHandleIntent resets app.framePaths, then sizes each image
 * to 720x480 and, for each pair, writes 22 mask-cut JPEG frames and appends their paths. The last
 * frame of a pair is appended 8 more times, so each pair adds 30 entries, which reportProgress and
 * the restart trim both count on. Work stops early once isCurrentTheme fails or
 * MyApplication.stopRendering is set. The static finished flag tells CreateVideoService when frame
 * output has ended.
 */
package com.jaltenor.lyricalvideo.jalvoMex.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.ads.AdHelper;
import app.videocallback.VideoCreationListener;
import app.jalvomex.transition.TransitionMask;
import app.jalvomex.util.BitmapUtils;
import app.jalvomex.util.TempFiles;

import com.jaltenor.lyricalvideo.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the transition frames between each pair of neighbouring images in
 * MyApplication.imagePaths. Each image's frames go in its own folder under TempFiles.workDir, and
 * every frame path is added to app.framePaths for the video step.
 */
public class CreateImageService extends IntentService {

    /**
     * Assigned in onCreate, so it is set before onHandleIntent reads framePaths, currentTheme and
     * the editing flags from it.
     */
    public MyApplication app;
    public ArrayList<String> imagePaths;
    public int imageCount;
    public String themeName;

    /**
     * Static so CreateVideoService can poll it without an instance; cleared when a render starts
     * and set on both the normal and the stop-while-editing exits.
     */
    public static boolean finished;

    public CreateImageService() {
        super(CreateImageService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = MyApplication.instance;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // dstImage carries the prepared current image from one pair to the next, so each later
        // image is loaded only once.
        Bitmap srcImage = null;
        Bitmap nextSrcImage;
        Bitmap dstImage = null;
        Bitmap tmpImage;
        Canvas canvas;
        Bitmap transBitmap;
        Bitmap bm;

        // isCurrentTheme compares against this value; a null extra would make that comparison
        // throw.
        themeName = intent.getStringExtra("selected_theme");
        imagePaths = MyApplication.imagePaths;

        app.framePaths = new ArrayList<>();

        finished = false;
        // The loop runs size - 1 times, e.g. 4 images give 3 pairs; with 0 or 1 image it never
        // runs and only the ending steps happen.
        imageCount = imagePaths.size();
        for (int i = 0; i < imagePaths.size() - 1; i++) {
            if (isCurrentTheme() && !MyApplication.stopRendering) {
                File outDir = new File(TempFiles.workDir, app.currentTheme.toString());
                if (!outDir.exists()) outDir.mkdirs();

                // One folder per pair under the theme folder, e.g. i = 7 gives IMG_007.
                String imgDirName = String.format(Locale.getDefault(), "IMG_%03d", i);
                File imgDir = new File(outDir, imgDirName);
                if (!imgDir.exists()) imgDir.mkdirs();

                // The first pair must build dstImage from its source; BitmapUtils.crop and blend
                // turn it into a 720x480 bitmap, and the intermediates are recycled at once.
                if (i == 0) {
                    srcImage = BitmapUtils.loadBitmap(imagePaths.get(i));
                    tmpImage = BitmapUtils.crop(srcImage, 720, 480);
                    dstImage = BitmapUtils.blend(srcImage, tmpImage, 720, 480, 1, 0);
                    tmpImage.recycle();
                    srcImage.recycle();
                    System.gc();
                } else if (dstImage == null || dstImage.isRecycled()) {
                    srcImage = BitmapUtils.loadBitmap(imagePaths.get(i));
                    tmpImage = BitmapUtils.crop(srcImage, 720, 480);
                    dstImage = BitmapUtils.blend(srcImage, tmpImage, 720, 480, 1, 0);
                    tmpImage.recycle();
                    srcImage.recycle();
                }

                // Prepared the same way; it becomes dstImage after this pair's frames are written.
                nextSrcImage = BitmapUtils.loadBitmap(imagePaths.get(i + 1));
                tmpImage = BitmapUtils.crop(nextSrcImage, 720, 480);
                Bitmap nextImage = BitmapUtils.blend(nextSrcImage, tmpImage, 720, 480, 1, 0);
                tmpImage.recycle();
                nextSrcImage.recycle();
                System.gc();

                // Reset the shared transition grid
                TransitionMask.grid = new int[22][22];
                for (int row = 0; row < TransitionMask.grid.length; row++) {
                    for (int col = 0; col < TransitionMask.grid[row].length; col++) {
                        TransitionMask.grid[row][col] = 0;
                    }
                }

                // Transitions cycle by pair index, e.g. with 5 transitions pair 7 uses index 2; an
                // empty list throws ArithmeticException here.
                List<TransitionMask.Transition> list = app.currentTheme.getTransitions();
                TransitionMask.Transition transitionMask = list.get(i % list.size());
                // Step j runs 0 to 21 and is passed to render as the mask step.
                int loopCount = 22;
                for (int j = 0; j < loopCount; j++) {
                    if (isCurrentTheme() && !MyApplication.stopRendering) {
                        // DST_OUT erases dstImage wherever the mask is opaque; drawing that cut
                        // image over nextImage lets the next image show through the erased areas.
                        transBitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        canvas = new Canvas(transBitmap);
                        canvas.drawBitmap(dstImage, 0, 0, null);
                        canvas.drawBitmap(transitionMask.render(720, 480, j), 0, 0, paint);
                        bm = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
                        Canvas canvas2 = new Canvas(bm);
                        canvas2.drawBitmap(nextImage, 0, 0, null);
                        canvas2.drawBitmap(transBitmap, 0, 0, new Paint());

                        if (isCurrentTheme()) {
                            // Names run img00.jpg to img21.jpg; a leftover file is deleted first.
                            // Write errors are only printed, and the path is still added below.
                            String imgName = String.format(Locale.getDefault(), "img%02d.jpg", j);
                            File imgFile = new File(imgDir, imgName);

                            try {
                                if (imgFile.exists()) imgFile.delete();
                                OutputStream fos = new FileOutputStream(imgFile);
                                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();

                            } catch (FileNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                            // Blocks here while app.isEditingImages is true. A renderRestartIndex
                            // other than Integer.MAX_VALUE moves i to that index and marks the
                            // list for trimming; stopRendering during editing ends the service at
                            // once.
                            boolean isCreated = false;
                            do {
                                if (app.isEditingImages) {
                                    if (app.renderRestartIndex != Integer.MAX_VALUE) {
                                        i = app.renderRestartIndex;
                                        isCreated = true;
                                    }
                                    if (MyApplication.stopRendering) {
                                        finished = true;
                                        stopSelf();
                                        return;
                                    }
                                } else break;
                            } while (true);

                            // Keeps only the entries before the restart pair, 30 per pair: i = 2
                            // keeps the first 60, a shorter list is kept whole, and a negative i
                            // keeps none.
                            if (isCreated) {
                                List<String> tempList = new ArrayList<>(app.framePaths);
                                app.framePaths.clear();
                                int itemCount = tempList.size();
                                int count = Math.max(0, i) * 30;
                                int itemNo = Math.min(itemCount, count);
                                for (int k = 0; k < itemNo; k++) {
                                    app.framePaths.add(tempList.get(k));
                                }

                                // Resetting the marker makes the trim run once per restart
                                // request.
                                app.renderRestartIndex = Integer.MAX_VALUE;
                            }

                            if (isCurrentTheme() && !MyApplication.stopRendering) {
                                app.framePaths.add(imgFile.getAbsolutePath());

                                // 22 frames plus 8 copies of the last frame give 30 entries per
                                // pair.
                                if (j == 21) {
                                    for (int k = 0; k < 8 && isCurrentTheme() && !MyApplication.stopRendering; k++) {
                                        app.framePaths.add(imgFile.getAbsolutePath());
                                    }
                                }
                                reportProgress();
                            } else break;

                        }
                    } else break;
                }
                dstImage = nextImage;
            } else break;
        }

        // Reached after all pairs, or after leaving early because the theme changed or rendering
        // was stopped.
        AdHelper.get(this).show();

        // Set on every path that reaches here, including an early break from the theme or stop
        // checks.
        finished = true;
        stopSelf();
        isCurrentTheme();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Percentage of the expected 30 entries per pair, e.g. 3 images expect 60 and 45 entries give
     * 75. The value is computed on the worker thread and handed to the listener on the main
     * looper.
     */
    public final void reportProgress() {
        int itemCount = app.framePaths.size();
        int totalCount = (imageCount - 1) * 30;
        final int progress = (int) ((itemCount * 100f) / totalCount);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                VideoCreationListener listener = app.creationListener;
                if (listener != null)
                    listener.onLoadProgress(progress);
            }
        });
    }

    /**
     * Compares the theme captured from the intent with the application's current theme.
     */
    public final boolean isCurrentTheme() {
        String selectedTheme = themeName;
        String currentTheme = app.getCurrentTheme();
        return selectedTheme.equals(currentTheme);
    }
}

package app.jalvomex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Bitmap steps of the slideshow renderer: decode a photo upright, centre-crop it to the video size
 * and lay the whole photo over a blurred fill of itself.
 */
public class BitmapUtils {

    /** Longest side a photo is decoded at; enough for a 720x480 frame. */
    public static final int MAX_SIZE = 1440;

    /** Decodes the file sub-sampled to about MAX_SIZE and turned as its EXIF orientation says. */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            // Unreadable file: a black frame keeps the slideshow going.
            bitmap = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF000000);
            return bitmap;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    /** Scales the bitmap to cover width x height and cuts off the overflow evenly on both sides. */
    public static Bitmap crop(Bitmap source, int width, int height) {
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float w = source.getWidth() * scale, h = source.getHeight() * scale;
        RectF target = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, null, target, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A width x height frame: the background blurred (by scaling it down and up again), and the
     * whole image on top, fitted inside when fit is 1 (else covering the frame), margin pixels
     * from the edges.
     */
    public static Bitmap blend(Bitmap image, Bitmap background, int width, int height, int fit, int margin) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap small = Bitmap.createScaledBitmap(background, Math.max(1, width / 16), Math.max(1, height / 16), true);
        canvas.drawBitmap(small, null, new RectF(0, 0, width, height), paint);
        small.recycle();
        canvas.drawColor(0x40000000);
        float boxW = width - 2f * margin, boxH = height - 2f * margin;
        float scale = fit == 1 ? Math.min(boxW / image.getWidth(), boxH / image.getHeight())
                : Math.max(boxW / image.getWidth(), boxH / image.getHeight());
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        canvas.drawBitmap(image, null, new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2), paint);
        return result;
    }
}

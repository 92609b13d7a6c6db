package app.jalvomex.filters;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A lookup filter whose 512x512 table is computed from map(), a colour transform on values 0..1.
 * The table has 8x8 tiles of 64x64 cells: blue picks the tile, red the column and green the row,
 * as GPUImageLookupFilter reads it.
 */
public abstract class LutFilter extends GPUImageLookupFilter {

    public LutFilter() {
        int[] pixels = new int[512 * 512];
        float[] rgb = new float[3];
        for (int b = 0; b < 64; b++) {
            for (int g = 0; g < 64; g++) {
                for (int r = 0; r < 64; r++) {
                    map(r / 63f, g / 63f, b / 63f, rgb);
                    int x = (b % 8) * 64 + r, y = (b / 8) * 64 + g;
                    pixels[y * 512 + x] = 0xFF000000 | (channel(rgb[0]) << 16) | (channel(rgb[1]) << 8) | channel(rgb[2]);
                }
            }
        }
        setBitmap(Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888));
    }

    /** Writes the filtered colour of (r, g, b) into out. */
    public abstract void map(float r, float g, float b, float[] out);

    public static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255);
    }

    public static float luminance(float r, float g, float b) {
        return 0.299f * r + 0.587f * g + 0.114f * b;
    }
}

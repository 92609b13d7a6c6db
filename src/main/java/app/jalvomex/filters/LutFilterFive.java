/*
 * Scales and offsets each channel on its own; white (1, 1, 1) becomes (1.15, 0.97, 0.75), and
 * channel() clamps the red back to 1.
 */
package app.jalvomex.filters;

import android.content.Context;

/**
 * "Autumn": orange tint.
 */
public class LutFilterFive extends LutFilter {

    public LutFilterFive(Context context) {
        super();
    }

    @Override
    public void map(float r, float g, float b, float[] out) {
        out[0] = r * 1.1f + 0.05f;
        out[1] = g * 0.95f + 0.02f;
        out[2] = b * 0.75f;
    }
}

/*
 * Curves each channel for contrast, then spreads the channels 20% away from their luminance.
 */
package app.jalvomex.filters;

import android.content.Context;

/**
 * "Lomo": S-curve contrast and richer colours.
 */
public class LutFilterFour extends LutFilter {

    public LutFilterFour(Context context) {
        super();
    }

    @Override
    public void map(float r, float g, float b, float[] out) {
        // Smoothstep keeps 0, 0.5 and 1 fixed; 0.25 becomes 0.156 and 0.75 becomes 0.844.
        float cr = r * r * (3 - 2 * r), cg = g * g * (3 - 2 * g), cb = b * b * (3 - 2 * b);
        float l = luminance(cr, cg, cb);
        out[0] = l + (cr - l) * 1.2f;
        out[1] = l + (cg - l) * 1.2f + 0.02f;
        out[2] = l + (cb - l) * 1.2f - 0.03f;
    }
}

/*
 * Spreads each channel 30% away from luminance, adds red in proportion to brightness and blue in
 * proportion to darkness, plus a small green lift.
 */
package app.jalvomex.filters;

import android.content.Context;

/**
 * "Tropic": stronger colours, warm highlights and teal shadows.
 */
public class LutFilterOne extends LutFilter {

    public LutFilterOne(Context context) {
        super();
    }

    @Override
    public void map(float r, float g, float b, float[] out) {
        float l = luminance(r, g, b);
        out[0] = l + (r - l) * 1.3f + 0.06f * l;
        out[1] = l + (g - l) * 1.3f + 0.02f;
        out[2] = l + (b - l) * 1.3f + 0.06f * (1 - l);
    }
}

/*
 * Outputs one grey level per colour: luminance stretched 15% around mid-grey, so 0.2 becomes 0.155
 * and 0.8 becomes 0.845.
 */
package app.jalvomex.filters;

import android.content.Context;

/**
 * "B&W": luminance with a little more contrast.
 */
public class LutFilterThree extends LutFilter {

    public LutFilterThree(Context context) {
        super();
    }

    @Override
    public void map(float r, float g, float b, float[] out) {
        float l = (luminance(r, g, b) - 0.5f) * 1.15f + 0.5f;
        out[0] = l;
        out[1] = l;
        out[2] = l;
    }
}

/*
 * Compresses each channel into a raised range: black becomes (0.1, 0.06, 0.1) and white (1.0,
 * 0.94, 0.85), so blue loses the most.
 */
package app.jalvomex.filters;

import android.content.Context;

/**
 * "Valencia": faded, warm look with lifted blacks.
 */
public class LutFilterTwo extends LutFilter {

    public LutFilterTwo(Context context) {
        super();
    }

    @Override
    public void map(float r, float g, float b, float[] out) {
        out[0] = 0.1f + 0.9f * r;
        out[1] = 0.06f + 0.88f * g;
        out[2] = 0.1f + 0.75f * b;
    }
}

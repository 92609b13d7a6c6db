package support.common.util;

import android.content.res.Resources;

public final class DimenUtil {

    private DimenUtil() {
    }

    /** Converts dp to whole pixels with the display density; usable before any context exists. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

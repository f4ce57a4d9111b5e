/*
 * Reads the current display metrics to give the screen width in pixels or dp, the height in
 * pixels, and a pixel-to-dp conversion.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes from the display metrics.
 */
public class UIUtils {
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Unrounded, so 1080 px at density 3 gives 360.0 dp.
        return dm.widthPixels / dm.density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest dp: 75 px at
        // density 2 gives 37.5 + 0.5 = 38.
        return (int) (pxValue / scale + 0.5f);
    }
}

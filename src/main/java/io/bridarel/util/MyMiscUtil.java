/*
 * Static helpers that turn colour strings into ints or tinted drawables through Color.parseColor,
 * and convert dp sizes to pixels using the display density. The colour helpers expect six hex
 * digits after the '#'.
 */
package io.bridarel.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import io.bridarel.base.BaseApplication;

/**
 * Small helpers for colours, drawables, numbers and the app's state.
 */
public class MyMiscUtil {

    /**
     * The drawable tinted in color ("#RRGGBB").
     */
    public static Drawable getColoredResource(int drawableRes, String color) {
        // mutate gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getAppContext(), drawableRes).mutate();
        // SRC_IN keeps the drawable's shape and alpha and replaces the colour of every visible
        // pixel with color.
        drawable.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * color ("#RRGGBB") at percent opacity, e.g. ("#000000", 54) is black at 54 %.
     */
    public static int getColorWithAlpha(String color, int percent) {
        return Color.parseColor(getColorStringWithAlpha(color, percent));
    }

    /**
     * color ("#RRGGBB") at percent opacity as "#AARRGGBB".
     */
    public static String getColorStringWithAlpha(String color, int percent) {
        // For example, percent 54 gives 54 * 255 = 13770, divided by 100f = 137.7, rounded to 138,
        // which formats as "8A"; "#000000" therefore becomes "#8A000000". percent must stay within
        // 0 to 100, or alpha needs three hex digits.
        int alpha = Math.round(percent * 255 / 100f);
        return String.format("#%02X%s", alpha, color.substring(1));
    }

    public static boolean isAppInForeground() {
        return BaseApplication.isAnActivityStarted();
    }

    /**
     * Whether Integer.parseInt takes the string.
     */
    public static boolean isNumeric(String string) {
        try {
            // null, "", " 5", "1.5" and values beyond int range such as "2147483648" all throw
            // NumberFormatException and give false, while "-5" and "+5" pass.
            Integer.parseInt(string);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // For example, 16 dp is 32 px at density 2.0 and 24 px at density 1.5; Math.round gives
        // the nearest whole pixel.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

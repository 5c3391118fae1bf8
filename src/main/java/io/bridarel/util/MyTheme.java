/*
 * Maps a typeface key to a system typeface. The medium key uses the sans-serif-medium family and
 * the bold key uses the bold style of sans-serif. KEY_CONTENT_TYPEFACE, null and any other key get
 * plain sans-serif. Typeface.create is called again on every lookup.
 */
package io.bridarel.util;

import android.graphics.Typeface;

/**
 * The typefaces of the app's content text.
 */
public class MyTheme {
    public static final String KEY_CONTENT_TYPEFACE = "content";
    public static final String KEY_CONTENT_TYPEFACE_MEDIUM = "content_medium";
    public static final String KEY_CONTENT_TYPEFACE_BOLD = "content_bold";

    public static Typeface getTypefaceByKey(String key) {
        if (KEY_CONTENT_TYPEFACE_MEDIUM.equals(key)) {
            return Typeface.create("sans-serif-medium", Typeface.NORMAL);
        } else if (KEY_CONTENT_TYPEFACE_BOLD.equals(key)) {
            return Typeface.create("sans-serif", Typeface.BOLD);
        }
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}

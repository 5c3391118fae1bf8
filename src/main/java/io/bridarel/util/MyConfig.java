/*
 * Reads a config string by resource id from the application context; an unknown id throws
 * Resources.NotFoundException.
 */
package io.bridarel.util;

import io.bridarel.base.BaseApplication;

/**
 * The app's configuration values, kept as string resources (ck_*).
 */
public class MyConfig {

    public String get(int resId) {
        return BaseApplication.getAppContext().getString(resId);
    }
}

/*
 * Keeps the application context in a static field and counts started activities through lifecycle
 * callbacks registered in onCreate, so static code can reach a Context and ask whether any
 * activity is on screen. Both statics are set only in onCreate, so they read null and zero before
 * it runs.
 */
package io.bridarel.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * The app's Application. Holds the application context for code that has none at hand, and
 * counts the app's started activities, so that the app is in the foreground while one is started.
 */
public class BaseApplication extends Application {

    private static Context appContext;
    /**
     * Rises in onActivityStarted and falls in onActivityStopped; when switching from activity A to
     * B, B starts before A stops, so the count goes 1, 2, 1 and never reaches 0 in between.
     */
    private static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        startedActivities = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isAnActivityStarted() {
        return startedActivities > 0;
    }
}

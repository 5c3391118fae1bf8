/*
 * Wraps the private SharedPreferences file "MyMemory". Objects go in as Gson JSON strings and come
 * back decoded into a fresh instance on every read. Alert levels, the refresh flag and generic
 * strings are stored directly. Every read calls prefs() again, so no values are held in memory
 * here. Writes use apply, which updates the in-memory preferences at once and writes to disk in
 * the background. MyRequestHelper also keeps its response cache here through setGeneric and
 * getGeneric.
 */
package io.bridarel.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import io.bridarel.base.BaseApplication;
import io.bridarel.core.ProjectCore;
import io.bridarel.core.UserAuth;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoUser;

/**
 * What the app keeps on the device, in its SharedPreferences; objects are kept as Gson JSON.
 */
public class MyMemory {

    /**
     * Public key for getGeneric and setGeneric, and the one key whose default read is "0" instead
     * of null.
     */
    public static final String keyDataTrackerTimesOpened = "dataTrackerTimesOpened";

    private static final String KEY_USER_AUTH = "userAuth";
    private static final String KEY_CURRENT_PROJECT_CORE = "currentProjectCore";
    private static final String KEY_BDO_USER = "bdoUser";
    private static final String KEY_BDO_BOSS_ALERT_LEVEL = "bdoBossAlertLevel_";
    private static final String KEY_FORCE_REFRESH_CONVERSATIONS = "forceRefreshConversationsFromServer";

    /**
     * Looked up on each call through the application context; MODE_PRIVATE keeps the file to this
     * app.
     */
    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("MyMemory", Context.MODE_PRIVATE);
    }

    private static <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        // Returns null when nothing is stored under key. Otherwise it returns a newly decoded
        // object, so changing that object does not change what is stored until it is written back
        // with setObject.
        return json == null ? null : new Gson().fromJson(json, type);
    }

    private static void setObject(String key, Object object) {
        // A null object stores a null string, which SharedPreferences treats as removing the key,
        // so the next getObject returns null.
        prefs().edit().putString(key, object == null ? null : new Gson().toJson(object)).apply();
    }

    public static UserAuth getUserAuth() {
        return getObject(KEY_USER_AUTH, UserAuth.class);
    }

    public static void setUserAuth(UserAuth userAuth) {
        setObject(KEY_USER_AUTH, userAuth);
    }

    public static ProjectCore getCurrentProjectCore() {
        return getObject(KEY_CURRENT_PROJECT_CORE, ProjectCore.class);
    }

    public static void setCurrentProjectCore(ProjectCore projectCore) {
        setObject(KEY_CURRENT_PROJECT_CORE, projectCore);
    }

    /**
     * The id of the current project, -1 when none is loaded.
     */
    public static int getCurrentProjectId() {
        ProjectCore projectCore = getCurrentProjectCore();
        // Decodes the whole ProjectCore from its JSON on every call.
        return projectCore == null ? -1 : projectCore.getId();
    }

    /**
     * The project container this app is built for (the ck_project_container_id setting).
     */
    public static int _getProjectContainerId() {
        // Integer.parseInt throws NumberFormatException if the ck_project_container_id string is
        // not a whole number.
        return Integer.parseInt(new MyConfig().get(R.string.ck_project_container_id));
    }

    public static BdoUser getBdoUser() {
        return getObject(KEY_BDO_USER, BdoUser.class);
    }

    public static void setBdoUser(BdoUser bdoUser) {
        setObject(KEY_BDO_USER, bdoUser);
    }

    /**
     * 0 none, 1 silent, 2 normal (a boss never set), 3 loud.
     */
    public static int getBdoBossAlertLevel(int bId) {
        // The level is kept per boss under the prefix followed by the id; for example, bId 7 uses
        // the key "bdoBossAlertLevel_7".
        return prefs().getInt(KEY_BDO_BOSS_ALERT_LEVEL + bId, 2);
    }

    public static void setBdoBossAlertLevel(int level, int bId) {
        prefs().edit().putInt(KEY_BDO_BOSS_ALERT_LEVEL + bId, level).apply();
    }

    public static void setForceRefreshConversationsFromServer(boolean forceRefresh) {
        prefs().edit().putBoolean(KEY_FORCE_REFRESH_CONVERSATIONS, forceRefresh).apply();
    }

    /**
     * The text kept under key; keyDataTrackerTimesOpened reads "0" before the first opening,
     * other keys null.
     */
    public static String getGeneric(String key) {
        return prefs().getString(key, keyDataTrackerTimesOpened.equals(key) ? "0" : null);
    }

    public static void setGeneric(String key, String value) {
        // A null value removes the key, after which getGeneric returns its default again.
        prefs().edit().putString(key, value).apply();
    }
}

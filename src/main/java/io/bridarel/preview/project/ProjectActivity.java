/*
 * Drives the first launch as a chain of asynchronous steps. boot signs in an anonymous user only
 * when MyMemory has none, and loadProject then posts the project container id. Its success
 * callback stores the core, starts MyMqttService, subscribes the user topic and shows a module.
 * Each step starts only from the previous step's success callback, and any failure hides the
 * spinner and shows the error in a toast. Modules reach back through the public loading, toolbar
 * and launchModule methods, which ModuleFragment gets by casting its host.
 */
package io.bridarel.preview.project;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import io.bridarel.base.BaseActivity;
import io.bridarel.base.BaseApplication;
import io.bridarel.core.ModuleHeader;
import io.bridarel.core.ProjectCore;
import io.bridarel.core.UserAuth;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.custom.bosstimer.BossTimerFragment;
import io.bridarel.preview.project.module.custom.datatracker.DataTrackerFragment;
import io.bridarel.preview.project.module.custom.energytracker.EnergyTrackerFragment;
import io.bridarel.preview.project.module.portal.PortalFragment;
import io.bridarel.util.MyAdvancedJSONParseCallback;
import io.bridarel.util.MyJSONParse;
import io.bridarel.util.MyMemory;
import io.bridarel.util.internet.MyRequestCallback;
import io.bridarel.util.internet.MyRequestHelper;
import io.bridarel.util.internet.MyResponse;
import io.bridarel.util.internet.MyUrlConfig;
import io.bridarel.util.mqtt.MyMqttActionHelper;
import io.bridarel.util.mqtt.MyMqttService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's start and the host of its modules. Once per launch it makes sure there is a user
 * (a new anonymous one on a new install), loads the project's core, starts the MQTT service,
 * subscribes the user's own topic and shows the module whose pmId the intent carries, else the
 * first module of the project.
 */
public class ProjectActivity extends BaseActivity {

    /** The pmId of the module to show (an int extra), as internal links carry it. */
    public static final String EXTRA_PM_ID = "pmId";

    private CircularProgressBar cpb_loading;
    /**
     * Made visible only by startLoadingAndMakeScreenUnclickable; every stopLoading call hides it
     * again.
     */
    private View v_unclickable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);
        cpb_loading = (CircularProgressBar) findViewById(R.id.cpb_loading);
        v_unclickable = findViewById(R.id.v_unclickable);
        // A saved state means the activity is being recreated, for example after a rotation, and
        // the fragment manager restores the module that was shown; so the sign-in and load chain
        // runs only on a fresh start.
        if (savedInstanceState == null) {
            boot();
        }
    }

    private void boot() {
        // Passing 0 leaves the spinner's current drawable in place.
        startLoading(0);
        if (MyMemory.getUserAuth() == null) {
            request(MyUrlConfig.LOGIN_NEW_ANONYMOUS_USER, new HashMap<String, String>(), UserAuth.class, new MyAdvancedJSONParseCallback() {
                @Override
                public void onParseFinished(Object object) {
                    // The user must be stored before loadProject runs, because loadProject's
                    // callback reads getUserId to build the topic.
                    MyMemory.setUserAuth((UserAuth) object);
                    loadProject();
                }

                @Override
                public void onParseFailed(Exception exception) {
                    // A failed sign-in ends the chain here: the project is never requested and
                    // nothing retries.
                    stopLoading("Could not sign in: " + exception.getMessage());
                }
            });
        } else {
            loadProject();
        }
    }

    private void loadProject() {
        Map<String, String> postPairs = new HashMap<>();
        postPairs.put("projectContainerId", Integer.toString(MyMemory._getProjectContainerId()));
        request(MyUrlConfig.GET_PROJECT_CONTAINER_CORE, postPairs, ProjectCore.class, new MyAdvancedJSONParseCallback() {
            @Override
            public void onParseFinished(Object object) {
                ProjectCore projectCore = (ProjectCore) object;
                MyMemory.setCurrentProjectCore(projectCore);
                startService(new Intent(ProjectActivity.this, MyMqttService.class));
                // Runs after startService on the line above; the topic is built from the stored
                // user id, so user 42 gives "bridarel/user/42".
                MyMqttActionHelper.subscribeIfNotAlreadySubscribed((BaseApplication) getApplication(),
                        "bridarel/user/" + Integer.toString(MyMemory.getUserAuth().getUserId()));
                stopLoading();
                // The user may have left while the project loaded.
                if (isDestroyed()) return;
                // A missing extra gives -1; unless some module has pmId -1, findModuleHeader then
                // falls back to the first module.
                launchModule(findModuleHeader(projectCore, getIntent().getIntExtra(EXTRA_PM_ID, -1)));
            }

            @Override
            public void onParseFailed(Exception exception) {
                stopLoading("Could not load the project: " + exception.getMessage());
            }
        });
    }

    /**
     * Posts postPairs to the url under urlKey and parses the answer as type.
     */
    private void request(String urlKey, Map<String, String> postPairs, final Class<?> type, final MyAdvancedJSONParseCallback callback) {
        // A network failure is also sent to onParseFailed, so each caller handles network and
        // parse errors in one place; a successful body goes on to the asynchronous JSON parse.
        new MyRequestHelper().setMyUrl(MyUrlConfig.getMyURL(urlKey)).setPostPairs(postPairs).request(new MyRequestCallback() {
            @Override
            public void onFailure(MyResponse myResponse, IOException ioException) {
                callback.onParseFailed(ioException);
            }

            @Override
            public void onSuccess(MyResponse myResponse, String responseString) {
                MyJSONParse.asyncParse(responseString, type, callback);
            }
        });
    }

    /**
     * The module header with pmId, else the project's first.
     */
    private static ModuleHeader findModuleHeader(ProjectCore projectCore, int pmId) {
        // If several headers share the pmId, the first one in list order wins.
        for (ModuleHeader moduleHeader : projectCore.getModuleHeaders()) {
            if (moduleHeader.getPmId() == pmId) {
                return moduleHeader;
            }
        }
        // With no match, for example pmId -1, the first module is used; the list must not be
        // empty, because get(0) throws IndexOutOfBoundsException on an empty list.
        return projectCore.getModuleHeaders().get(0);
    }

    /**
     * Shows the module's fragment in the content frame, chosen by the module's type.
     */
    public void launchModule(ModuleHeader moduleHeader) {
        Fragment fragment;
        // Chooses by module type, not by pmId: 1 is the portal, 101 the boss timer, 102 the data
        // tracker and 103 the energy tracker.
        switch (moduleHeader.getId()) {
            case 1:
                fragment = PortalFragment.newInstance(moduleHeader);
                break;
            case 101:
                fragment = BossTimerFragment.newInstance(moduleHeader);
                break;
            case 102:
                fragment = DataTrackerFragment.newInstance(moduleHeader);
                break;
            case 103:
                fragment = EnergyTrackerFragment.newInstance(moduleHeader);
                break;
            default:
                // An unknown type only shows a toast and returns, so the fragment already in
                // fl_content stays shown.
                Toast.makeText(this, R.string.toast_module_not_available, Toast.LENGTH_LONG).show();
                return;
        }
        // replace removes whatever fragment fl_content holds, so only one module is shown at a
        // time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Shows the loading indicator, in color unless it is 0.
     */
    public void startLoading(int color) {
        // A 0 color keeps the drawable from the last colored call, so a color stays in place until
        // another nonzero color replaces it.
        if (color != 0) {
            cpb_loading.setIndeterminateDrawable(new CircularProgressDrawable.Builder(this).color(color).build());
        }
        cpb_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the loading indicator over an overlay that takes the screen's touches.
     */
    public void startLoadingAndMakeScreenUnclickable(int color) {
        startLoading(color);
        v_unclickable.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        // Hides both the spinner and the overlay, whichever start method was used.
        cpb_loading.setVisibility(View.GONE);
        v_unclickable.setVisibility(View.GONE);
    }

    public void stopLoading(String message) {
        stopLoading();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The platform's status bar height, 0 if it has none.
     */
    public int _getStatusBarHeight() {
        // getIdentifier returns 0 when the platform has no such dimen, and the check turns that
        // into 0; otherwise the height comes in pixels for this screen's density.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

package io.bridarel.util.link;

import android.content.Context;
import android.content.Intent;

import io.bridarel.base.BaseApplication;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.preview.project.module.customlist.CustomListRowActivity;

/**
 * Opens the app's internal links from any context:
 * "internal://&lt;pmId&gt;/projectActivity" shows module pmId in ProjectActivity;
 * "internal://&lt;pmId&gt;/customListRowActivity/&lt;rowId&gt;" shows that row of custom list pmId;
 * anything else, null or empty opens the app.
 */
public class MyLinkHelper {

    private static final String INTERNAL = "internal://";

    public static void goToLink(String link) {
        BaseApplication.getAppContext().startActivity(getLinkIntent(link));
    }

    /**
     * The Intent that goToLink starts for link.
     */
    public static Intent getLinkIntent(String link) {
        Context context = BaseApplication.getAppContext();
        Intent intent = new Intent(context, ProjectActivity.class);
        // Any link that does not start with the prefix keeps the plain ProjectActivity intent with
        // no extras.
        if (link != null && link.startsWith(INTERNAL)) {
            String[] parts = link.substring(INTERNAL.length()).split("/");
            int pmId = Integer.parseInt(parts[0]);
            if (parts.length > 2 && parts[1].equals("customListRowActivity")) {
                intent = new Intent(context, CustomListRowActivity.class);
                intent.putExtra(CustomListRowActivity.EXTRA_PM_ID, pmId);
                intent.putExtra(CustomListRowActivity.EXTRA_ROW_ID, Integer.parseInt(parts[2]));
            } else if (parts.length > 1 && parts[1].equals("projectActivity")) {
                intent.putExtra(ProjectActivity.EXTRA_PM_ID, pmId);
            }
        }
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}

/*
 * Checks that an internal link naming customListRowActivity starts CustomListRowActivity, and that
 * the activity, built from the started intent, loads the row from the stub server and shows its
 * title.
 */
package io.bridarel.util.link;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import io.bridarel.TestSupport;
import io.bridarel.preview.R;
import io.bridarel.preview.project.module.customlist.CustomListRowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyLinkHelperTest {

    @Test
    public void helpCardLinkOpensTheRowOfTheCustomList() {
        TestSupport.server();
        MyLinkHelper.goToLink("internal://697/customListRowActivity/14906");

        // Robolectric does not launch started activities; it records the intent, and the activity
        // is built from that intent by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomListRowActivity.class.getName(), started.getComponent().getClassName());
        final CustomListRowActivity activity = Robolectric.buildActivity(CustomListRowActivity.class, started).setup().get();
        // The title arrives asynchronously, so the test waits for any text before comparing it.
        TestSupport.waitUntil("the help card", () -> ((TextView) activity.findViewById(R.id.tv_title)).length() > 0);
        assertEquals("Boss Timer access", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}

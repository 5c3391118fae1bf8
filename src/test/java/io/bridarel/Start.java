/*
 * Prints what the app's screen shows after a normal start. The broker and StubServer are started,
 * and MyMqttService is registered for binding, before the launch, because the boot binds that
 * service. The "module" system property picks the pmId to open; 0, the default, opens as the
 * launcher does. After a module shows and cpb_loading is gone, the main looper keeps being idled,
 * and then the visible texts and the latest toast are printed.
 */
package io.bridarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: runs the stand-in server and mosquitto, launches ProjectActivity in its host
 * (Robolectric) as the launcher does (or on module -Dmodule=pmId, as an internal link does), lets
 * the boot and the module's loading finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.ensureMosquitto();
        TestSupport.server();
        TestSupport.connectMqttService();
        final ProjectActivity activity = TestSupport.launch(Integer.getInteger("module", 0));
        TestSupport.waitUntil("the first module", () -> TestSupport.shownModule(activity) != null
                && activity.findViewById(R.id.cpb_loading).getVisibility() == View.GONE);
        // Fifty rounds of 20 ms give about one second for work posted after the loading finished
        // to reach the screen.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder screen = new StringBuilder("\n=== screen: " + activity.getTitle() + " ===\n");
        printTexts(activity.getWindow().getDecorView(), screen);
        if (ShadowToast.getLatestToast() != null) {
            screen.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.println(screen);
    }

    private static void printTexts(View view, StringBuilder screen) {
        // isShown is false when the view or any of its ancestors is hidden, so a whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}

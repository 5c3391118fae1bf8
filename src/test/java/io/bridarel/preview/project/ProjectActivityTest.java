/*
 * Launches ProjectActivity against StubServer, then checks what its boot stores in MyMemory and
 * which fragment ends up in fl_content. Each test lets TestSupport.waitUntil drive the main looper
 * until the boot's requests have been answered.
 */
package io.bridarel.preview.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import io.bridarel.TestSupport;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.project.module.custom.energytracker.EnergyTrackerFragment;
import io.bridarel.preview.project.module.portal.PortalFragment;
import io.bridarel.util.MyMemory;
import io.bridarel.util.link.MyLinkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectActivityTest {

    @Test
    public void newInstallSignsInLoadsTheProjectAndShowsItsFirstModule() {
        // No auth is stored at the start, so the boot has to sign the user in itself.
        assertEquals(null, MyMemory.getUserAuth());
        assertTrue(TestSupport.launchModule(0) instanceof PortalFragment);
        assertTrue(MyMemory.getUserAuth().getUserId() > 0);
        // Project 41, with pmId 613 at header index 1, is what StubServer serves; 613 is the
        // module BossTimerFragmentTest opens.
        assertEquals(41, MyMemory.getCurrentProjectId());
        assertEquals(613, MyMemory.getCurrentProjectCore().getModuleHeaders().get(1).getPmId());
    }

    @Test
    public void internalLinkShowsTheModuleItNames() {
        TestSupport.server();
        final ProjectActivity activity = Robolectric.buildActivity(ProjectActivity.class,
                MyLinkHelper.getLinkIntent("internal://615/projectActivity")).setup().get();
        TestSupport.waitUntil("the linked module", () -> TestSupport.shownModule(activity) != null);
        assertTrue(TestSupport.shownModule(activity) instanceof EnergyTrackerFragment);
    }

    @Test
    public void leavingDuringTheBootDoesNotCrash() {
        TestSupport.server();
        // The activity is destroyed right after setup, so the boot's answers arrive on a destroyed
        // activity. The test passes if they run without throwing and the project is still stored.
        Robolectric.buildActivity(ProjectActivity.class).setup().pause().stop().destroy();
        TestSupport.waitUntil("the project", () -> MyMemory.getCurrentProjectCore() != null);
    }

    @Test
    public void moduleOfAnotherTypeIsRefused() {
        ProjectActivity activity = TestSupport.launch(0);
        TestSupport.waitUntil("the first module", () -> TestSupport.shownModule(activity) != null);
        ModuleHeader conversations = MyMemory.getCurrentProjectCore().getModuleHeaders().get(4);
        // Pins the fixture, so the refusal below is tested with this header.
        assertEquals(17, conversations.getId());

        activity.launchModule(conversations);
        // Runs pending fragment transactions now, so a wrongly accepted module would already have
        // replaced PortalFragment.
        activity.getSupportFragmentManager().executePendingTransactions();

        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("This module is not available in this app.", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.shownModule(activity) instanceof PortalFragment);
    }
}

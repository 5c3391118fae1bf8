/*
 * Launches the app with TestSupport.launch(0) and checks how the portal lays out its rows: a hero
 * row in the parallax container, then tiles, text and gallery rows in ll_main. It also checks that
 * tiles and the hero's module view launch their modules, that a portal without a leading hero
 * hides the parallax area, and that a failed request ends loading with a toast. find collects
 * views of one type in layout order. showPortal builds a ModuleHeader from JSON with Jackson and
 * passes it to launchModule, which replaces the shown module. Rows arrive asynchronously, so every
 * check that depends on them polls with waitUntil.
 */
package io.bridarel.preview.project.module.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.bridarel.TestSupport;
import io.bridarel.core.ModuleHeader;
import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.preview.project.module.custom.bosstimer.BossTimerFragment;
import io.bridarel.preview.project.module.custom.energytracker.EnergyTrackerFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The portal as the app's first module, against the stand-in's portal rows. */
@RunWith(RobolectricTestRunner.class)
public class PortalFragmentTest {

    /** Launches the app plainly and waits until the portal (pmId 600) has shown its rows. */
    private static ProjectActivity launchPortal() {
        final ProjectActivity activity = TestSupport.launch(0);
        // ll_main holds three rows; the hero is not among them because it sits in the parallax
        // container.
        TestSupport.waitUntil("the portal's rows", () -> TestSupport.shownModule(activity) instanceof PortalFragment
                && mainRows(activity).getChildCount() == 3);
        return activity;
    }

    private static LinearLayout mainRows(ProjectActivity activity) {
        return (LinearLayout) TestSupport.shownModule(activity).getView().findViewById(R.id.ll_main);
    }

    /** The views of type in the tree under view, in layout order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // The node is added before its children, which keeps preorder; the same list is filled and
        // returned.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Shows a portal module of pmId in the running app, as launchModule does for a module header. */
    private static void showPortal(ProjectActivity activity, int pmId) throws Exception {
        // Only pmId varies; the id, name and colours are fixed.
        activity.launchModule(new ObjectMapper().readValue("{\"id\": 1, \"pmId\": " + pmId
                + ", \"name\": \"Portal\", \"bgColor\": \"#3F51B5\", \"textColor\": \"#FFFFFF\"}", ModuleHeader.class));
    }

    @Test
    public void showsTheRowsInOrderWithTheHeroInTheParallaxContainer() {
        final ProjectActivity activity = launchPortal();
        View root = TestSupport.shownModule(activity).getView();
        assertEquals("Home", activity.getTitle().toString());
        // The loading indicator is hidden once the rows are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.cpb_loading).getVisibility());

        ViewGroup parallax = (ViewGroup) root.findViewById(R.id.rl_parallax_container);
        assertEquals(View.VISIBLE, parallax.getVisibility());
        assertEquals(613, ((HeroRowView) parallax.getChildAt(0)).getModuleView().getModuleHeader().getPmId());
        // The hero row is stretched to the width of the parallax container.
        assertEquals(parallax.getWidth(), parallax.getChildAt(0).getWidth());

        LinearLayout ll_main = mainRows(activity);
        List<String> tiles = new ArrayList<>();
        for (ModuleView moduleView : find(ll_main.getChildAt(0), ModuleView.class, new ArrayList<ModuleView>())) {
            tiles.add(((TextView) moduleView.findViewById(R.id.tv_module_name)).getText().toString());
        }
        assertEquals("[Boss Timer, Data Tracker, Energy Tracker]", tiles.toString());
        assertTrue(ll_main.getChildAt(1) instanceof TextRowView);
        assertTrue(((TextView) ll_main.getChildAt(1).findViewById(R.id.tv_text)).getText().toString().startsWith("Welcome!"));

        final List<ImageView> images = find(ll_main.getChildAt(2), ImageView.class, new ArrayList<ImageView>());
        // The third row is a gallery that holds three ImageViews.
        assertTrue(ll_main.getChildAt(2) instanceof GalleryImagesRowView);
        assertEquals(3, images.size());
        // the stand-in serves the placeholder images; each view gets its decoded bitmap
        TestSupport.waitUntil("the gallery's images", () -> {
            for (ImageView image : images) {
                if (!(image.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) image.getDrawable()).getBitmap() == null
                        || ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() != 48) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void aModuleTileAndTheHerosModuleViewLaunchTheirModules() {
        final ProjectActivity activity = launchPortal();
        List<ModuleView> tiles = find(mainRows(activity).getChildAt(0), ModuleView.class, new ArrayList<ModuleView>());
        // Index 2 is the Energy Tracker tile, following the tile order asserted in the first test.
        tiles.get(2).performClick();
        TestSupport.waitUntil("the Energy Tracker", () -> TestSupport.shownModule(activity) instanceof EnergyTrackerFragment);

        // A second launch gives a fresh portal, since the first activity now shows the Energy
        // Tracker.
        final ProjectActivity second = launchPortal();
        ViewGroup parallax = (ViewGroup) TestSupport.shownModule(second).getView().findViewById(R.id.rl_parallax_container);
        ((HeroRowView) parallax.getChildAt(0)).getModuleView().performClick();
        TestSupport.waitUntil("the Boss Timer", () -> TestSupport.shownModule(second) instanceof BossTimerFragment);
    }

    @Test
    public void aFirstRowThatIsNoHeroHidesTheParallaxArea() throws Exception {
        final ProjectActivity activity = launchPortal();
        showPortal(activity, 601);
        // The view may still be null right after launchModule, so both it and the two-row count
        // are polled.
        TestSupport.waitUntil("the second portal", () -> TestSupport.shownModule(activity).getView() != null
                && mainRows(activity).getChildCount() == 2);
        View root = TestSupport.shownModule(activity).getView();
        assertEquals(View.GONE, root.findViewById(R.id.rl_parallax_container).getVisibility());
        // The v_anchor view is hidden together with the parallax area.
        assertEquals(View.GONE, root.findViewById(R.id.v_anchor).getVisibility());
        assertTrue(mainRows(activity).getChildAt(0) instanceof TextRowView);
        assertTrue(mainRows(activity).getChildAt(1) instanceof ModuleHeaderRowView);
    }

    @Test
    public void aFailedRequestStopsTheLoadingWithItsMessage() throws Exception {
        final ProjectActivity activity = launchPortal();
        // the stand-in has no portal 699 and answers 500
        showPortal(activity, 699);
        TestSupport.waitUntil("the failure's message", () -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the loading indicator still goes away and no rows are added.
        assertEquals(View.GONE, activity.findViewById(R.id.cpb_loading).getVisibility());
        assertEquals(0, mainRows(activity).getChildCount());
    }
}

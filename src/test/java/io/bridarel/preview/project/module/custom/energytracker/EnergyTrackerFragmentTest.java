/*
 * Checks the Energy Tracker against the character list stored in MyMemory under
 * EnergyTrackerModel.keyUserCharacters, a JSON array of objects with a name. The fragment shows
 * one RecyclerView card per entry in stored order, and its add button starts AddCharacterActivity.
 * launchEnergyTracker waits for both the fragment and its view, because every assertion looks
 * views up under it.
 */
package io.bridarel.preview.project.module.custom.energytracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.bridarel.TestSupport;
import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.util.MyMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Energy Tracker (pmId 615) as an internal link opens it, with the characters stored on the device. */
@RunWith(RobolectricTestRunner.class)
public class EnergyTrackerFragmentTest {

    private static ProjectActivity launchEnergyTracker() {
        final ProjectActivity activity = TestSupport.launch(615);
        // The fragment can be the shown module before its view exists, hence the second condition.
        TestSupport.waitUntil("the Energy Tracker", () -> TestSupport.shownModule(activity) instanceof EnergyTrackerFragment
                && TestSupport.shownModule(activity).getView() != null);
        return activity;
    }

    @Test
    public void showsAStoredCharacterPerCard() {
        // Stored before the launch, so the fragment finds the characters when it builds its list.
        MyMemory.setGeneric(EnergyTrackerModel.keyUserCharacters, "[{\"name\": \"Aria\"}, {\"name\": \"Brom\"}]");
        View root = TestSupport.shownModule(launchEnergyTracker()).getView();
        assertEquals("Hello World!", ((TextView) root.findViewById(R.id.tv_test)).getText().toString());
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.rv_list_characters);
        // The cards are laid out after the view appears, so their count is polled.
        TestSupport.waitUntil("two cards", () -> list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertEquals(i == 0 ? "Aria" : "Brom",
                    ((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void showsAnEmptyListWithoutStoredCharacters() {
        View root = TestSupport.shownModule(launchEnergyTracker()).getView();
        // Without stored data the adapter has no items.
        assertEquals(0, ((RecyclerView) root.findViewById(R.id.rv_list_characters)).getAdapter().getItemCount());
    }

    @Test
    public void theAddButtonOpensAddCharacterActivity() {
        ProjectActivity activity = launchEnergyTracker();
        activity.findViewById(R.id.fab_add_character).performClick();
        // The shadow only records the start, so the test builds AddCharacterActivity itself from
        // the recorded intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCharacterActivity.class.getName(), started.getComponent().getClassName());
        AddCharacterActivity addCharacter = Robolectric.buildActivity(AddCharacterActivity.class, started).setup().get();
        assertEquals("Add a character", ((TextView) addCharacter.findViewById(R.id.tv_add_character_title)).getText().toString());
    }
}

/*
 * Drives the Data Tracker module under Robolectric. Each test opens it through TestSupport and
 * waits for the child fragment's input form, then reads and clicks real views. Together the tests
 * check how the form is built, the priority toggle, submission and the per-field reset, the table
 * in view mode, CSV mail written to DataTrackerBackend's outbox, and the help-card counter. The
 * helpers chain together: child finds the fragment in fl_fragment_container, and rows, row, widget
 * and text walk from its ll_inputs list down to the first view of each row's rl_input_container.
 * Form building, submission and mode switches all finish after the test's call returns, so every
 * check that depends on them polls with waitUntil instead of asserting at once.
 */
package io.bridarel.preview.project.module.custom.datatracker;

import static io.bridarel.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import io.bridarel.TestSupport;
import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.preview.project.module.custom.datatracker.input.DataTrackerInputModel;
import io.bridarel.preview.project.module.custom.datatracker.input.DataTrackerInputSpinnerAdapter;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoDataRowConfig;
import io.bridarel.preview.project.module.custom.datatracker.objects.BdoExperiment;
import io.bridarel.preview.project.module.customlist.CustomListRowActivity;
import io.bridarel.util.MyMemory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DataTrackerBackend;

@RunWith(RobolectricTestRunner.class)
public class DataTrackerFragmentTest {

    /** Launches the Data Tracker as an internal link does and waits for the first experiment's form. */
    private static DataTrackerFragment open() {
        // Polls for at least one row because the form is only built after the experiments arrive;
        // until then rows reports 0 rather than failing.
        final DataTrackerFragment module = (DataTrackerFragment) TestSupport.launchModule(614);
        waitUntil("the input form", () -> rows(module) > 0);
        return module;
    }

    /**
     * Returns null while no child fragment is attached or its view is not yet created, so
     * conditions passed to waitUntil can call it early without throwing.
     */
    private static View child(DataTrackerFragment module) {
        Fragment child = module.getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        return child == null ? null : child.getView();
    }

    /**
     * Yields 0 instead of throwing when there is no child or the child has no ll_inputs, as in
     * view mode, which makes it usable as a polling condition.
     */
    private static int rows(DataTrackerFragment module) {
        View child = child(module);
        LinearLayout ll_inputs = child == null ? null : (LinearLayout) child.findViewById(R.id.ll_inputs);
        return ll_inputs == null ? 0 : ll_inputs.getChildCount();
    }

    /**
     * Unlike rows, this assumes the input form is shown and throws a NullPointerException
     * otherwise.
     */
    private static View row(DataTrackerFragment module, int i) {
        return ((LinearLayout) child(module).findViewById(R.id.ll_inputs)).getChildAt(i);
    }

    /**
     * The input is the first child of the row's rl_input_container, and its class follows the
     * config type: EditText, CheckBox or Spinner.
     */
    private static View widget(DataTrackerFragment module, int i) {
        return ((ViewGroup) row(module, i).findViewById(R.id.rl_input_container)).getChildAt(0);
    }

    /**
     * Casts to EditText, so it only works for text and number rows, which are rows 0 to 3 of the
     * first experiment.
     */
    private static String text(DataTrackerFragment module, int i) {
        return ((EditText) widget(module, i)).getText().toString();
    }

    /**
     * Collects the texts of every cell of table row i in column order; row 0 is the header in
     * these tests.
     */
    private static List<String> cells(TableLayout table, int i) {
        List<String> cells = new ArrayList<>();
        TableRow row = (TableRow) table.getChildAt(i);
        for (int c = 0; c < row.getChildCount(); c++) {
            cells.add(((TextView) row.getChildAt(c)).getText().toString());
        }
        return cells;
    }

    /**
     * Reads the latest alert dialog, so it must run straight after the click. Only the positive
     * button submits, and the submission completes later, which is why callers then wait for the
     * reset.
     */
    private static void submitAndConfirm(DataTrackerFragment module) {
        child(module).findViewById(R.id.fab_submit_data).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to submit?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * rl_mode_container flips between input and view mode. The wait ends only once the new child
     * contains layoutId, for example tl_main or b_send_csv.
     */
    private static void switchMode(DataTrackerFragment module, final int layoutId) {
        module.rl_mode_container.performClick();
        waitUntil("the other mode", () -> child(module) != null && child(module).findViewById(layoutId) != null);
    }

    /**
     * Searches depth-first in preorder and returns the first match, or null if there is none; it
     * reaches the dialog's EditText without knowing its layout id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The prefix ends in "-", so a longer address that starts with the same text does not match.
     * File.listFiles returns null when the directory is missing, and that case becomes an empty
     * array.
     */
    private static File[] outbox(final String email) {
        File[] files = DataTrackerBackend.OUTBOX.listFiles((dir, name) -> name.startsWith(email + "-"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void experimentsSpinnerBuildsOneRowPerConfigAndPriorityToggleHidesLowRows() {
        DataTrackerFragment module = open();
        Spinner experiments = module.s_experiments;
        assertEquals(2, experiments.getAdapter().getCount());
        // The closed spinner shows the first experiment's name in android.R.id.text1.
        assertEquals("Grinding session", ((TextView) experiments.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        // The adapter's items are BdoExperiment objects, not strings.
        assertEquals("Enhancement attempts", ((BdoExperiment) experiments.getItemAtPosition(1)).getName());

        // string, int, int, string, boolean, option: one row each, labelled, of the matching widget
        assertEquals(6, rows(module));
        assertEquals("Session #", ((TextView) row(module, 1).findViewById(R.id.tv_label)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) widget(module, 0)).getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) widget(module, 1)).getInputType());
        // The second int row starts with its default "0". Row 1 is not prefilled the same way, as
        // the CSV test later shows an empty cell for it.
        assertEquals("0", text(module, 2));
        assertTrue(widget(module, 4) instanceof CheckBox);
        Spinner drop = (Spinner) widget(module, 5);
        // The option row has four entries, and "Select" is selected when the form opens.
        assertEquals(4, drop.getCount());
        assertEquals("Select", drop.getSelectedItem());

        // the form opens with the priority rows only; the toggle shows the rest, then hides them again
        int[] expectedShown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE};
        // Rows 0 to 2 are the priority rows; rows 3 to 5 stay GONE until the toggle is pressed.
        for (int i = 0; i < 6; i++) assertEquals("row " + i, expectedShown[i], row(module, i).getVisibility());
        View toggle = child(module).findViewById(R.id.fab_priority_field_control);
        toggle.performClick();
        for (int i = 0; i < 6; i++) assertEquals(View.VISIBLE, row(module, i).getVisibility());
        assertEquals("Now showing advanced fields.", ShadowToast.getTextOfLatestToast());
        toggle.performClick();
        assertEquals(View.GONE, row(module, 5).getVisibility());
        // Hiding the rows again shows a dialog whose message starts with "Note:", whereas showing
        // them gave only a toast.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Note:"));

        // the second experiment: its own configs, the option default first, the boolean default checked
        experiments.setSelection(1, false); // the one-argument form would also fire the listener from the shadow
        // The form for the second experiment is rebuilt after the selection, so the test waits for
        // its four rows.
        waitUntil("the second form", () -> rows(module) == 4);
        assertEquals("Item", ((TextView) row(module, 0).findViewById(R.id.tv_label)).getText().toString());
        // The option default "Fail" is the selected entry, and the boolean default leaves the box
        // checked.
        assertEquals("Fail", ((Spinner) widget(module, 2)).getSelectedItem());
        assertTrue(((CheckBox) widget(module, 3)).isChecked());
    }

    @Test
    public void submitStoresRowAndResetsFieldsByRetainModeAndViewShowsTable() {
        final DataTrackerFragment module = open();
        ((EditText) widget(module, 0)).setText("Velia");
        ((EditText) widget(module, 1)).setText("7");
        ((EditText) widget(module, 2)).setText("1200");
        ((EditText) widget(module, 3)).setText("20:15");
        ((CheckBox) widget(module, 4)).setChecked(true);
        ((Spinner) widget(module, 5)).setSelection(2);
        // Spinner position 2 is stored as "Rare", as the table check below shows.
        submitAndConfirm(module);
        // The reset runs only after the submission is answered; row 2 going back to "0" marks it.
        waitUntil("the reset after the first row", () -> text(module, 2).equals("0"));

        // previous keeps, increment adds one, default restores, current time writes "Now"
        assertEquals("Velia", text(module, 0));
        // The increment row goes from 7 to 8, row 0 keeps "Velia", and the time row is set to the
        // literal "Now".
        assertEquals("8", text(module, 1));
        assertEquals("Now", text(module, 3));
        assertTrue(((CheckBox) widget(module, 4)).isChecked());
        assertEquals("Select", ((Spinner) widget(module, 5)).getSelectedItem());

        submitAndConfirm(module);
        // A second submission turns 8 into 9, so the increment applies on every submission and not
        // only once.
        waitUntil("the reset after the second row", () -> text(module, 1).equals("9"));

        switchMode(module, R.id.tl_main);
        final TableLayout table = (TableLayout) child(module).findViewById(R.id.tl_main);
        // Three children: the header plus the two stored rows.
        waitUntil("the table", () -> table.getChildCount() == 3);
        assertEquals(Arrays.asList("Location", "Session #", "Silver earned", "Started at", "Buffs active", "Best drop"), cells(table, 0));
        assertEquals(Arrays.asList("Velia", "7", "1200", "20:15", "true", "Rare"), cells(table, 1));
        // The second row stores the values left by the reset, including the literal "Now" and the
        // unselected "Select".
        assertEquals(Arrays.asList("Velia", "8", "0", "Now", "true", "Select"), cells(table, 2));
        assertEquals(View.GONE, child(module).findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void viewModeShowsEmptyMessageWithoutRows() {
        final DataTrackerFragment module = open();
        switchMode(module, R.id.tl_main);
        final TextView empty = (TextView) child(module).findViewById(R.id.tv_empty);
        // The empty message appears asynchronously, once the experiment's rows have been loaded
        // and found to be empty.
        waitUntil("the empty message", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You haven't entered any data for this experiment yet.", empty.getText().toString());
        assertEquals(0, ((TableLayout) child(module).findViewById(R.id.tl_main)).getChildCount());
        // With no rows there is nothing to send, so the send button stays hidden.
        assertEquals(View.GONE, child(module).findViewById(R.id.b_send_csv).getVisibility());
    }

    @Test
    public void sendCsvWritesTheRowsToTheTypedEmailAndRefusesANonEmail() throws Exception {
        final DataTrackerFragment module = open();
        ((EditText) widget(module, 0)).setText("Calpheon, north");
        ((EditText) widget(module, 2)).setText("350");
        submitAndConfirm(module);
        waitUntil("the reset", () -> text(module, 2).equals("0"));
        // Waiting for b_send_csv instead of tl_main also confirms view mode, where the send button
        // lives.
        switchMode(module, R.id.b_send_csv);
        final View send = child(module).findViewById(R.id.b_send_csv);
        waitUntil("the send button", () -> send.getVisibility() == View.VISIBLE);

        // System.nanoTime makes the address unique, so files left in the outbox by earlier runs
        // are never counted.
        final String email = "dt" + System.nanoTime() + "@example.com";
        // The invalid address goes first, so the valid one's file is the only one the outbox can
        // hold afterwards.
        for (String typed : new String[] {"not-an-email", email}) {
            send.performClick();
            // The prompt is a support-library AlertDialog, so it is reached through ShadowDialog
            // rather than ShadowAlertDialog.
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
            // Only the input class is compared; masking drops any variation flags the field may
            // carry.
            assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
            input.setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            final String toast = typed.equals(email) ? "Successfully attempted to email CSV of your experiment data to: " + email : "Failed to send email.";
            waitUntil("the answer for " + typed, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(0, outbox("not-an-email").length);
        File[] mails = outbox(email);
        assertEquals(1, mails.length);
        // The CSV uses CRLF line ends; the file is deleted once read.
        String[] lines = new String(Files.readAllBytes(mails[0].toPath()), StandardCharsets.UTF_8).split("\r\n");
        mails[0].delete();
        assertEquals(2, lines.length);
        // The CSV puts a Timestamp column before the field labels.
        assertEquals("Timestamp,Location,Session #,Silver earned,Started at,Buffs active,Best drop", lines[0]);
        // The line is checked with endsWith because the timestamp differs on each run. The field
        // containing a comma is quoted, the untouched Session # is empty and the unticked box is
        // false.
        assertTrue(lines[1], lines[1].endsWith(",\"Calpheon, north\",,350,Now,false,Select"));
    }

    @Test
    public void aCapitalisedOptionTypeAndAnUnknownTypeStillBuildTheirRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds a row directly, without the fragment. The default "Med" is moved to the front and
        // the other options keep their order: Low, High.
        View option = DataTrackerInputModel.getConfigInput(config("Option:Low,Med,High", "Med"), activity);
        Spinner spinner = (Spinner) ((ViewGroup) option.findViewById(R.id.rl_input_container)).getChildAt(0);
        assertEquals(Arrays.asList("Med", "Low", "High"), Arrays.asList(((DataTrackerInputSpinnerAdapter) spinner.getAdapter()).options));

        // An unrecognised type still produces a row, but with an empty input container and an
        // "Invalid Type" toast.
        View unknown = DataTrackerInputModel.getConfigInput(config("date", ""), activity);
        assertEquals(0, ((ViewGroup) unknown.findViewById(R.id.rl_input_container)).getChildCount());
        assertEquals("Invalid Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchingModesWhileTheirRequestsRunDoesNotCrash() {
        final DataTrackerFragment module = open();
        ((EditText) widget(module, 2)).setText("5");
        submitAndConfirm(module);
        waitUntil("the reset", () -> text(module, 2).equals("0"));
        // Three clicks go input, view, input, view, so the requests of the replaced fragments may
        // still be running when the last child shows.
        for (int i = 0; i < 3; i++) {
            module.rl_mode_container.performClick();
        }
        final TableLayout table = (TableLayout) child(module).findViewById(R.id.tl_main);
        // More than one child means the header plus at least one stored row.
        waitUntil("the table", () -> table.getChildCount() > 1);
        final long end = System.currentTimeMillis() + 2000;
        // Keeps looping for two seconds, so answers meant for the replaced fragments are delivered
        // while the test is still running.
        waitUntil("the replaced fragments' answers", () -> System.currentTimeMillis() > end);
    }

    /**
     * Only the type and the default vary; the key and label are fixed.
     */
    private static BdoDataRowConfig config(String type, String defaultValue) {
        BdoDataRowConfig config = new BdoDataRowConfig();
        config.setKey("k");
        config.setLabel("Label");
        config.setType(type);
        config.setDefaultValue(defaultValue);
        return config;
    }

    @Test
    public void overviewHelpCardOpensOnTheFirstThreeOpeningsOnly() {
        DataTrackerFragment module = open();
        ProjectActivity activity = (ProjectActivity) module.getActivity();
        for (int opening = 1; opening <= 4; opening++) {
            if (opening > 1) {
                final Fragment previous = TestSupport.shownModule(activity);
                // Relaunches through the current project's module header at index 2, which the
                // cast below expects to show a DataTrackerFragment again. The wait requires a new
                // fragment instance that has built its form.
                activity.launchModule(MyMemory.getCurrentProjectCore().getModuleHeaders().get(2));
                waitUntil("opening " + opening, () -> TestSupport.shownModule(activity) != previous
                        && rows((DataTrackerFragment) TestSupport.shownModule(activity)) > 0);
            }
            // MyMemory counts the openings, so the stored value matches the loop counter.
            assertEquals(Integer.toString(opening), MyMemory.getGeneric(MyMemory.keyDataTrackerTimesOpened));
            int cards = 0;
            // Drains every started-activity intent, so each opening counts only the help cards it
            // started itself.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (CustomListRowActivity.class.getName().equals(started.getComponent().getClassName())) {
                    assertEquals(697, started.getIntExtra(CustomListRowActivity.EXTRA_PM_ID, -1));
                    assertEquals(14905, started.getIntExtra(CustomListRowActivity.EXTRA_ROW_ID, -1));
                    cards++;
                }
            }
            // The help card opens on openings 1 to 3 and not on the fourth.
            assertEquals("help cards at opening " + opening, opening <= 3 ? 1 : 0, cards);
        }
    }
}

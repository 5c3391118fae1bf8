/*
 * Runs the boss timer module, opened as pmId 613, inside ProjectActivity with Robolectric, against
 * StubServer and BossTimerBackend. approvedUser registers and approves a new user, stores its
 * UserAuth in MyMemory and can pick a home server. launch opens the module and keeps the
 * controller, which tearDown destroys, and waitForTabs waits until status and notify rows exist.
 * row searches only the laid-out children of a tab's RecyclerView, so the tall screen set by the
 * qualifiers keeps more rows findable. The last two tests bind adapters' ViewHolders directly,
 * without the activity.
 */
package io.bridarel.preview.project.module.custom.bosstimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.bridarel.TestSupport;
import io.bridarel.core.UserAuth;
import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.activity.BossNotificationAdapter;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.notify.BossNotifyAdapter;
import io.bridarel.preview.project.module.custom.bosstimer.childfragment.status.BossStatusAdapter;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossAnnouncement;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossNotification;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoBossObject;
import io.bridarel.preview.project.module.custom.bosstimer.objects.BdoUser;
import io.bridarel.preview.project.module.customlist.CustomListRowActivity;
import io.bridarel.util.MyEvent;
import io.bridarel.util.MyGenericDoubleCallback;
import io.bridarel.util.MyMemory;
import io.bridarel.util.MyMiscUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BossTimerBackend;

/**
 * Boss Timer (module 613) as the app runs it, against the stand-in. Each test that reads reports
 * uses a home server of its own, since the stand-in's reports outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class BossTimerFragmentTest {

    /**
     * Page positions in the ViewPager; ACTIVITY is the page titled "Activity".
     */
    private static final int STATUS = 0, NOTIFY = 1, ACTIVITY = 2;
    /**
     * Boss ids as passed to BossTimerBackend.report and MyMemory.getBdoBossAlertLevel.
     */
    private static final int RED_NOSE = 1, DIM_TREE = 2, KZARKA = 3, DASTARD_BHEG = 4, GIANT_MUDSTER = 5;

    /**
     * Null when no activity is open or when a test has destroyed it itself, so tearDown destroys
     * each activity at most once.
     */
    private ActivityController<ProjectActivity> controller;
    private BossTimerFragment fragment;
    /**
     * Set by approvedUser; serverUpdate sends it to read this user's reports.
     */
    private int userId;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void newUserIsLockedOutAndShownTheHelpCard() {
        launch();
        // An unapproved new user gets the locked text and no tabs.
        TestSupport.waitUntil("locked message", () -> fragment.tv_locked.getVisibility() == View.VISIBLE);
        assertTrue(fragment.tv_locked.getText().toString().startsWith("Boss Timer is currently locked."));
        assertEquals(View.GONE, fragment.vp_boss_timer.getVisibility());

        // The locked module starts the help card itself, so the card's intent is taken from the
        // application's started activities.
        Intent helpCard = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomListRowActivity.class.getName(), helpCard.getComponent().getClassName());
        final CustomListRowActivity card = Robolectric.buildActivity(CustomListRowActivity.class, helpCard).setup().get();
        // Passes once the card has loaded its content and shows this title.
        TestSupport.waitUntil("help card 14906", () -> "Boss Timer access".equals(
                ((TextView) card.findViewById(R.id.tv_title)).getText().toString()));
    }

    @Test
    public void approvedUserPicksHomeServerThenSeesTheTabs() {
        // Approved but without a home server, so the picker appears and the refresh button stays
        // hidden.
        approvedUser(0);
        launch();
        TestSupport.waitUntil("server picker", () -> fragment.ll_select_server_message.getVisibility() == View.VISIBLE);
        assertEquals(BossTimerModel.serverNotSelectedMessage, fragment.tv_select_server_message.getText().toString());
        assertEquals(View.GONE, fragment.rl_toolbar_refresh.getVisibility());

        fragment.b_select_server.performClick();
        ListView servers = latestDialog().getListView();
        assertEquals(6, servers.getAdapter().getCount());
        assertEquals("Calpheon", servers.getAdapter().getItem(2));
        // Picking position 2 ("Calpheon") stores sId 3 in MyMemory's BdoUser, as checked below.
        servers.performItemClick(null, 2, 0);

        waitForTabs();
        assertEquals(View.GONE, fragment.ll_select_server_message.getVisibility());
        assertEquals(View.VISIBLE, fragment.rl_toolbar_refresh.getVisibility());
        assertEquals(3, MyMemory.getBdoUser().getsId());
        assertEquals(userId, MyMemory.getBdoUser().getId());
        assertEquals("Activity", fragment.vp_boss_timer.getAdapter().getPageTitle(ACTIVITY));
        assertTrue(ShadowToast.showedToast("Successfully selected server: Calpheon"));
    }

    @Test
    public void statusShowsTheReportedStatesAndCyclesTheAlertLevel() {
        long now = System.currentTimeMillis() / 1000;
        // Home server 1; the other tests use 4, 5, 6 and 2, and each report names its server in
        // the third argument, so no test sees another test's reports.
        approvedUser(1);
        // The fourth and fifth arguments are -1 and 1 for an alive report, or a number and 2 for a
        // death; the last is the report time in seconds. Worked through: 570 s plus 9h 50m 30s is
        // 10 h, and 39570 s plus 3h 0m 30s is 14 h, so these rows expect a window from 10 h to 14
        // h after a death, which 15 h has already passed.
        BossTimerBackend.report(9, RED_NOSE, 1, 11, 2, now - 570);           // died: window in 9h 50m 30s
        BossTimerBackend.report(9, DIM_TREE, 1, 12, 2, now - 39570);         // died: window left in 3h 0m 30s
        BossTimerBackend.report(9, DASTARD_BHEG, 1, 13, 2, now - 15 * 3600); // died: window passed
        BossTimerBackend.report(9, KZARKA, 1, -1, 1, now - 600);             // alive
        BossTimerBackend.report(9, GIANT_MUDSTER, 1, -1, 1, now - 2 * 3600); // alive over an hour ago
        launch();
        waitForTabs();

        // The shown time drops the seconds, so 9h 50m 30s reads "9h 50m"; an empty expected time
        // skips the second check.
        assertStatus("Red Nose", "DEAD", "9h 50m until enters window.");
        assertStatus("Dim Tree", "IN WINDOW", "3h 0m left in window.");
        assertStatus("Dastard Bheg", "UNCERTAIN. Boss was not reported alive through whole of last expected window.", "");
        assertStatus("Kzarka", "ALIVE", "");
        assertStatus("Giant Mudster", "UNCERTAIN. Boss was reported alive over an hour ago.", "");

        View volume = row(STATUS, "Red Nose").findViewById(R.id.rl_volume_control);
        ImageView icon = (ImageView) row(STATUS, "Red Nose").findViewById(R.id.iv_volume_control);
        // An untouched boss has level 2 (Kzarka still shows it at the end), drawn as volume-down.
        // Each click on rl_volume_control advances the level from 2 to 3, then 0, then 1, as
        // levels lists.
        assertEquals(R.drawable.ic_volume_down_black_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        int[] levels = {3, 0, 1};
        int[] icons = {R.drawable.ic_volume_up_black_24dp, R.drawable.ic_volume_off_black_24dp, R.drawable.ic_volume_mute_black_24dp};
        for (int i = 0; i < levels.length; i++) {
            volume.performClick();
            assertEquals(levels[i], MyMemory.getBdoBossAlertLevel(RED_NOSE));
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // This is level 1's toast; Kzarka was never clicked and keeps level 2.
        assertEquals("Silent notifications for this boss.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MyMemory.getBdoBossAlertLevel(KZARKA));
    }

    @Test
    public void notifySendsSpawnedDeadOnChannelAndInvalid() {
        // Home server 4 has no reports yet, so Kzarka has no status and its notify row offers only
        // spawned and dead.
        approvedUser(4);
        launch();
        waitForTabs();
        assertStatus("Kzarka", "No confirmed status.", "");
        assertButtons("Kzarka", View.VISIBLE, View.VISIBLE, View.GONE);

        row(NOTIFY, "Kzarka").findViewById(R.id.rl_spawned_container).performClick();
        // The spawned report needs the dialog's confirmation.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reads StubServer's update for this user directly, so the report is known to be stored
        // before the UI refreshes.
        waitForServer("You reported Kzarka spawned.");

        row(NOTIFY, "Red Nose").findViewById(R.id.rl_dead_container).performClick();
        ListView channels = latestDialog().getListView();
        assertEquals("Mediah 2", channels.getAdapter().getItem(1));
        // The dead report asks for a channel; position 1 is "Mediah 2", which the header below
        // names.
        channels.performItemClick(null, 1, 0);
        waitForServer("You reported Red Nose died on Mediah 2.");

        // Refreshes until the new status shows, then waits for the notify rows, which are bound
        // afresh.
        refreshUntil("Kzarka", "ALIVE");
        assertStatus("Red Nose", "DEAD", "");
        // An alive boss hides spawned and shows invalid; a dead boss leaves only invalid.
        assertButtons("Kzarka", View.GONE, View.VISIBLE, View.VISIBLE);
        assertButtons("Red Nose", View.GONE, View.GONE, View.VISIBLE);

        // An invalid report clears the status again.
        row(NOTIFY, "Kzarka").findViewById(R.id.rl_invalid_container).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForServer("You reported the status of Kzarka as invalid.");
        refreshUntil("Kzarka", "No confirmed status.");
    }

    @Test
    public void activityListsTheReportsWithTheUsersOwnTinted() {
        long now = System.currentTimeMillis() / 1000;
        // Home server 5. The reports are another user's spawn two hours ago, then this user's
        // death 60 s ago and spawn 30 s ago.
        approvedUser(5);
        BossTimerBackend.report(9, DIM_TREE, 5, -1, 1, now - 2 * 3600);
        BossTimerBackend.report(userId, RED_NOSE, 5, 52, 2, now - 60);
        BossTimerBackend.report(userId, KZARKA, 5, -1, 1, now - 30);
        launch();
        waitForTabs();
        // Dim Tree is listed last, so once its row exists all three rows are laid out.
        TestSupport.waitUntil("activity rows", () -> row(ACTIVITY, "Dim Tree") != null);

        RecyclerView list = page(ACTIVITY);
        assertEquals(3, list.getAdapter().getItemCount());
        // Newest first: Kzarka (30 s ago) at 0, Red Nose (60 s) at 1, Dim Tree (2 h) at 2; the
        // user's own reports read "You".
        assertEquals("You reported Kzarka spawned.", header(list.getChildAt(0)).getText().toString());
        assertEquals("User 9 reported Dim Tree spawned.", header(list.getChildAt(2)).getText().toString());
        assertEquals("2 hours ago", ((TextView) list.getChildAt(2).findViewById(R.id.tv_activity_summary)).getText().toString());
        // The user's own spawn is tinted green and their own death red, both at alpha 30; another
        // user's report does not get the green tint.
        assertEquals(MyMiscUtil.getColorWithAlpha("#27ae60", 30), cardColor(list.getChildAt(0)));
        assertEquals(MyMiscUtil.getColorWithAlpha("#e74c3c", 30), cardColor(list.getChildAt(1)));
        assertNotEquals(MyMiscUtil.getColorWithAlpha("#27ae60", 30), cardColor(list.getChildAt(2)));
    }

    @Test
    public void bossSpawnedEventWhileResumedRefreshesAndResumingRefreshes() {
        // Home server 6.
        approvedUser(6);
        launch();
        waitForTabs();
        assertStatus("Kzarka", "No confirmed status.", "");

        long now = System.currentTimeMillis() / 1000;
        // The report is stored first, so the refresh the event starts finds Kzarka alive.
        BossTimerBackend.report(9, KZARKA, 6, -1, 1, now);
        BdoBossAnnouncement announcement = new BdoBossAnnouncement();
        announcement.setbId(KZARKA);
        announcement.setMessage("Kzarka has spawned on Velia!");
        // Posted while the fragment is resumed; it must both refresh the status and toast the
        // announcement's message.
        EventBus.getDefault().post(new MyEvent(MyEvent.KEY_EVENT_BOSS_SPAWNED, announcement));
        waitForStatus("Kzarka", "ALIVE");
        assertTrue(ShadowToast.showedToast("Kzarka has spawned on Velia!"));

        // The report made while paused must show up through the refresh that resuming starts.
        controller.pause();
        BossTimerBackend.report(9, RED_NOSE, 6, 61, 2, now);
        controller.resume();
        waitForStatus("Red Nose", "DEAD");
    }

    @Test
    public void leavingWhileTheUpdateLoadsDoesNotCrash() {
        approvedUser(2);
        launch();
        waitForTabs();
        // Starts a refresh, then destroys the activity before the answer arrives.
        fragment.rl_toolbar_refresh.performClick();
        controller.pause().stop().destroy();
        // The activity is already destroyed here, so tearDown must not destroy it again.
        controller = null;
        final long end = System.currentTimeMillis() + 3000;
        // Keeps idling the main looper for 3 s so the answer is delivered to the destroyed
        // fragment; the test passes if that does not throw.
        TestSupport.waitUntil("the update's answer", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewBossOrReport() {
        BdoUser user = new BdoUser();
        user.setId(77);
        // User 77 is the stored user, so report(77) counts as the user's own.
        MyMemory.setBdoUser(user);
        ViewGroup parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());

        BossNotificationAdapter reports = new BossNotificationAdapter(list(report(77), report(9)), null);
        RecyclerView.ViewHolder card = reports.onCreateViewHolder(parent, 0);
        reports.onBindViewHolder(card, 0);
        // One holder is bound to the user's own report and then to user 9's; the tint from the
        // first must not remain, so the card is white.
        reports.onBindViewHolder(card, 1);
        assertEquals(Color.WHITE, cardColor(card.itemView));

        BossNotifyAdapter notify = new BossNotifyAdapter(list(boss("b"), boss("a")), new HashMap<String, String>(), null);
        RecyclerView.ViewHolder buttons = notify.onCreateViewHolder(parent, 0);
        notify.onBindViewHolder(buttons, 0);
        // One holder is bound for status b and then a; none of the three buttons may stay visible
        // from b.
        notify.onBindViewHolder(buttons, 1);
        for (int id : new int[] {R.id.rl_spawned_container, R.id.rl_dead_container, R.id.rl_invalid_container}) {
            assertEquals(View.GONE, buttons.itemView.findViewById(id).getVisibility());
        }

        BossStatusAdapter status = new BossStatusAdapter(list(boss("c"), boss("b"), boss("a")));
        RecyclerView.ViewHolder row = status.onCreateViewHolder(parent, 0);
        status.onBindViewHolder(row, 0);
        // Boss c carries an enters_window time; b bound over it must leave tv_short_description_2
        // empty.
        status.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_short_description_2)).getText().toString());
        status.onBindViewHolder(row, 0);
        // Boss a bound over c must hide rl_short_description altogether.
        status.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.rl_short_description).getVisibility());
    }

    @Test
    public void rowsFarDownStartTheirSlideWithinHalfASecond() {
        MyMemory.setBdoUser(new BdoUser());
        ViewGroup parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // 31 rows, so position 30 lies far past the first screen.
        ArrayList<BdoBossObject> bosses = new ArrayList<>(Collections.nCopies(31, boss("b")));
        RecyclerView.Adapter<?>[] adapters = {new BossStatusAdapter(bosses), new BossNotifyAdapter(bosses, new HashMap<String, String>(), null),
                new BossNotificationAdapter(new ArrayList<>(Collections.nCopies(31, report(9))), null)};
        for (RecyclerView.Adapter adapter : adapters) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 30);
            // All three adapters must give the row at position 30 an animation start offset of
            // exactly 500 ms.
            assertEquals(500, holder.itemView.findViewById(R.id.rl_container).getAnimation().getStartOffset());
        }
    }

    // --- helpers ---

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Copies the items into a resizable ArrayList, the type the adapter constructors take.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A boss of status code, dead for an hour (its window opens in an hour) where the code is "c". */
    private static BdoBossObject boss(String code) {
        BdoBossObject boss = new BdoBossObject();
        boss.setName("Boss " + code);
        boss.setIcon("");
        Map<String, String> spawnDetails = new HashMap<>();
        spawnDetails.put("status_code", code);
        // enters_window is in seconds, one hour from now.
        spawnDetails.put("enters_window", Long.toString(System.currentTimeMillis() / 1000 + 3600));
        boss.setSpawnDetails(spawnDetails);
        return boss;
    }

    /** A spawned report by user uId. */
    private static BdoBossNotification report(int uId) {
        BdoBossNotification report = new BdoBossNotification();
        report.setHeader("User " + uId + " reported Kzarka spawned.");
        report.setuId(uId);
        // Type "1" is the spawned report its header describes; the time is now, in seconds.
        report.setType("1");
        report.setTime(System.currentTimeMillis() / 1000);
        return report;
    }

    /** An approved contributor as the app's stored user, with home server sId unless it is 0. */
    private void approvedUser(int sId) {
        // A new id on every call keeps users apart across tests.
        userId = TestSupport.server().newUserId();
        BossTimerBackend.approve(userId);
        UserAuth userAuth = new UserAuth();
        userAuth.setUserId(userId);
        // Stored in MyMemory before the launch, so the app runs as this user.
        MyMemory.setUserAuth(userAuth);
        if (sId > 0) {
            // An array, so that the anonymous callback can set the flag the wait reads.
            final boolean[] selected = {false};
            BossTimerModel.selectServer(Integer.toString(sId), new MyGenericDoubleCallback() {
                @Override
                public void onCallback(Object object) {
                    selected[0] = true;
                }

                @Override
                public void onSecondCallback(Object object) {
                    fail("selectServer failed");
                }
            });
            TestSupport.waitUntil("home server", () -> selected[0]);
        }
    }

    /** Starts ProjectActivity as an internal link to module 613 does. */
    private void launch() {
        TestSupport.server();
        // Only EXTRA_PM_ID is set, with no launcher action, so the activity opens module 613
        // directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectActivity.class)
                .putExtra(ProjectActivity.EXTRA_PM_ID, 613);
        controller = Robolectric.buildActivity(ProjectActivity.class, intent).setup();
        // After this wait, fragment is a BossTimerFragment and never null.
        TestSupport.waitUntil("boss timer", () -> TestSupport.shownModule(controller.get()) instanceof BossTimerFragment);
        fragment = (BossTimerFragment) TestSupport.shownModule(controller.get());
    }

    private void waitForTabs() {
        // Both the status page and the notify page must have a Kzarka row bound, not just the
        // pager visible.
        TestSupport.waitUntil("tabs", () -> fragment.vp_boss_timer.getVisibility() == View.VISIBLE
                && row(STATUS, "Kzarka") != null && row(NOTIFY, "Kzarka") != null);
    }

    private RecyclerView page(int position) {
        // The page fragment's root view is the list; it is null until that page's view exists,
        // which row allows for.
        return (RecyclerView) fragment.bossTimerChildFragmentAdapter.getItem(position).getView();
    }

    /** The laid-out row of page whose name (or header) holds text, or null. */
    private View row(int position, String text) {
        RecyclerView list = page(position);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Activity rows are matched on their header and the others on the boss name; contains
            // lets a partial text match.
            TextView name = (TextView) row.findViewById(position == ACTIVITY ? R.id.tv_user_info : R.id.tv_name);
            if (name.getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        View view = row.findViewById(id);
        // A hidden view reads as "", so a hidden line compares equal to an empty expected text.
        return view.isShown() ? ((TextView) view).getText().toString() : "";
    }

    private void assertStatus(String boss, String status, String time) {
        View row = row(STATUS, boss);
        // The boss name serves as the failure message.
        assertEquals(boss, status, text(row, R.id.tv_short_description));
        if (!time.isEmpty()) {
            assertEquals(boss, time, text(row, R.id.tv_short_description_2));
        }
    }

    private void waitForStatus(final String boss, final String status) {
        TestSupport.waitUntil(boss + " " + status, () -> row(STATUS, boss) != null
                && status.equals(text(row(STATUS, boss), R.id.tv_short_description)));
    }

    private void refreshUntil(String boss, String status) {
        // The refresh may rebind the notify page's rows, so the wait covers them too.
        fragment.rl_toolbar_refresh.performClick();
        waitForStatus(boss, status);
        TestSupport.waitUntil("notify rows", () -> row(NOTIFY, boss) != null);
    }

    private void assertButtons(String boss, int spawned, int dead, int invalid) {
        View row = row(NOTIFY, boss);
        assertEquals(spawned, row.findViewById(R.id.rl_spawned_container).getVisibility());
        assertEquals(dead, row.findViewById(R.id.rl_dead_container).getVisibility());
        assertEquals(invalid, row.findViewById(R.id.rl_invalid_container).getVisibility());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static TextView header(View row) {
        return (TextView) row.findViewById(R.id.tv_user_info);
    }

    private static int cardColor(View row) {
        return ((CardView) row.findViewById(R.id.cv_main)).getCardBackgroundColor().getDefaultColor();
    }

    /** Waits until the stand-in's update for this user lists the report header. */
    private void waitForServer(final String header) {
        // Polls the server, not the screen, through waitUntil.
        TestSupport.waitUntil(header, () -> serverUpdate().contains(header));
    }

    private String serverUpdate() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://dev.app.example/other/custom/bdoBoss/update").openConnection();
            // setDoOutput makes HttpURLConnection send a POST that carries the form body below.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("userId=" + userId).getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // "\\A" as the delimiter reads the whole body as one token; an empty body makes
                // next throw, which ends the wait with the exception wrapped below.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Static helpers the tests share. waitUntil is the one way they wait: background work answers on
 * the main looper, which Robolectric runs only when it is idled, so every wait idles the looper
 * between checks of its condition. ensureMosquitto starts at most one broker process per JVM,
 * keeps it in mosquitto and destroys it through a shutdown hook. connectMqttService must run
 * before launch when a test needs the service bound during the boot.
 */
package io.bridarel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import io.bridarel.preview.R;
import io.bridarel.preview.project.ProjectActivity;
import io.bridarel.util.mqtt.MyMqttService;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** What the tests share: the stand-in server, the broker, launching the app and waiting for it. */
public final class TestSupport {

    /**
     * Non-null once started; a later call while nothing listens does not start a second process,
     * it only waits.
     */
    private static Process mosquitto;

    public static StubServer server() {
        return StubServer.get();
    }

    /** Runs the main looper and waits until condition holds; fails after 60 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // A false condition is rechecked about every 20 ms, for up to roughly 3000 rounds; fail
        // throws an AssertionError, which ends the loop.
        long deadline = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts ProjectActivity as the launcher does, or with pmId as an internal link does (pmId > 0). */
    public static ProjectActivity launch(int pmId) {
        // Makes sure StubServer.get() has been called before the activity's boot starts.
        server();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ProjectActivity.class);
        if (pmId > 0) {
            intent.putExtra(ProjectActivity.EXTRA_PM_ID, pmId);
        }
        // setup takes the activity through create, start and resume, so the boot has begun when
        // this returns.
        return Robolectric.buildActivity(ProjectActivity.class, intent).setup().get();
    }

    /** Launches as launch(pmId) does and waits until a module shows; returns that module. */
    public static Fragment launchModule(int pmId) {
        final ProjectActivity activity = launch(pmId);
        waitUntil("a module", () -> shownModule(activity) != null);
        return shownModule(activity);
    }

    public static Fragment shownModule(ProjectActivity activity) {
        // The module on screen is whatever fragment occupies fl_content; this is null until one is
        // added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Starts Debian's mosquitto on port 1883 unless a broker listens there already. */
    public static synchronized void ensureMosquitto() {
        // Any listener on the port counts, whichever program it is.
        if (brokerListens()) {
            return;
        }
        try {
            if (mosquitto == null) {
                // Output goes to a log file in the temp directory, so no pipe from the process
                // needs draining.
                mosquitto = new ProcessBuilder("mosquitto", "-c", new File("stubs/mosquitto.conf").getAbsolutePath())
                        .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "mosquitto.log"))
                        .start();
                final Process started = mosquitto;
                Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
            }
        } catch (Exception e) {
            throw new IllegalStateException("could not start mosquitto", e);
        }
        // Waits at most 10 s, polling every 50 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (!brokerListens()) {
            if (System.currentTimeMillis() > deadline) {
                fail("mosquitto does not listen on port 1883");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static boolean brokerListens() {
        // Any failure, including a host that cannot be resolved, counts as not listening; the
        // socket is closed at once.
        try (Socket socket = new Socket("dev.app.example", 1883)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates MyMqttService as the host would and lets bindService reach it (Robolectric connects
     * a binding only to a service registered for it).
     */
    public static MyMqttService connectMqttService() {
        // The binder from onBind(null) is what bindService hands to MyMqttActionHelper's
        // connection in onServiceConnected.
        MyMqttService service = Robolectric.buildService(MyMqttService.class).create().get();
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MyMqttService.class), service.onBind(null));
        return service;
    }
}

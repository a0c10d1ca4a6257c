/*
 * Base for Robolectric tests that need the app already started. A class-level hook starts
 * ServerStandIn on SERVER_PORT, and before each test the main looper is pumped until
 * SongRepository holds a "message" key. Tests open activities through launch(), which records each
 * controller so the after-hook can tear it down; destroy() does the same early for one activity.
 * putData, goOffline and nextStartedActivity change or inspect app state between those steps, and
 * idleUntil is the polling loop they share.
 */
package com.evrorix.taodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import com.evrorix.taodi.store.SongRepository;
import com.evrorix.taodi.util.FileUtils;

import standin.ServerStandIn;

/**
 * The app as its start makes it: the server stand-in runs, MyApplication has loaded and synced.
 * Activities a test launches are destroyed after it, so their tabs leave the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The port of the server_url setting. */
    static final int SERVER_PORT = 18765;

    /**
     * Controllers built by launch() and not yet removed by destroy(), in launch order; JUnit makes
     * one instance per test, so each test starts with an empty list.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Runs once per test class, but ServerStandIn.start ignores every call after the first, so one
     * server serves the whole JVM.
     */
    @BeforeClass
    public static void startServer() {
        ServerStandIn.start(SERVER_PORT);
    }

    @Before
    public void awaitStartSync() throws Exception {
        // idleUntil gives up without an error, so a sync that never lands shows up as a failing
        // assertion later rather than here.
        idleUntil(() -> SongRepository.getInstance().optObject("message") != null);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // Controllers already torn down through destroy() were removed from the list, so none
            // is destroyed twice.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the returned activity is on screen.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Destroys an activity that launch() started, as leaving its screen does. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                // The return right after the remove keeps the for-each from taking another step,
                // which would throw ConcurrentModificationException on the changed list.
                controllers.remove(controller);
                return;
            }
        }
    }

    /** Sets a key of the song data, as a sync would, and reloads it. */
    protected static void putData(String key, Object value) throws Exception {
        // The file is rewritten whole and then load() is called so SongRepository reads it again;
        // it must already hold a JSON object, or the JSONObject constructor throws.
        File file = FileUtils.getFileByName("data5.json");
        JSONObject data = new JSONObject(FileUtils.readStringFromFile(file));
        data.put(key, value);
        FileUtils.writeStringToFile(data.toString(), file);
        SongRepository.getInstance().load();
    }

    protected static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() now returns null until Robolectric resets state for the next
        // test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    protected static Intent nextStartedActivity() {
        // Removes and returns the oldest recorded start request, or null when none is left, so
        // each call moves on to the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    protected static void idleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one already true costs no sleep; the
        // limit is 500 rounds of 10 ms plus idling time.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            // Under Robolectric's paused looper nothing posted to the main thread runs on its own;
            // idle() runs what other threads posted there meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

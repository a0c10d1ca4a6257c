package com.evrorix.taodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.evrorix.taodi.store.SongRepository;

import standin.ServerStandIn;

/**
 * The app as its start makes it: the server stand-in runs, MyApplication has loaded and synced.
 * Activities a test launches are destroyed after it, so their tabs leave the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The port of the server_url setting. */
    static final int SERVER_PORT = 18765;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        ServerStandIn.start(SERVER_PORT);
    }

    @Before
    public void awaitStartSync() throws Exception {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SongRepository.getInstance().optObject("message") != null;
            }
        });
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds, five seconds at most. */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

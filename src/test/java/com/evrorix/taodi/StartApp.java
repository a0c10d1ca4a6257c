/*
 * Starts the app the way the launcher would and dumps what appears. It starts ServerStandIn when
 * the class loads, resolves the launcher activity from the manifest's launch intent and brings it
 * up with Robolectric. It then waits for the same "message" key AppTestCase waits for and renders
 * the window's decor view into target/home.png. printTexts finally walks the view tree
 * depth-first, printing each visible text or content description.
 */
package com.evrorix.taodi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.evrorix.taodi.store.SongRepository;

import standin.ServerStandIn;

/**
 * The app's start under Robolectric, its host here: the server stand-in runs, the manifest's
 * launcher activity opens, the start's sync lands, and the screen is saved and its texts printed.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    static {
        // Started from a static block instead of extending AppTestCase, so this class keeps no
        // controller list and never tears its activity down; repeat start() calls do nothing.
        ServerStandIn.start(AppTestCase.SERVER_PORT);
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no manifest activity has the launcher
        // category, and the next line would then throw NullPointerException.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class follows whatever activity the manifest names; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        AppTestCase.idleUntil(() -> SongRepository.getInstance().optObject("message") != null);
        // Runs anything still queued on the main looper after the condition turned true, before
        // the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so this relies
        // on setup() having laid the decor view out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if target/
        // does not exist there.
        File file = new File("target/home.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Only what is on the screen: the pager's other pages lie beside it.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // An empty TextView falls through to its content description; a view with neither prints
        // nothing, yet its children are still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("[" + view.getContentDescription() + "]");
        }
        // A hidden or off-screen group returned above, so its whole subtree is skipped; otherwise
        // children print in child order, depth-first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

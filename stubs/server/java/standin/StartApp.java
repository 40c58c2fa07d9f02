/*
 * Stand-in for the device: starts the app under Robolectric, the way a TV's launcher would, with
 * the stand-in server answering for the app's hosts. It opens the manifest's launcher activity,
 * lets the splash delay pass and prints each screen that opens (activity, visible texts, tiles),
 * then starts it once more to show the splash background that the first start fetched.
 *
 *   mvn -q test -Dtest=StartApp
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        StandInMedia.register();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            long delay = Long.parseLong(app.getString(app.getResources()
                    .getIdentifier("display_time", "string", app.getPackageName())));
            System.out.println("-- first start");
            Activity activity = launch(intent);
            for (int screen = 0; screen < 2 && activity != null; screen++) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    // the splash: let its delay pass
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
                    next = shadowOf(activity).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                activity = launch(next);
            }
            // the splash fetched its background config on the first start: it shows now
            System.out.println("-- next start");
            launch(intent);
        } finally {
            server.stop();
        }
    }

    /** Starts the activity the intent names, waits for its data and prints it. */
    private static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        giveSurfaces(controller.get().getWindow().getDecorView());
        // its worker threads (data, images) answer through the main looper
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity activity = controller.get();
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView(), activity.getResources(), "  ");
        return activity;
    }

    /**
     * Prints the views that carry something: texts, images and tiles (named by id). A part that
     * is not shown now (another tab's page) is printed too, under a "(hidden)" line.
     */
    private static void print(View view, Resources res, String indent) {
        System.out.print(describe(view, res, indent));
    }

    private static String describe(View view, Resources res, String indent) {
        boolean hidden = view.getVisibility() != View.VISIBLE;
        String inner = hidden ? indent + "  " : indent;
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? res.getResourceEntryName(view.getId()) : null;
        String line = null;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line = "\"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            line = "[image " + d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight()
                    + (view.getContentDescription() != null ? " " + view.getContentDescription() : "") + "]";
        } else if (view.isFocusable() && name != null) {
            line = "tile";
        }
        StringBuilder out = new StringBuilder();
        if (line != null) {
            out.append(inner).append(name != null ? name + ": " : "").append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(describe(group.getChildAt(i), res, line != null ? inner + "  " : inner));
            }
        }
        return hidden && out.length() > 0 ? indent + "(hidden)\n" + out : out.toString();
    }

    /** The display gives each video surface of the screen its surface. */
    private static void giveSurfaces(View view) {
        if (view instanceof SurfaceView) {
            StandInMedia.giveSurface((SurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

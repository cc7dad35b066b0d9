/*
 * Walks the app from its launcher for at most six screens. Each pass builds the activity the
 * current intent names, idles the looper, prints and captures it, then takes the next started
 * activity as the next intent. On GuideActivity, the welcome dialog is shown and closed, the pages
 * are answered with GuideActivityTest helpers, and the intent started after the last page replaces
 * the earlier one. On MainActivity, each bottom tab is clicked and captured. The walk ends when
 * nothing is started, a screen fails to start, or six screens are done.
 */
package running.tracker.gps.map;

import static org.robolectric.Shadows.shadowOf;
import static running.tracker.gps.map.activity.welcome.GuideActivityTest.click;
import static running.tracker.gps.map.activity.welcome.GuideActivityTest.tapRow;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import running.tracker.gps.map.activity.welcome.GuideActivity;

/**
 * The README's start command (not part of the test suite): starts the manifest's application, then its launcher
 * activity, follows the activities each one starts (answering the onboarding's pages as a user does, then showing
 * each tab of the main screen), prints the visible views' ids and texts, and writes a screenshot of each screen to
 * app/target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        StartTest.prepareDevice();
        StartTest.keepMainThreadAfterFailures();
        // Taken from the package manager, so the first screen is whatever the manifest declares as
        // the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The path is relative to the working directory; mkdirs also returns false when the folder
        // already exists, so its result is not checked.
        File dir = new File("target/screens");
        dir.mkdirs();
        // The counter prefixes each file name, e.g. "1-StartActivity.png", and the limit of 6 ends
        // a chain that keeps starting activities.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            // The intent carries only a class name, so the class is loaded by that name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity;
            try {
                activity = Robolectric.buildActivity(type, intent).setup().get();
                // As in StartTest.launch, the activity is told it has focus before the looper
                // runs.
                activity.onWindowFocusChanged(true);
                StartTest.idleMainThread(15);
            } catch (RuntimeException | LinkageError e) {
                System.out.println("screen " + screen + ": " + type.getName() + " failed to start: " + e);
                return;
            }
            show(activity, screen + "-" + type.getSimpleName(), dir);
            // Read after show, so the intent taken is the one started during setup and idling.
            intent = shadowOf(activity).getNextStartedActivity();
            if (activity instanceof GuideActivity) {
                if (intent != null) { // the welcome dialog over the guide's first page: shown, then closed
                    Activity dialog = Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    StartTest.idleMainThread(3);
                    show(dialog, screen + "-" + dialog.getClass().getSimpleName(), dir);
                    // Finished so the dialog activity does not stay over the guide.
                    dialog.finish();
                }
                // the guide's pages answered as a user does: female, weight and height one row up, (loading), heart health
                click(activity, R.id.female_ll);
                click(activity, R.id.button_next);
                tapRow(activity.findViewById(R.id.guide_weight_layout).findViewById(R.id.value_picker), 1);
                click(activity, R.id.button_next);
                tapRow(activity.findViewById(R.id.guide_height_layout).findViewById(R.id.value_picker), 1);
                click(activity, R.id.button_next);
                StartTest.idleMainThread(10); // the loading page goes on by itself
                activity.findViewById(R.id.heart_ll).performClick();
                activity.findViewById(R.id.button_next).performClick();
                StartTest.idleMainThread(3);
                // The earlier read took the welcome dialog; this read takes what the guide starts
                // after its last page, and that becomes the next screen.
                intent = shadowOf(activity).getNextStartedActivity();
            } else if (activity instanceof MainActivity) { // each bottom tab in turn
                // For MainActivity the intent read above is kept, so the walk goes on only if the
                // main screen itself started something.
                for (int id : new int[]{R.id.tab_plan, R.id.tab_analysis, R.id.tab_mine}) {
                    activity.findViewById(id).performClick();
                    StartTest.idleMainThread(3);
                    // The tab's resource entry name becomes the file suffix, e.g.
                    // "4-tab_plan.png".
                    show(activity, screen + "-" + activity.getResources().getResourceEntryName(id), dir);
                }
            }
        }
    }

    /** Prints the screen's visible views and writes its screenshot. */
    private static void show(Activity activity, String name, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen " + name + ": " + activity.getClass().getName());
        print(root, "  ");
        // A decor view that was never laid out has zero size, and createBitmap rejects a zero
        // width or height, so such a screen is only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png.getAbsolutePath());
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        // Empty texts are left out of the line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

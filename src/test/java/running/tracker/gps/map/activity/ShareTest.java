package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import running.tracker.gps.map.R;
import running.tracker.gps.map.views.ProgressRing;

/** A share screen draws its card into a picture and hands it to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the workout share's camera file goes through FileProvider, which keeps that test's folder: it runs last
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    private static Activity openStepShare() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        StepShareActivity.start(app, 8642, "7,000"); // as the daily report dialog's share does
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(StepShareActivity.class, intent).setup().visible().get();
    }

    /** Clicks a share button and waits for the picture to be saved off the main thread and handed on. */
    private static Intent share(Activity share, int button) throws InterruptedException {
        share.findViewById(button).performClick();
        Intent sent = null;
        for (int i = 0; i < 50 && sent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            sent = shadowOf(share).getNextStartedActivity();
        }
        assertNotNull(sent);
        return sent;
    }

    @Test
    public void stepShareHandsTheCardPictureToTheShareSheet() throws Exception {
        Activity share = openStepShare();
        Intent chooser = share(share, R.id.iv_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // read through the file provider; not closed: closing its descriptor stream fails under Java 17's modules
        InputStream in = share.getContentResolver().openInputStream(picture);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, size);
        assertTrue(size.outWidth > 0 && size.outHeight > 0);

        // Facebook's button draws an offscreen copy of the card (its layout on its own) and sends it to that app
        send = share(share, R.id.iv_fb);
        assertEquals("com.facebook.katana", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void multiModeShareDrawsWhileItsDistanceUnitIsStillEmpty() {
        // the first page's unit stays empty until the workout has loaded; its frames go on being drawn meanwhile
        Activity share = Robolectric.buildActivity(MultiModeShareActivity.class).create().start().resume().get();
        View page = share.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView unit = share.findViewById(R.id.tv_distance_value_unit);
        assertEquals("", unit.getText().toString());
        assertFalse(unit.getViewTreeObserver().dispatchOnPreDraw()); // true cancels the frame
    }

    @Test
    public void workoutShareTappedBeforeItsWorkoutHasLoadedDoesNotCrash() {
        // the path alone: start6's three extras share the one hidden key (""), and its last, a boolean, closes the screen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("", "workout-1");
        Activity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        share.findViewById(R.id.iv_more).performClick(); // the workout is still loading off the main thread
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /** The card's heart ring, once it has grown to one value, shows a lower value given after it. */
    @Test
    public void theHeartRingShowsALowerValueGivenAfterAHigherOne() {
        ProgressRing ring = new ProgressRing(RuntimeEnvironment.getApplication(), null); // grey track, yellow progress
        ring.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 100, 100);
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ring.setProgress(80);
        for (int frame = 0; frame < 100; frame++) { // the ring grows a step each frame
            ring.draw(new Canvas(picture));
        }
        ring.setProgress(20);
        picture.eraseColor(0);
        ring.draw(new Canvas(picture));
        assertEquals(0xFFCCCCCC, picture.getPixel(50, 4)); // the top of the ring, at half the sweep: track, not progress
    }
}

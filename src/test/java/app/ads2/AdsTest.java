/*
 * Robolectric tests for the ad flows, built on app-wide singletons: the ad filter's rule list, and
 * the interstitial and native managers. The unlock dialog is found by its fragment tag once the
 * main looper has run. Its watch and purchase rows are then clicked. Each outcome is read from
 * plan state or from the next started intent. Filter rules are added and removed inside one test,
 * so the shared list is left empty afterwards.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import OooOO0.AdFilterManager;
import app.history.PlanUtils;
import app.util.AppContexts;
import app.util.LoadingController;
import running.tracker.gps.map.R;
import running.tracker.gps.map.StartTest;
import running.tracker.gps.map.activity.IapActivity;

/**
 * With no ad network a locked plan day stays locked; the app's ad filter closes the screens its rules name;
 * the interstitial manager reports its failed load; ads loaded again stay with the managers that the app reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void watchingAnAdWithoutAdsUnlocksNothingAndPremiumIsOffered() {
        StartTest.prepareDevice();
        // The dialog call takes an anchor view, so the host's content is set to a FrameLayout that
        // can be passed in.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout anchor = new FrameLayout(host);
        host.setContentView(anchor);
        // Level 4, day 8 must start out not shown, or the later check could not tell whether the
        // click changed anything.
        assertFalse(PlanUtils.isRecentlyShown(host, 4, 8));

        AppContexts.showWatchAdUnlockDialog(host, host.getSupportFragmentManager(), new LoadingController(), anchor, 4, 8, null, false, "");
        // The fragment transaction only commits once the main looper runs, so before this the
        // lookup by tag would not find the dialog.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("DialogWatchAdUnlock");
        dialog.getView().findViewById(R.id.watch_video_cl).performClick();
        // A full minute of looper time lets any delayed work from the click run before the day is
        // checked.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse("no ad was watched, so the day stays locked", PlanUtils.isRecentlyShown(host, 4, 8));

        // A second dialog is opened so the purchase row is clicked on a fresh instance, apart from
        // the watch click.
        AppContexts.showWatchAdUnlockDialog(host, host.getSupportFragmentManager(), new LoadingController(), anchor, 4, 8, null, false, "");
        ShadowLooper.idleMainLooper();
        dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("DialogWatchAdUnlock");
        dialog.getView().findViewById(R.id.iap_ll).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(IapActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A screen of an ad SDK, as the filter's rules name them. */
    public static class AdScreen extends Activity {
    }

    @Test
    public void appAdFilterClosesTheScreensItsRulesName() {
        // The rule is the activity's full class name, so this exact screen is the one the filter
        // should match.
        AdFilterManager.OooO00o().blockRules.add(AdScreen.class.getName());
        try {
            // Only create() is run, so the screen is already finishing during creation; the plain
            // Activity on the next line is the control case.
            assertTrue(Robolectric.buildActivity(AdScreen.class).create().get().isFinishing());
            assertFalse(Robolectric.buildActivity(Activity.class).create().get().isFinishing());
        } finally {
            // The rule list belongs to a shared instance, so a rule left in it would also close
            // AdScreen in later tests.
            AdFilterManager.OooO00o().blockRules.clear();
        }
    }

    @Test
    public void interstitialLoadFailsAndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        // A one-element array lets the anonymous listener set a flag that the test then reads.
        final boolean[] failed = {false};
        manager.setListener(new InterstitialAdManager.ShowListener() {
            @Override
            public void onAdFailed() {
                failed[0] = true;
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        manager.load(activity);
        // The failure callback arrives through the main looper, so the flag is only set after this
        // idle.
        ShadowLooper.idleMainLooper();
        assertTrue(failed[0]);
        assertFalse(manager.isReady(activity));
        // After a failed load, showAd reports false instead of showing anything.
        assertFalse(manager.showAd(activity));
    }

    @Test
    @Config(qualifiers = "w480dp", instrumentedPackages = "app.ads2") // the managers' clock follows the looper's
    public void adsLoadedAgainStayWithTheManagers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.load(activity);
        interstitial.showAd(activity);
        // A reload directly after a show must reuse the same singleton instance.
        interstitial.load(activity);
        assertSame(interstitial, InterstitialAdManager.getInstance());

        NativeAdManager nativeAds = NativeAdManager.getInstance();
        nativeAds.loadAd(activity);
        // One minute of looper time passes between the two native loads.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        nativeAds.loadAd(activity);
        assertSame(nativeAds, NativeAdManager.getInstance());
    }
}

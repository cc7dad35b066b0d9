/*
 * Subscribes itself on the default EventBus to collect Counter values, then launches the splash
 * and waits for value 108 before reading PurchaseState. It then adds a test purchase and
 * refreshes, expecting premium, and clears purchases and refreshes, expecting unpaid. Each refresh
 * also ends in a 108 event, so awaitInventory orders every check after billing has answered.
 * Unregistering in finally stops this instance from receiving events in later tests.
 */
package iap.purchase;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.event.Counter;
import billing.BillingManager;
import purchase.PurchaseState;
import running.tracker.gps.map.StartTest;

/**
 * The app's start asks billing for purchases; unpaid stays unpaid until billing reports a
 * purchase, and premium ends when billing no longer reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * A blocking queue, because events may be posted from another thread and are read on the test
     * thread with a timeout.
     */
    private final LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<>();

    @Subscribe
    public void onCounter(Counter counter) {
        // Every Counter value is queued, not only 108; awaitInventory discards the rest.
        events.add(counter.getValue());
    }

    /**
     * Polls until a 108 arrives, discarding other values; each poll waits up to 10 s, so a missing
     * answer fails with a message instead of hanging.
     */
    private void awaitInventory() throws InterruptedException {
        Integer value;
        do {
            value = events.poll(10, TimeUnit.SECONDS);
            if (value == null) {
                throw new AssertionError("billing's purchase query never finished");
            }
        } while (value != 108);
    }

    @Test
    public void unpaidUntilBillingReportsAPurchase() throws Exception {
        EventBus.getDefault().register(this);
        try {
            StartTest.prepareDevice();
            StartTest.launch(); // the splash queries billing
            awaitInventory();
            assertFalse(PurchaseState.isPurchased(RuntimeEnvironment.getApplication()));

            // the product ids are hidden strings ("")
            BillingManager.getInstance().addTestPurchase(new Purchase("{\"productIds\":[\"\"]}", ""));
            // A plain built activity is passed to refresh.
            Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
            PurchaseState.refresh(screen);
            awaitInventory();
            assertTrue(PurchaseState.isPurchased(RuntimeEnvironment.getApplication()));

            BillingManager.getInstance().clearTestPurchases(); // refunded: billing reports no purchase again
            PurchaseState.refresh(screen);
            awaitInventory();
            assertFalse(PurchaseState.isPurchased(RuntimeEnvironment.getApplication()));
        } finally {
            // Cleared here too, so a failing assertion still leaves no test purchase for later
            // tests.
            BillingManager.getInstance().clearTestPurchases();
            EventBus.getDefault().unregister(this);
        }
    }
}

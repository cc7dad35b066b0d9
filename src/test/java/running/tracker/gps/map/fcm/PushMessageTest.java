/*
 * Finds the messaging service through the manifest's intent filter, feeds it two remote messages
 * and inspects the broadcasts it sends to WorkOutReceiver. The first message carries a reminder
 * list and must produce one broadcast. The second carries no reminders and must add none.
 * toReminderReceiver filters the application's recorded broadcasts by their explicit component.
 */
package running.tracker.gps.map.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.tracker.gps.map.receiver.WorkOutReceiver;

/** A push message handed to the manifest's messaging service reaches the workout reminder receiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void messageWithRemindersIsBroadcastToTheReminderReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving by action and package proves the manifest registers a service for messaging
        // events, instead of building the class directly.
        ResolveInfo info = app.getPackageManager().resolveService(event, 0);
        assertNotNull("the manifest declares the messaging service", info);
        Class<? extends Service> type = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
        // create() runs onCreate, so the service is in its created state before any message
        // arrives.
        MyFirebaseMessagingService service = (MyFirebaseMessagingService) Robolectric.buildService(type).create().get();

        // data keys and the reminder's action are hidden strings (""); the payload is a JSON list of reminders
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("", "[{\"\":\"\"}]")));

        List<Intent> sent = toReminderReceiver(app);
        assertEquals(1, sent.size());
        assertEquals("", sent.get(0).getAction());
        // Querying receivers with a copy of the intent checks that the manifest declares a
        // receiver matching it, not only that a class was named.
        assertTrue("the receiver is the manifest's",
                !app.getPackageManager().queryBroadcastReceivers(new Intent(sent.get(0)), 0).isEmpty());

        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("", ""))); // reschedule only
        // Still one: the recorded broadcasts cover the whole test, so the second message must send
        // nothing to the receiver.
        assertEquals(1, toReminderReceiver(app).size());
    }

    private static List<Intent> toReminderReceiver(Application app) {
        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Only explicit broadcasts are counted; implicit ones have a null component and are
            // skipped.
            if (intent.getComponent() != null && WorkOutReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                sent.add(intent);
            }
        }
        return sent;
    }
}

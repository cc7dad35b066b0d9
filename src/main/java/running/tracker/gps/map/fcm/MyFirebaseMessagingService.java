/*
 * Handles incoming push messages that carry a data map, in one of two ways. When one data key
 * holds a specific marker value, it reschedules all reminders through ReminderNotifier and stops.
 * Otherwise it reads another data entry as a JSON array. For each array object that has both
 * required fields, it broadcasts an Intent to WorkOutReceiver with the object's action string and
 * a long value. Errors while parsing or broadcasting are printed and swallowed, so a bad message
 * never reaches the caller.
 */
package running.tracker.gps.map.fcm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.util.ReminderNotifier;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.util2.StringDecoder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import running.tracker.gps.map.receiver.WorkOutReceiver;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = StringDecoder.decode("", "");

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        System.out.println(StringDecoder.decode("", ""));
        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        // Messages without a data map are ignored entirely; only the data map is read.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                if (data.containsKey(StringDecoder.decode("", ""))
                        && TextUtils.equals(data.get(StringDecoder.decode("", "")), StringDecoder.decode("", ""))) {
                    // The early return keeps a reschedule message from also being parsed as a
                    // workout payload below.
                    ReminderNotifier.rescheduleAll(this, false);
                    Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    return;
                }
                // When the key is absent, payload stays null and the JSON parse below fails. That
                // failure ends in the catch block, so no broadcast is sent.
                String payload = data.containsKey(StringDecoder.decode("", ""))
                        ? data.get(StringDecoder.decode("", "")) : null;
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + data.get(StringDecoder.decode("", "")));
                try {
                    JSONArray jsonArray = new JSONArray(payload);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        // Array elements missing either field are skipped silently; the others
                        // still go out.
                        if (jsonObject.has(StringDecoder.decode("", ""))
                                && jsonObject.has(StringDecoder.decode("", ""))) {
                            // optString falls back to an empty action rather than null when the
                            // field holds a non-string.
                            String action = jsonObject.optString(StringDecoder.decode("", ""), "");
                            Intent intent = new Intent(this, WorkOutReceiver.class);
                            intent.setAction(action);
                            // optLong yields 0 when the field cannot be read as a number, so the
                            // receiver still gets a value.
                            intent.putExtra(StringDecoder.decode("", ""), jsonObject.optLong(StringDecoder.decode("", "")));
                            intent.putExtra(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                            // One broadcast is sent per qualifying array element, in array order.
                            sendBroadcast(intent);
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

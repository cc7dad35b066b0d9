/*
 * Static helpers around Android notification channels: creating a channel with a chosen sound,
 * looking one up, choosing the sound Uri, and opening the system settings screen for a channel.
 * createChannel checks channelExists, which goes through getChannel, before building anything. An
 * existing channel is therefore left as it is and its sound is not changed. Channel calls are
 * wrapped in catch-Throwable blocks, so failures there are printed rather than thrown.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;

import java.io.File;

public class NotificationHelper {

    public static void createChannel(Context context, String channelId, String name, Uri soundUri) {
        if (channelExists(context, channelId)) {
            return;
        }
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Default importance with lights on. The sound uses the platform's default
            // notification audio attributes, and a null soundUri leaves the channel silent.
            channel.enableLights(true);
            AudioAttributes attributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
            channel.setSound(soundUri, attributes);
            manager.createNotificationChannel(channel);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null when the channel is absent or when the lookup throws.
     */
    public static NotificationChannel getChannel(Context context, String channelId) {
        try {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            if (channel != null) {
                return channel;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Order of choice: an existing file at absolutePath gives a file Uri, and a path to a missing
     * file gives the default notification sound. With no path, a non-empty ringtone string is
     * parsed. When both inputs are null or empty, the result is null, not the default sound.
     */
    public static Uri resolveSoundUri(String absolutePath, String ringtoneUriString) {
        try {
            Uri result;
            if (absolutePath == null || absolutePath.equals("")) {
                if (ringtoneUriString == null || ringtoneUriString.equals("")) {
                    result = null;
                } else {
                    Uri parsedUri = Uri.parse(ringtoneUriString);
                    result = parsedUri;
                }
            } else {
                File soundFile = new File(absolutePath);
                if (soundFile.exists()) {
                    Uri fileUri = Uri.fromFile(soundFile);
                    result = fileUri;
                } else {
                    result = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }

        // Reached only when the first block threw; it falls back to the default notification
        // sound, or to null if that also fails.
        try {
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }

        return null;
    }

    public static boolean channelExists(Context context, String channelId) {
        NotificationChannel channel = getChannel(context, channelId);
        if (channel != null) {
            return true;
        }
        return false;
    }

    /**
     * Opens the settings screen for one channel, with the action and extra keys coming from
     * StringDecoder; the result comes back to the activity's onActivityResult with request code
     * 7899.
     */
    public static void openChannelSettings(Activity activity, String channelId) {
        Intent intent = new Intent(app.util2.StringDecoder.decode("",
                ""));
        String pkgKey = app.util2.StringDecoder.decode("",
                "");
        String pkgName = activity.getPackageName();
        intent.putExtra(pkgKey, pkgName);
        String channelKey = app.util2.StringDecoder.decode("",
                "");
        intent.putExtra(channelKey, channelId);
        int requestCode = 7899;
        activity.startActivityForResult(intent, requestCode);
    }
}

/*
 * Finds installed apps that can play music, stores the chosen player package in shared
 * preferences, drives players with media key broadcasts, and shows a picker whose choice passes
 * through PlayerPickListener, PlayerSelectTask and DismissTask. queryPlayerApps is the hub. It
 * runs an activity query, then keeps only those receiver and service handlers whose packages also
 * appear in queryAudioPlayers' list. It then drops repeated packages and appends launchable
 * packages from extraPlayerPackages. Shared static state is the synchronized extraPlayerPackages
 * set and the volatile initDone flag.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog2.MusicSelectDialog;
import app.util2.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import running.tracker.gps.map.R;

public class MusicPlayerUtils {
    /**
     * Packages in this set are appended to queryPlayerApps' result when they have a launch intent
     * and are not already listed; the set also serves as the lock in ensureInitialized.
     */
    private static final Set<String> extraPlayerPackages = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Volatile so the unlocked first check in ensureInitialized sees a write made under the lock
     * by another thread.
     */
    private static volatile boolean initDone = false;
    public static List<ResolveInfo> queryAudioPlayers(PackageManager pm, String preferredPackage) {
        // Activities for this action, with MediaStore's external audio URI and a MIME type from
        // StringDecoder; a non-empty preferredPackage limits the search to that package.
        Intent query_the_audio_not_apps = new Intent(StringDecoder.decode("", ""));
        query_the_audio_not_apps.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(preferredPackage)) {
            query_the_audio_not_apps.setPackage(preferredPackage);
        }

        // A new list is returned even when the query gives null, because removeDuplicatePackages
        // later removes items from it.
        List<ResolveInfo> audio_play_apps = new ArrayList<>();
        List<ResolveInfo> apps = pm.queryIntentActivities(query_the_audio_not_apps, 0);
        if (apps != null) {
            audio_play_apps.addAll(apps);
        }
        return audio_play_apps;
    }

    /**
     * Keeps only the entries of list whose package also appears in excludes, pairing them one to
     * one: each match removes that exclude entry so it cannot match again. Both lists are changed
     * in place. Example: list [A, B, A] with excludes [A, C] leaves list [A] and excludes [C]. B
     * has no match, and the second A finds its partner already used.
     */
    public static List<ResolveInfo> removeDuplicatePackages (List<ResolveInfo> list, List<ResolveInfo> excludes) {
        String pkg;
        boolean removed;
        for (Iterator<ResolveInfo> iter = list.iterator(); iter.hasNext();) {
            pkg = getPackageNameOf(iter.next());
            removed = false;
            for (Iterator<ResolveInfo> iter2 = excludes.iterator(); iter2.hasNext();) {
                if (getPackageNameOf(iter2.next()).equals (pkg)) {
                    iter2.remove();
                    removed = true;
                    break;
                }
            }
            if (!removed) {
                iter.remove();
            }
        }
        return list;
    }

    public static List<ResolveInfo> queryServiceHandlers(PackageManager pm, String preferredPackage, List<ResolveInfo> exclude) {
        Intent query_the_music_not_apps = new Intent(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(preferredPackage)) {
            query_the_music_not_apps.setPackage(preferredPackage);
        }
        List<ResolveInfo> actions = new ArrayList<>();
        List<ResolveInfo> apps = pm.queryIntentServices(query_the_music_not_apps, 0);
        if (apps != null) {
            actions.addAll(apps);
        }

        // With no exclude list, every service found is returned without filtering.
        if (exclude == null) {
            return actions;
        }
        return removeDuplicatePackages (actions, exclude);
    }

    /**
     * Broadcast receivers for this action, narrowed like queryServiceHandlers; entries matched in
     * exclude are removed from it.
     */
    public static List<ResolveInfo> queryReceiverHandlers(PackageManager pm, String preferredPackage, List<ResolveInfo> exclude) {
        Intent query_the_music_not_apps = new Intent(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(preferredPackage)) {
            query_the_music_not_apps.setPackage(preferredPackage);
        }
        List<ResolveInfo> actions = new ArrayList<>();
        List<ResolveInfo> apps = pm.queryBroadcastReceivers(query_the_music_not_apps, 0);
        if (apps != null) {
            actions.addAll(apps);
        }
        if (exclude == null) {
            return actions;
        }
        return removeDuplicatePackages (actions, exclude);
    }

    public static String getPreferredPlayerPackage(Context activity) {
        SharedPreferences sharedPref = SettingsStore.getPreferences(activity);
        String keyPrefer = StringDecoder.decode("", "");
        // The empty default means no player has been chosen.
        String preferredPackage = sharedPref.getString(keyPrefer, "");
        return preferredPackage;
    }

    public static Drawable getPreferredPlayerIcon(Context activity) {
        String preferredPackage = getPreferredPlayerPackage(activity);
        // An unset preference and a package with no query result both fall back to the generic
        // music player icon.
        if (preferredPackage.length() == 0) {
            return androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_setting_music_player);
        }
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> actions = queryPlayerApps(activity, preferredPackage);
        if (actions.size() == 0) {
            return androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.ic_setting_music_player);
        }
        // The queries are limited to the preferred package and extra packages are appended after
        // them, so the first entry is that package's whenever any query found it.
        return actions.get(0).loadIcon(pm);
    }

    public static List<ResolveInfo> queryPlayerApps(Context activity, String preferredPackage) {
        ensureInitialized();
        PackageManager pm = activity.getPackageManager();

        List<ResolveInfo> play_music_apps = new ArrayList<>();
        Intent query_the_music_apps = new Intent();
        // Activities found by this action and category come first in the list, so they win the
        // per-package deduplication below.
        query_the_music_apps.setAction(StringDecoder.decode("", ""));
        query_the_music_apps.addCategory(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(preferredPackage)) {
            query_the_music_apps.setPackage(preferredPackage);
        }
        List<ResolveInfo> apps = pm.queryIntentActivities(query_the_music_apps, 0);

        if (apps != null) {
            play_music_apps.addAll(apps);
        }

        List<ResolveInfo> queued_audio_apps = queryAudioPlayers(pm, preferredPackage);
        List<ResolveInfo> appx2;
        // Receivers are filtered first against queued_audio_apps, and each match is removed from
        // that list. The service query that follows can only pair with audio entries the receivers
        // left over.
        appx2 = queryReceiverHandlers (pm, preferredPackage, queued_audio_apps);
        if (appx2 != null) {
            play_music_apps.addAll(appx2);
        }

        appx2 = queryServiceHandlers(pm, preferredPackage, queued_audio_apps);
        if (appx2 != null) {
            play_music_apps.addAll(appx2);
        }

        // keep only the first entry per package
        Set<String> packages = new HashSet<>();
        String packageName;
        for (Iterator<ResolveInfo> iter = play_music_apps.iterator(); iter.hasNext();) {
            ResolveInfo ri = iter.next();
            packageName = getPackageNameOf(ri);
            if (packages.contains(packageName)) {
                iter.remove();
                continue;
            }
            packages.add(packageName);
        }

        // Extra packages are added without regard to preferredPackage. Each is resolved through
        // its launch intent; one that does not resolve, or that throws, is skipped.
        Iterator<String> iter2 = extraPlayerPackages.iterator();
        while (iter2.hasNext()) {
            packageName = iter2.next();
            if (packages.contains(packageName)) {
                continue;
            }
            try {
                Intent intent = pm.getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    ResolveInfo ri = pm.resolveActivity(intent, 0);
                    if (ri != null) {
                        play_music_apps.add(ri);
                        packages.add(packageName);
                    }
                }
            } catch (Exception ex) {
            }
        }
        return play_music_apps;
    }


    /**
     * Tries resolvePackageName, then activityInfo (which broadcast receivers also report through),
     * then serviceInfo. Returns "" when none is set, and null only for a null argument.
     */
    public static String getPackageNameOf (ResolveInfo ri) {
        if (ri == null) {
            return null;
        }
        String packageName = ri.resolvePackageName;
        if (TextUtils.isEmpty(packageName)) {
            if (ri.activityInfo != null)
                packageName = ri.activityInfo.packageName;
        }
        if (TextUtils.isEmpty(packageName)) {
            if (ri.serviceInfo != null)
                packageName = ri.serviceInfo.packageName;
        }

        return packageName == null ? "" : packageName;
    }

    /**
     * Double-checked locking on extraPlayerPackages; its only effect is to set initDone once, so
     * every later call returns at the first check.
     */
    private static void ensureInitialized() {
        if (initDone) {
            return;
        }
        synchronized (extraPlayerPackages) {
            if (initDone) {
                return;
            }
            initDone = true;
        }
    }

    public static boolean hasPlayerApps(Context activity, String preferredPackage) {
        List<ResolveInfo> nres = queryPlayerApps(activity, preferredPackage);
        if (nres.size() > 0) {
            return true;
        }
        return false;
    }

    public static boolean isListenerEnabled(Context activity) {
        // True only when this app's own package is among those granted notification listener
        // access; a null set counts as not enabled.
        Set<String> lines = NotificationManagerCompat.getEnabledListenerPackages(activity);
        if (lines == null || !lines.contains(activity.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * Starts the listener setup screen if the listener is not enabled yet.
     *
     * @param activity
     * @return true if the screen was started
     */
    public static boolean openListenerSettings(Activity activity) {
        // When the listener is already enabled, nothing is started and false is returned.
        if (isListenerEnabled(activity)) {
            return false;
        }

        try {
            // Request code 778 identifies the result in onActivityResult; if the start fails, the
            // exception is swallowed and false is returned.
            activity.startActivityForResult(new Intent(StringDecoder.decode("", "")), 778);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    // sends a key down and a key up event as ordered broadcasts
    public static void sendMediaKeyPress(Context activity, int keyId, String pkg_name) {
        // Both events use this uptime as down time and event time, with repeat count 0. A null
        // pkg_name leaves the broadcasts unaddressed, so every matching receiver gets them.
        final long now = SystemClock.uptimeMillis();

        Intent keyIntent = new Intent(StringDecoder.decode("", ""), null);
        KeyEvent keyEvent = new KeyEvent(now, now,  KeyEvent.ACTION_DOWN, keyId, 0);
        keyIntent.putExtra(StringDecoder.decode("", ""), keyEvent);
        if (pkg_name != null) {
            keyIntent.setPackage(pkg_name);
        }
        activity.sendOrderedBroadcast(keyIntent, null);

        keyIntent = new Intent(StringDecoder.decode("", ""), null);
        keyEvent = new KeyEvent(now, now, KeyEvent.ACTION_UP, keyId, 0);
        keyIntent.putExtra(StringDecoder.decode("", ""), keyEvent);
        if (pkg_name != null) {
            keyIntent.setPackage(pkg_name);
        }
        activity.sendOrderedBroadcast(keyIntent, null);
    }

    public static void savePlayerPackage (Context context, String packageName) {
        SharedPreferences sharedPref = SettingsStore.getPreferences(context);

        String key = StringDecoder.decode("", "");
        // Saving the same package again is skipped, so the local broadcast fires only on a real
        // change; apply writes asynchronously.
        String savedPackageName = sharedPref.getString(key, "");
        if (savedPackageName.equals(packageName)) {
            return;
        }
        sharedPref.edit().putString(key, packageName).apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(StringDecoder.decode("", "")));
    }
    // shows a dialog to pick a music player
    public static boolean showPlayerPicker(Activity activity, final boolean noneAsMusicPlayer, Dialog dialog) {
        // If no player is found, a toast is shown and false is returned; otherwise true is
        // returned, even if building the dialog throws.
        List<ResolveInfo> nres = queryPlayerApps(activity, null);
        if (nres == null || nres.size() <= 0) {
            Toast.makeText(activity, R.string.music_player_not_found, Toast.LENGTH_LONG).show();
            return false;
        }

        try {
            // The Handler is bound to the calling thread's Looper, so the listener's delayed tasks
            // run on that thread. noneAsMusicPlayer becomes the listener's forResult flag, and
            // dialog is the one DismissTask later closes.
            final Handler handler = new Handler();

            new MusicSelectDialog(activity).setMusicSelectListener(new PlayerPickListener(activity, handler, noneAsMusicPlayer, dialog)).setMusicItems(activity, nres).show();
        } catch (Exception ignored) {
        }
        return true;
    }

    public static void launchPreferredPlayer(Activity activity, boolean forResult) {
        try {
            String preferredPackage = getPreferredPlayerPackage(activity);
            // An empty or unknown preference gives no launch intent, and the resulting failure
            // lands in the catch, which opens the picker instead.
            Intent keyIntent = activity.getPackageManager().getLaunchIntentForPackage(preferredPackage);
            if (forResult) {
                // Request code 779 marks a launch started for a result.
                activity.startActivityForResult(keyIntent, 779);
            } else {
                activity.startActivity(keyIntent);
            }
        } catch (Exception ignored) {
            showPlayerPicker(activity, true, null);
        }
    }
}

/*
 * Keeps the push entry list and related strings in one SharedPreferences file, reached through a
 * device-protected context. Readers return an empty string or an empty array when a value is
 * missing or cannot be parsed. hasChanged compares the current list with a second saved string.
 * replaceAll stores the token, drops entries with status 1 and saves a snapshot, in that order.
 * upsertEntry and removeExpired rewrite the whole list on each call, and the singleton caches its
 * preferences wrapper.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.util.AppContexts;

import app.common.TimestampedPreferences;

import app.util2.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;

public class PushStore {
    private static PushStore instance = null;
    /**
     * Held weakly so the wrapper can be garbage-collected. getPrefs rebuilds it whenever the
     * reference has been cleared.
     */
    private WeakReference<TimestampedPreferences> prefsRef = null;

    private PushStore() {}

    public static PushStore getInstance() {
        if (instance == null) {
            instance = new PushStore();
        }
        return instance;
    }

    /**
     * Text that cannot be parsed gives an empty list. A single element that fails is skipped, and
     * the rest are kept.
     */
    private ArrayList<StoredEntry> parseEntries(String json) {
        ArrayList<StoredEntry> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(StoredEntry.fromJson(array.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return list;
    }

    private JSONArray toJsonArray(ArrayList<StoredEntry> entries) {
        JSONArray array = new JSONArray();
        Iterator<StoredEntry> it = entries.iterator();
        while (it.hasNext()) {
            array.put(it.next().toJson());
        }
        return array;
    }

    public String readJson(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    /**
     * Returns the parsed stored array, or a fresh empty array when the value is empty or not valid
     * JSON.
     */
    public JSONArray readEntries(Context ctx) {
        JSONArray array = new JSONArray();
        String jsonString = readJson(ctx);
        if (TextUtils.isEmpty(jsonString)) {
            return array;
        }
        try {
            return new JSONArray(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            return array;
        }
    }

    public String readBackup(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public String readLegacy(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode("", ""), "");
    }

    public SharedPreferences getPrefs(Context ctx) {
        TimestampedPreferences prefsWrapper = null;
        WeakReference<TimestampedPreferences> weakReference = this.prefsRef;
        if (weakReference != null) {
            prefsWrapper = weakReference.get();
        }
        if (prefsWrapper == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            prefsWrapper = new TimestampedPreferences(AppContexts.getDeviceProtectedContext(ctx, StringDecoder.decode("", "")).getSharedPreferences(StringDecoder.decode("", ""), 0));
            this.prefsRef = new WeakReference<>(prefsWrapper);
        }
        return prefsWrapper;
    }

    /**
     * Entries are compared by position, so the same entries in a new order count as changed.
     * sameAs ignores expiry, so two lists that differ only in expiry times count as unchanged.
     */
    public boolean hasChanged(Context ctx) {
        String current = readJson(ctx);
        // With no current list there is nothing to send, so the result is false. A current list
        // with no saved copy counts as changed.
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        String backup = readBackup(ctx);
        if (TextUtils.isEmpty(backup)) {
            return true;
        }
        ArrayList<StoredEntry> currentEntries = parseEntries(current);
        ArrayList<StoredEntry> backupEntries = parseEntries(backup);
        if (currentEntries.size() != backupEntries.size()) {
            return true;
        }
        for (int i = 0; i < currentEntries.size(); i++) {
            if (!currentEntries.get(i).sameAs(backupEntries.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only the entries whose status is not 1. Expiry times are not checked here.
     */
    public void removeExpired(Context ctx) {
        JSONArray entries = readEntries(ctx);
        ArrayList<StoredEntry> list = new ArrayList<>();
        // If an element fails to parse, the loop stops there, and only the entries before it are
        // saved.
        try {
            for (int i = 0; i < entries.length(); i++) {
                StoredEntry stored = StoredEntry.fromJson(entries.getJSONObject(i));
                if (stored.status != 1) {
                    list.add(stored);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        saveJson(ctx, toJsonArray(list).toString());
    }

    public void saveSnapshot(Context ctx, String payload) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), payload).apply();
    }

    /**
     * Writes in this order: the token value, then the list filtered by status, then a snapshot of
     * the JSON that was sent.
     */
    public void replaceAll(Context ctx, String payload, String json) {
        saveRaw(ctx, payload);
        removeExpired(ctx);
        saveSnapshot(ctx, json);
    }

    public void saveRaw(Context ctx, String token) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), token).apply();
    }

    public void saveJson(Context ctx, String json) {
        getPrefs(ctx).edit().putString(StringDecoder.decode("", ""), json).apply();
    }

    /**
     * Rebuilds the list in its stored order. A stored entry with the same id is replaced in place
     * if the new entry is unexpired, or removed if the new one has expired. Other expired entries
     * are dropped, and a new id that has not expired is appended. For example, stored ids [1, 2]
     * plus a later-expiring id 2 give [1, new 2].
     */
    public void upsertEntry(Context ctx, StoredEntry entry) {
        JSONArray entries = readEntries(ctx);
        ArrayList<StoredEntry> list = new ArrayList<>();
        boolean found = false;
        try {
            for (int i = 0; i < entries.length(); i++) {
                StoredEntry stored = StoredEntry.fromJson(entries.getJSONObject(i));
                if (stored.id == entry.id) {
                    if (entry.expiresAt > System.currentTimeMillis()) {
                        list.add(entry);
                    }
                    found = true;
                } else if (stored.expiresAt > System.currentTimeMillis()) {
                    list.add(stored);
                }
            }
            if (!found && entry.expiresAt > System.currentTimeMillis()) {
                list.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so whatever was collected before the error is what gets
        // saved.
        String tag = StringDecoder.decode("", "");
        Log.e(tag, "" + toJsonArray(list).toString());
        saveJson(ctx, toJsonArray(list).toString());
    }
}

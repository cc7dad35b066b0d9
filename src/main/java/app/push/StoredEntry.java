/*
 * Holds one stored push entry and converts it to and from JSON using decoded key names. Missing
 * keys read back as sentinel values: id -1, status -1, expiry 0 and an empty payload. toJson
 * leaves out the fields that hold their sentinel, so a round trip keeps the same values.
 */
package app.push;

import android.text.TextUtils;

import app.util2.StringDecoder;

import org.json.JSONObject;

public class StoredEntry {
    public long expiresAt;
    public int id = -1;
    public String payload;
    public int status = 0;

    public static StoredEntry fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        StoredEntry storedEntry = new StoredEntry();
        storedEntry.id = json.optInt(StringDecoder.decode("", ""), -1);
        // A missing status reads as -1, not as the field default of 0.
        storedEntry.status = json.optInt(StringDecoder.decode("", ""), -1);
        storedEntry.expiresAt = json.optLong(StringDecoder.decode("", ""), 0);
        storedEntry.payload = json.optString(StringDecoder.decode("", ""), "");
        return storedEntry;
    }

    /**
     * Compares id, status and payload only. Expiry is ignored, and a null argument never matches.
     */
    public boolean sameAs(StoredEntry entry) {
        if (entry != null && this.id == entry.id && this.status == entry.status && TextUtils.equals(this.payload, entry.payload)) {
            return true;
        }
        return false;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (this.id != -1) {
                object.put(StringDecoder.decode("", ""), this.id);
            }
            if (this.status != -1) {
                object.put(StringDecoder.decode("", ""), this.status);
            }
            if (this.expiresAt != 0) {
                object.put(StringDecoder.decode("", ""), this.expiresAt);
            }
            // An empty payload is still written. Only a null payload is left out.
            if (this.payload != null) {
                object.put(StringDecoder.decode("", ""), this.payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}

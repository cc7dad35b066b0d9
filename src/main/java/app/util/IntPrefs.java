/*
 * Keeps one integer in a shared-preferences file opened from the context that AppContexts returns.
 * Reads fall back to 0 when the value is unset. Writes go through one editor kept for the object's
 * lifetime and are committed asynchronously with apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.StringDecoder;

public class IntPrefs {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public IntPrefs(Context context) {
        Context deviceContext = AppContexts.getDeviceProtectedContext(context, StringDecoder.decode("", ""));
        prefs = deviceContext.getSharedPreferences(StringDecoder.decode("", ""), 0);
        editor = prefs.edit();
    }

    public int getStoredValue() {
        return prefs.getInt(StringDecoder.decode("", ""), 0);
    }

    public void setStoredValue(int value) {
        editor.putInt(StringDecoder.decode("", ""), value);
        editor.apply();
    }
}

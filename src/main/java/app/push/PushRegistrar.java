/*
 * Fetches the Firebase messaging token and, when the stored entry list has changed, sends the
 * token with the unexpired entries to a server on a background thread. register checks the fcm
 * debug flag and an enabled setting, then asks Firebase for the token asynchronously.
 * onTokenFetched filters the entries from PushStore and starts a RegisterTask, which calls back
 * through postWith into postRequest. postRequest builds the body with buildPayload and performs a
 * single POST. The instance is a lazily created singleton, and its only state is the cached
 * enabled flag.
 */
package app.push;

import util.DebugFlags;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;


import app.util2.StringDecoder;

import app.ads.AdUrlBuilder;

import config.SettingsFlags;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushRegistrar {
    private static PushRegistrar instance = null;
    static final String defaultTag = StringDecoder.decode("",
    ""
    );
    static final String fallbackTag = StringDecoder.decode("", "");
    /**
     * -1 means the setting has not been read yet. After the first isEnabled call it holds the
     * value that was read, for as long as this instance lives.
     */
    private int enabledFlag = -1;

    private PushRegistrar() {}

    /**
     * A package-level bridge that lets RegisterTask reach the private postRequest.
     */
    static String postWith(PushRegistrar registrar, Context ctx, String token, String json, String urlString) {
        return registrar.postRequest(ctx, token, json, urlString);
    }

    public static PushRegistrar getInstance() {
        if (instance == null) {
            instance = new PushRegistrar();
        }
        return instance;
    }

    /**
     * Builds the body as plain text: decoded literal segments around the token and the entry JSON.
     * The legacy value is added only when it is present and differs from the token, so the same
     * value is not sent twice.
     */
    private String buildPayload(Context ctx, String token, String json) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(StringDecoder.decode("", ""));
        stringBuffer.append(token);
        stringBuffer.append(StringDecoder.decode("", ""));
        // StringBuffer.append(int) writes the decimal digits 95, not a single character.
        stringBuffer.append(95);
        stringBuffer.append(StringDecoder.decode("", ""));
        stringBuffer.append(json);

        String legacy = PushStore.getInstance().readLegacy(ctx);
        if (!TextUtils.isEmpty(legacy) && !legacy.equals(token)) {
            stringBuffer.append(StringDecoder.decode("", ""));
            stringBuffer.append(legacy);
        }
        return stringBuffer.toString();
    }

    private boolean isEnabled(Context ctx) {
        if (this.enabledFlag == -1) {
            // A default of 1 counts as enabled when the setting is absent. Any other stored value
            // disables registration for the lifetime of the instance, because the value is never
            // re-read.
            this.enabledFlag = AdUrlBuilder.getInt(ctx, StringDecoder.decode("", ""), 1);
        }
        return this.enabledFlag == 1;
    }

    /**
     * Runs from Firebase's completion listener. A failed task or an empty token ends here without
     * sending any request.
     */
    private void onTokenFetched(Context ctx, Task<String> task) {
        if (!task.isSuccessful()) {
            return;
        }
        String token = task.getResult();
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // A request is sent only when the stored list differs from its saved copy. Otherwise the
        // method only writes a log line.
        if (PushStore.getInstance().hasChanged(ctx)) {
            String tag = StringDecoder.decode("", "");
            Log.e(tag, "" + StringDecoder.decode("", ""));
            JSONArray readEntries = PushStore.getInstance().readEntries(ctx);
            if (readEntries != null && readEntries.length() > 0) {
                try {
                    JSONArray validEntries = new JSONArray();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Entries whose expiry time has passed are left out of what is sent, but the
                    // store itself is not rewritten here.
                    for (int i = 0; i < readEntries.length(); i++) {
                        JSONObject object = readEntries.getJSONObject(i);
                        StoredEntry entry = StoredEntry.fromJson(object);
                        if (entry == null) {
                            validEntries.put(object);
                        } else if (entry.expiresAt > currentTimeMillis) {
                            validEntries.put(object);
                        } else {
                            String expiredTag = StringDecoder.decode("", "");
                            Log.e(expiredTag, StringDecoder.decode("", "") + entry.id);
                        }
                    }
                    // This assignment happens only if the whole loop succeeds. If reading any
                    // element throws, the original unfiltered array is sent instead.
                    readEntries = validEntries;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty array at this point means every entry had expired, so nothing is sent.
                if (readEntries.length() > 0) {
                    new Thread(new RegisterTask(this, ctx, token, readEntries.toString())).start();
                    return;
                }
                return;
            }
            return;
        }
        String unchangedTag = StringDecoder.decode("", "");
        Log.e(unchangedTag, "" + StringDecoder.decode("", ""));
    }

    /** Posts the payload to the given URL and returns the response text, or the exception description on failure. */
    private String postRequest(Context ctx, String token, String json, String urlString) {
        // An empty token or empty JSON returns a decoded constant without opening a connection.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(json)) {
            return StringDecoder.decode("", "");
        }

        HttpURLConnection connection = null;
        OutputStream outputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both timeouts are 10 seconds, so a stalled connect or read fails after about 10 s
            // and ends in the catch branch.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            connection.setRequestProperty(StringDecoder.decode("", ""), StringDecoder.decode("", ""));

            String payload = buildPayload(ctx, token, json);
            if (payload != null) {
                outputStream = connection.getOutputStream();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                outputStream.write(payload.getBytes());
                // Any status other than 200 skips reading the body and returns an empty string.
                if (200 == connection.getResponseCode()) {
                    inputStreamReader = new InputStreamReader(connection.getInputStream());
                    char[] chars = new char[8192];
                    StringBuffer stringBuffer = new StringBuffer();
                    // Reads the whole body in chunks of 8192 characters until read returns -1 at
                    // end of stream.
                    while (true) {
                        int read = inputStreamReader.read(chars);
                        if (read == -1) {
                            break;
                        }
                        stringBuffer.append(chars, 0, read);
                    }
                    String response = stringBuffer.toString();
                    // A response containing the decoded marker is replaced by a fixed decoded
                    // constant, which callers compare against. Any other body is returned
                    // unchanged.
                    if (response.contains(StringDecoder.decode("", ""))) {
                        return StringDecoder.decode("", "");
                    }
                    return response;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            // Errors become a string of the exception class name plus its message, so callers
            // always get a non-null result.
            return e.getClass().getName() + StringDecoder.decode("", "") + e.getMessage();
        } finally {
            // Cleanup runs on every path. An IOException here is printed and does not change the
            // value already being returned.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void register(Context ctx) {
        final Context context = ctx;
        // A null context or a cleared fcm debug flag skips registration entirely.
        if (context != null && DebugFlags.fcm) {
            // forceEnabled short-circuits the check, so the setting is not even read when it is
            // set.
            if (!SettingsFlags.forceEnabled && !isEnabled(ctx)) {
                return;
            }
            // The final copy of the context is what the lambda captures for the asynchronous token
            // callback.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenFetched(context, task));
        }
    }
}

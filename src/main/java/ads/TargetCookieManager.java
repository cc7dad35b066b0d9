/*
 * Handles cookies for URLConnection requests through one shared java.net.CookieManager, backed by
 * a PersistentCookieStore built from the application context. getInstance creates that instance
 * lazily. applyCookies adds the stored cookies for a URL as request headers, so it has to run
 * before the request is sent. storeCookies passes a response's header fields into the store, so it
 * runs once response headers are available. Failures in either method are logged and swallowed.
 */
package ads;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TargetCookieManager {
    public static volatile TargetCookieManager instance;
    public final CookieHandler cookieHandler;

    public TargetCookieManager(CookieManager cookieHandler) {
        this.cookieHandler = cookieHandler;
    }

    public static TargetCookieManager getInstance(Context context) {
        // Double-checked locking on the volatile field: the fast path reads it once without
        // locking, and the second check under the lock stops two threads from each creating an
        // instance.
        TargetCookieManager instance = TargetCookieManager.instance;
        if (instance == null) {
            synchronized (TargetCookieManager.class) {
                instance = TargetCookieManager.instance;
                if (instance == null) {
                    // Uses the application context, because the instance lives in a static field
                    // for as long as the process.
                    PersistentCookieStore cookieStore = new PersistentCookieStore(context.getApplicationContext());
                    // A null policy makes CookieManager use its default policy, which accepts
                    // cookies only from the original server.
                    CookieManager cookieManager = new CookieManager(cookieStore, null);
                    instance = new TargetCookieManager(cookieManager);
                    TargetCookieManager.instance = instance;
                }
            }
        }
        return instance;
    }

    public void storeCookies(URLConnection urlConnection) {
        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
        URI uri = URI.create(urlConnection.getURL().toString());
        try {
            cookieHandler.put(uri, headerFields);
        } catch (Throwable t) {
            TargetLog.log("MyTargetCookieManager: Unable to set cookies from urlconnection - " + t.getMessage());
        }
    }

    public final void addRequestProperties(URLConnection urlConnection, Map<String, List<String>> requestProperties) {
        for (Map.Entry<String, List<String>> entry : requestProperties.entrySet()) {
            String field = entry.getKey();
            List<String> valueList = entry.getValue();
            // Each value is added as its own request property, so existing properties with the
            // same key are kept rather than replaced.
            for (String value : valueList) {
                urlConnection.addRequestProperty(field, value);
            }
        }

    }

    public void applyCookies(URLConnection urlConnection) {
        Map<String, List<String>> requestProperties = new HashMap<>();
        URI uri = URI.create(urlConnection.getURL().toString());
        try {
            // The empty map passed in means no existing request headers are considered; the
            // returned map holds the cookie headers for this URI.
            requestProperties = cookieHandler.get(uri, requestProperties);
            addRequestProperties(urlConnection, requestProperties);
        } catch (Throwable t) {
            TargetLog.log("MyTargetCookieManager: Unable to set cookies to urlconnection - " + t.getMessage());
        }
    }
}

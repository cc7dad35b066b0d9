package ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Cookie store kept across process restarts: every cookie added is also written to
 * SharedPreferences (one entry per URI and cookie name) and read back when the store is built.
 */
public class PersistentCookieStore implements CookieStore {
    private final CookieStore memory = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("target_cookies", Context.MODE_PRIVATE);
        for (String key : prefs.getAll().keySet()) {
            int split = key.indexOf('|');
            String header = prefs.getString(key, null);
            if (split < 0 || header == null) {
                continue;
            }
            try {
                for (HttpCookie cookie : HttpCookie.parse(header)) {
                    memory.add(URI.create(key.substring(0, split)), cookie);
                }
            } catch (IllegalArgumentException e) {
                prefs.edit().remove(key).apply();
            }
        }
    }

    private static String header(HttpCookie cookie) {
        StringBuilder sb = new StringBuilder("Set-Cookie2:").append(cookie.getName()).append("=\"").append(cookie.getValue()).append('"');
        if (cookie.getDomain() != null) sb.append(";Domain=\"").append(cookie.getDomain()).append('"');
        if (cookie.getPath() != null) sb.append(";Path=\"").append(cookie.getPath()).append('"');
        if (cookie.getMaxAge() >= 0) sb.append(";Max-Age=\"").append(cookie.getMaxAge()).append('"');
        return sb.append(";Version=\"1\"").toString();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        prefs.edit().putString(uri + "|" + cookie.getName(), header(cookie)).apply();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(uri + "|" + cookie.getName()).apply();
        return memory.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().apply();
        return memory.removeAll();
    }
}

/*
 * Binds to MusicControllerService once notification access is on, registers itself as that
 * service's PlaybackCallback, and caches the last state, title, artist and artwork it is told.
 * Each callback is posted to the main looper, where the cache is updated and every Listener gets
 * onUpdate with the full set of values. attach() or canPlay() supplies the context that bind()
 * needs, onResume() reconnects or retries binding, and detach() tears the binding down. Media keys
 * go to the service first and fall back to a key press sent to the preferred player.
 */
package app.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.ServiceBinder;
import app.util.MusicPlayerUtils;
import running.tracker.gps.map.services.MusicControllerService;

// The screens' handle on the music player: binds MusicControllerService, keeps the state, title,
// artist and cover it reports, and sends media keys to the player.
public class PlaybackManager implements PlaybackCallback {

    public interface Listener {
        void onStart();

        void onUpdate(int state, String title, String artist, Bitmap artwork);
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while notifyListeners() is iterating.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private MusicControllerService service;
    private boolean bound;
    private int state;
    private String title;
    private String artist;
    private Bitmap artwork;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        @SuppressWarnings("unchecked")
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to the service's ServiceBinder, and registering makes this object
            // receive the service's playback callbacks.
            service = ((ServiceBinder<MusicControllerService>) binder).getService();
            if (service != null) {
                service.registerClient(PlaybackManager.this);
            }
            // Listeners get onStart first, then the cached values, which stay at their defaults
            // until the service reports.
            for (Listener listener : listeners) {
                listener.onStart();
            }
            notifyListeners();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        context = activity.getApplicationContext();
        bind();
    }

    private void bind() {
        // There is no second bind while one is held, and none without notification access; a later
        // onResume() or canPlay() tries again.
        if (bound || context == null || !MusicPlayerUtils.isListenerEnabled(context)) {
            return;
        }
        try {
            // If bindService returns false or throws, bound stays false, so the next bind() tries
            // again.
            bound = context.bindService(new Intent(context, MusicControllerService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void detach(Activity activity) {
        // The service's player connection is closed before unbinding, and bound is cleared even if
        // unbindService throws.
        if (service != null) {
            service.disconnect();
            service = null;
        }
        if (bound && context != null) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bound = false;
    }

    public void onResume() {
        if (service != null) {
            // When already bound, the player session is reconnected; otherwise binding is retried,
            // for example after access was granted in settings.
            service.connectSession();
        } else {
            bind();
        }
    }

    public void addListener(Listener listener) {
        // The same listener is added only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onUpdate(state, title, artist, artwork);
        }
    }

    /** Whether a music player has been chosen. */
    public boolean hasPendingTitle() {
        return context != null && !TextUtils.isEmpty(MusicPlayerUtils.getPreferredPlayerPackage(context));
    }

    /** Whether the player can be followed (notification access); asks for it when request is set. */
    public boolean canPlay(Activity activity, boolean request) {
        if (activity == null) {
            return false;
        }
        if (MusicPlayerUtils.isListenerEnabled(activity)) {
            // Sets the context when attach() has not run, so bind() can proceed.
            if (context == null) {
                context = activity.getApplicationContext();
            }
            bind();
            return true;
        }
        if (request) {
            // Opens the settings screen and still returns false, since access is not granted yet.
            MusicPlayerUtils.openListenerSettings(activity);
        }
        return false;
    }

    public void dispatchMediaKey(Context ctx, int keyCode) {
        // The service's handleMediaKey is tried first, then its sendMediaKey. Only when both
        // return false, or no service is bound, does the key go to the preferred player package.
        if (service != null && (service.handleMediaKey(keyCode) || service.sendMediaKey(keyCode))) {
            return;
        }
        if (ctx != null) {
            MusicPlayerUtils.sendMediaKeyPress(ctx, keyCode, MusicPlayerUtils.getPreferredPlayerPackage(ctx));
        }
    }

    @Override
    public void onStateChanged(final int newState) {
        // Callbacks may arrive off the main thread, and posting keeps the cached fields and the
        // listener calls on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                notifyListeners();
            }
        });
    }

    @Override
    public void onMetadataChanged(final Bundle metadata) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A key missing from the Bundle sets the matching field to null.
                title = metadata != null ? metadata.getString("key_title") : null;
                artist = metadata != null ? metadata.getString("key_artist") : null;
                artwork = metadata != null ? (Bitmap) metadata.getParcelable("key_bmp") : null;
                notifyListeners();
            }
        });
    }

    @Override
    public void onConnectionLost() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 0 is PlaybackState.STATE_NONE, and the cached track is cleared so listeners show
                // no player.
                state = 0;
                title = null;
                artist = null;
                artwork = null;
                notifyListeners();
            }
        });
    }
}

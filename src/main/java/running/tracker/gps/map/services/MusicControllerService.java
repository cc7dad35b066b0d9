/*
 * Connects a PlaybackCallback to the player package returned by
 * MusicPlayerUtils.getPreferredPlayerPackage, forwards that player's playback state and track
 * metadata to it, and sends media keys back. registerClient stores the callback and calls
 * connectSession. connectSession looks for that package's active session through
 * MediaSessionManager and otherwise falls back to MusicServiceClient; registerClient also
 * registers a legacy RemoteController with AudioManager. Changes to the active-session list lead
 * to a delayed reconnect through the WeakHandler. disconnect undoes the registrations, and
 * onDestroy also removes the session listener.
 */
package running.tracker.gps.map.services;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.util.MusicPlayerUtils;

import app.music.MusicServiceClient;
import app.music.PlaybackCallback;
import app.music.WeakHandler;

import app.util2.StringDecoder;

import app.media.ServiceBinder;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressWarnings("deprecation") public class MusicControllerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener, WeakHandler.MessageListener {
    /**
     * Returned by onBind for every bind request; created in onCreate.
     */
    private ServiceBinder<MusicControllerService> messenger;
    private RemoteController remoteController;
    /**
     * Controller of the preferred player's active session. While it is non-null, handleMediaKey
     * drives it directly instead of the fallback client.
     */
    MediaController mediaController = null;
    /**
     * Registered on mediaController; both are cleared together whenever the callback is
     * unregistered.
     */
    MediaControllerCallback<PlaybackCallback> mediaCallback = null;
    MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = null;
    /**
     * Fallback client created lazily by connectSession and reused across reconnects until
     * disconnect discards it.
     */
    MusicServiceClient sessionHelper = null;
    private PlaybackCallback musicCallback;
    /**
     * Created in onCreate; the sessions listener posts to it, so it has to exist before any
     * session change arrives.
     */
    WeakHandler<MusicControllerService> handler = null;

    /**
     * Forwards the legacy RemoteController state to the registered callback, if any, after
     * translation by mapPlaybackState.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state) {
        new StringBuilder().append("onClientPlaybackStateUpdate ").append(state);
        if (musicCallback != null) {
            musicCallback.onStateChanged(mapPlaybackState(state));
        }
    }

    /**
     * Position, speed and timestamp are not forwarded; only the translated state reaches the
     * callback.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long position, long speed, float timestamp) {
        new StringBuilder().append("onClientPlaybackStateUpdate ").append(state).append(", ").append(position).append(", ").append(speed).append(", ").append(timestamp);
        if (musicCallback != null) {
            musicCallback.onStateChanged(mapPlaybackState(state));
        }
    }

    // Maps RemoteController play states to the codes used by PlaybackCallback
    private int mapPlaybackState(int keyCode) {
        // Codes 1 to 5 pass through unchanged, 8 becomes 6, 9 becomes 7, and everything else
        // becomes 0, including 6 and 7. This turns RemoteControlClient play states into
        // PlaybackState codes, the form MediaControllerCallback forwards untranslated. For
        // example, buffering is 8 in the former and 6 in the latter.
        switch (keyCode) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            case 4: {
                return 4;
            }
            case 5: {
                return 5;
            }
            case 8: {
                return 6;
            }
            case 9: {
                return 7;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        new StringBuilder().append("onClientTransportControlUpdate ").append(transportControlFlags);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        new StringBuilder().append("onClientMetadataUpdate ").append(metadataEditor.toString());
        // A bundle is built only when a callback is registered. Artwork, title and artist are each
        // added only if present, so the callback may receive an empty bundle.
        if (musicCallback != null) {
            Bundle bundle = new Bundle();
            // 100 is MetadataEditor's artwork key; registerClient sized the artwork to 400x400
            // through setArtworkConfiguration.
            Bitmap bitmap = metadataEditor.getBitmap(100, null);
            if (bitmap != null) {
                bundle.putParcelable("key_bmp", bitmap);
            }
            // Keys 7 and 2 are the MediaMetadataRetriever title and artist keys.
            String s = metadataEditor.getString(7, null);
            new StringBuilder().append("onClientMetadataUpdate title:").append(s);
            if (s != null) {
                bundle.putString("key_title", s);
            }
            String s2 = metadataEditor.getString(2, null);
            new StringBuilder().append("onClientMetadataUpdate artist:").append(s2);
            if (s2 != null) {
                bundle.putString("key_artist", s2);
            }
            musicCallback.onMetadataChanged(bundle);
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        new StringBuilder().append("onClientChange ").append(clearing);
    }

    /**
     * Clears only the references to the session controller and its callback; the fallback client
     * is kept and reset for reuse.
     */
    public void reset() {
        mediaController = null;
        mediaCallback = null;
        if (sessionHelper != null) {
            sessionHelper.reset();
        }
    }

    /**
     * Returns true when either the preferred player's session or the fallback MusicServiceClient
     * connects. An empty preferred package, a disabled notification listener or any exception
     * gives false.
     */
    public boolean connectSession() {
        boolean b = false;
        try {
            final String preferredPlayerPackage = MusicPlayerUtils.getPreferredPlayerPackage(this);
            if (!TextUtils.isEmpty((CharSequence)preferredPlayerPackage)) {
                if (!MusicPlayerUtils.isListenerEnabled(this)) {
                    return b;
                }
                // The literal matches Context.MEDIA_SESSION_SERVICE.
                final MediaSessionManager mediaSessionManager = (MediaSessionManager)this.getSystemService("media_session");
                if (mediaSessionManager != null) {
                    // The previous controller is detached first, so a reconnect does not leave two
                    // callbacks delivering events.
                    if (mediaController != null && mediaCallback != null) {
                        mediaController.unregisterCallback(mediaCallback);
                        mediaController = null;
                        mediaCallback = null;
                    }
                    // The listener is added once per service instance. Later calls reuse it, and
                    // onDestroy removes it.
                    if (sessionsListener == null) {
                        // Active session changes are debounced through the handler before reconnecting
                        sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
                            @Override
                            public void onActiveSessionsChanged(final List<MediaController> list) {
                                // While a reconnect is pending, further changes are dropped. A
                                // burst of changes within 500 ms therefore leads to a single
                                // connectSession, run through processMsg.
                                if (!handler.hasMessages(16)) {
                                    handler.sendEmptyMessageDelayed(16, 500L);
                                }
                            }
                        };
                        try {
                            mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener, new ComponentName(this, MusicControllerService.class));
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // getActiveSessions accepts this component only while it is an enabled
                    // notification listener, and the isListenerEnabled check above returns false
                    // before reaching here otherwise. The first session whose package equals the
                    // preferred one is taken.
                    for (final MediaController mediaController : mediaSessionManager.getActiveSessions(new ComponentName(this, MusicControllerService.class))) {
                        final String packageName = mediaController.getPackageName();
                        new StringBuilder().append("Controller: from ").append(packageName).append(", want ").append(preferredPlayerPackage);
                        if (preferredPlayerPackage.equals(packageName)) {
                            this.mediaController = mediaController;
                            break;
                        }
                    }
                    // After the loop this name refers to the field again, not the loop variable.
                    // The new callback holds the PlaybackCallback only weakly.
                    if (mediaController != null) {
                        this.mediaController.registerCallback((MediaController.Callback)(this.mediaCallback = new MediaControllerCallback<PlaybackCallback>(musicCallback)));
                        b = true;
                        return b;
                    }
                }
                // Reached when the session manager is unavailable or no active session belongs to
                // the preferred package.
                if (mediaController == null) {
                    if (sessionHelper == null) {
                        sessionHelper = new MusicServiceClient();
                    }
                    if (sessionHelper.connect(this, preferredPlayerPackage, musicCallback)) {
                        return true ;
                    }
                }
            }
            return b;
        }
        catch (Exception ex2) {
            ex2.printStackTrace();
            return false;
        }
    }

    /**
     * Both mechanisms are tried: the session connection first, then a RemoteController with
     * 400x400 artwork registered with AudioManager. An exception during registration counts as
     * failure.
     */
    public void registerClient(final PlaybackCallback musicCallback) {
        this.musicCallback = musicCallback;
        boolean b = connectSession();
        (remoteController = new RemoteController(this, (RemoteController.OnClientUpdateListener)this)).setArtworkConfiguration(400, 400);
        final AudioManager audioManager = (AudioManager) getSystemService("audio");
        if (audioManager != null) {
            try {
                b |= audioManager.registerRemoteController(remoteController);
            }
            catch (Exception ignored) {}
            // The RemoteController is kept only if at least one mechanism connected. If neither
            // did, it is dropped, so sendMediaKey returns false.
            if (!b) {
                remoteController = null;
            }
        }
    }

    /**
     * The codes are KeyEvent constants: 87 is next, 88 is previous and 85 is play/pause.
     */
    public boolean handleMediaKey(final int n) {
        if (this.mediaController != null) {
            switch (n) {
                default: {
                    break;
                }
                case 87: {
                    this.mediaController.getTransportControls().skipToNext();
                    break;
                }
                case 88: {
                    this.mediaController.getTransportControls().skipToPrevious();
                    break;
                }
                // Play/pause toggles on the controller's state. 3 is PlaybackState.STATE_PLAYING,
                // so a playing session pauses; any other state, or no state at all, starts
                // playback.
                case 85: {
                    if (this.mediaController.getPlaybackState() != null) {
                        if (this.mediaController.getPlaybackState().getState() != 3) {
                            this.mediaController.getTransportControls().play();
                            break;
                        }
                        this.mediaController.getTransportControls().pause();
                        break;
                    }
                    else {
                        this.mediaController.getTransportControls().play();
                        break;
                    }
                }
            }
            // Any key reports true while a controller exists, even one not handled above.
            // Otherwise the fallback client decides, and the result is false when there is no
            // fallback client.
            return true;
        }
        return sessionHelper != null && sessionHelper.handleKeyEvent(n);
    }

    /**
     * Sends a full press through the legacy RemoteController: ACTION_DOWN (0), then ACTION_UP (1).
     * The result is true only when both events are accepted, and false when no RemoteController is
     * held.
     */
    public boolean sendMediaKey(final int n) {
        boolean b = false;
        if (this.remoteController != null) {
            final KeyEvent keyEvent = new KeyEvent(0, n);
            final boolean sendMediaKeyEvent = this.remoteController.sendMediaKeyEvent(keyEvent);
            final KeyEvent keyEvent2 = new KeyEvent(1, n);
            final boolean sendMediaKeyEvent2 = this.remoteController.sendMediaKeyEvent(keyEvent2);
            if (sendMediaKeyEvent && sendMediaKeyEvent2) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Clears the callback first, then undoes each connection: the session callback, the fallback
     * client (disconnected and discarded) and the RemoteController registration. The sessions
     * listener stays registered; only onDestroy removes it.
     */
    public void disconnect() {
        musicCallback = null;
        if (mediaController != null && mediaCallback != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
            mediaCallback = null;
        }
        if (sessionHelper != null) {
            sessionHelper.disconnect();
            sessionHelper = null;
        }
        if (remoteController != null) {
            final AudioManager audioManager = (AudioManager) getSystemService("audio");
            if (audioManager != null) {
                audioManager.unregisterRemoteController(remoteController);
                remoteController = null;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because onCreate runs before any client can bind and call registerClient.
        messenger = new ServiceBinder<MusicControllerService>(this);
        handler = new WeakHandler<MusicControllerService>(this);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind intent receives the ServiceBinder created in onCreate.
        return messenger;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disconnect runs first, then the sessions listener added by connectSession is removed.
        disconnect();
        if (sessionsListener != null) {
            final MediaSessionManager mediaSessionManager = (MediaSessionManager) getSystemService("media_session");
            if (mediaSessionManager != null) {
                mediaSessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            }
            sessionsListener = null;
        }
    }

    @Override
    public void processMsg(final Message message) {
        // Message 16 is the delayed reconnect queued by the sessions listener.
        if (message.what == 16) {
            connectSession();
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    /**
     * Relays MediaController events to a PlaybackCallback held through a WeakReference, so the
     * registration does not keep the callback alive. Once the callback is collected, events are
     * ignored.
     */
    @TargetApi(21) static class MediaControllerCallback<T extends PlaybackCallback> extends MediaController.Callback {
        private WeakReference<T> target;

        public MediaControllerCallback(final T t) {
            this.target = new WeakReference<T>(t);
        }

        @Override
        public void onMetadataChanged(final MediaMetadata mediaMetadata) {
            super.onMetadataChanged(mediaMetadata);
            final PlaybackCallback playbackCallback = (PlaybackCallback)this.target.get();
            if (playbackCallback != null) {
                final Bundle bundle = new Bundle();
                if (mediaMetadata != null) {
                    // A second bitmap key is tried when the first yields no bitmap.
                    Bitmap bitmap = mediaMetadata.getBitmap(StringDecoder.decode("", ""));
                    if (bitmap == null) {
                        bitmap = mediaMetadata.getBitmap(StringDecoder.decode("", ""));
                    }
                    if (bitmap != null) {
                        bundle.putParcelable(StringDecoder.decode("", ""), bitmap);
                    }
                    final String string = mediaMetadata.getString(StringDecoder.decode("", ""));
                    if (string != null) {
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", "")).append(string);
                        bundle.putString(StringDecoder.decode("", ""), string);
                    }
                    final String string2 = mediaMetadata.getString(StringDecoder.decode("", ""));
                    if (string2 != null) {
                        StringDecoder.decode("", "");
                        new StringBuilder().append(StringDecoder.decode("", "")).append(string2);
                        bundle.putString(StringDecoder.decode("", ""), string2);
                    }
                }
                // The bundle is sent even when the metadata is null or holds none of these values,
                // in which case it is empty.
                playbackCallback.onMetadataChanged(bundle);
            }
        }

        @Override
        public void onPlaybackStateChanged(final PlaybackState playbackState) {
            super.onPlaybackStateChanged(playbackState);
            final PlaybackCallback playbackCallback = (PlaybackCallback)this.target.get();
            if (playbackCallback != null) {
                // The PlaybackState code is passed unchanged, the same form mapPlaybackState
                // produces on the legacy path.
                playbackCallback.onStateChanged(playbackState.getState());
            }
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            final PlaybackCallback playbackCallback = (PlaybackCallback)this.target.get();
            if (playbackCallback != null) {
                // Tells the client that the session ended; the service still keeps its reference
                // to the controller.
                playbackCallback.onConnectionLost();
            }
        }
    }
}

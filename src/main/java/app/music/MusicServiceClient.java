/*
 * Finds a player app's media browser service, connects to it through MediaBrowser, and builds a
 * MediaController on the session token it gets back. Once the browser reports onConnected, the
 * controller's callback forwards state codes, metadata turned into a Bundle, and session loss to
 * the given PlaybackCallback, and the current metadata and state are also pushed once straight
 * away. The shared state is browser, controller and controllerCallback: reset() drops only the
 * controller side, and disconnect() also closes the browser. connect() always calls disconnect()
 * first, so one connection is live at a time, and handleKeyEvent() works only after onConnected
 * has set the controller.
 */
package app.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.List;

// Follows a music player through its MediaBrowserService, for players whose session is not listed
// to the notification listener.
public class MusicServiceClient {
    private MediaBrowser browser;
    private MediaController controller;
    private MediaController.Callback controllerCallback;

    public boolean connect(Context context, String packageName, final PlaybackCallback callback) {
        // Closes any earlier browser and controller, so a second connect() leaves no old callback
        // registered.
        disconnect();
        // This action is the MediaBrowserService interface, and limiting it to the package finds
        // only that player's browser service.
        Intent intent = new Intent("android.media.browse.MediaBrowserService");
        intent.setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // A player with no such service can't be followed this way, and false tells the caller
        // that nothing was started.
        if (services == null || services.isEmpty()) {
            return false;
        }
        // When the package exposes several matching services, the first one returned is used.
        ComponentName component = new ComponentName(packageName, services.get(0).serviceInfo.name);
        final Context appContext = context.getApplicationContext();
        browser = new MediaBrowser(appContext, component, new MediaBrowser.ConnectionCallback() {
            @Override
            public void onConnected() {
                // disconnect() may have cleared browser before this callback arrives, and then no
                // controller is built.
                if (browser == null) {
                    return;
                }
                controller = new MediaController(appContext, browser.getSessionToken());
                controllerCallback = new MediaController.Callback() {
                    @Override
                    public void onPlaybackStateChanged(PlaybackState state) {
                        if (callback != null && state != null) {
                            callback.onStateChanged(state.getState());
                        }
                    }

                    @Override
                    public void onMetadataChanged(MediaMetadata metadata) {
                        if (callback != null) {
                            callback.onMetadataChanged(toBundle(metadata));
                        }
                    }

                    @Override
                    public void onSessionDestroyed() {
                        if (callback != null) {
                            callback.onConnectionLost();
                        }
                    }
                };
                controller.registerCallback(controllerCallback);
                // registerCallback only reports later changes, so the current metadata and state
                // are sent once here; null metadata still sends an empty Bundle.
                if (callback != null) {
                    callback.onMetadataChanged(toBundle(controller.getMetadata()));
                    if (controller.getPlaybackState() != null) {
                        callback.onStateChanged(controller.getPlaybackState().getState());
                    }
                }
            }

            @Override
            public void onConnectionSuspended() {
                // The controller is dropped but the browser object is kept, so a later connect()
                // still disconnects it.
                reset();
                if (callback != null) {
                    callback.onConnectionLost();
                }
            }

            @Override
            public void onConnectionFailed() {
                // Unlike a suspension, a failed connection tells the callback nothing.
                reset();
            }
        }, null);
        // Connecting is asynchronous, so true means the attempt started, not that the session is
        // reachable.
        browser.connect();
        return true;
    }

    /**
     * Builds the Bundle that PlaybackManager reads under key_bmp, key_title and key_artist. Album
     * art is preferred and general art is the fallback. A missing value leaves its key out, so
     * null metadata gives an empty Bundle.
     */
    private static Bundle toBundle(MediaMetadata metadata) {
        Bundle bundle = new Bundle();
        if (metadata != null) {
            Bitmap art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (art == null) {
                art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
            }
            if (art != null) {
                bundle.putParcelable("key_bmp", art);
            }
            String title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
            if (title != null) {
                bundle.putString("key_title", title);
            }
            String artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            if (artist != null) {
                bundle.putString("key_artist", artist);
            }
        }
        return bundle;
    }

    public boolean handleKeyEvent(int keyCode) {
        if (controller == null) {
            return false;
        }
        // A down event followed by an up event makes one full press of the key.
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        controller.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return true;
    }

    /**
     * Keeps the browser, so only disconnect() ends the connection itself.
     */
    public void reset() {
        if (controller != null && controllerCallback != null) {
            controller.unregisterCallback(controllerCallback);
        }
        controller = null;
        controllerCallback = null;
    }

    public void disconnect() {
        reset();
        if (browser != null) {
            browser.disconnect();
            browser = null;
        }
    }
}

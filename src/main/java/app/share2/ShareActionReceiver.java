/*
 * A BroadcastReceiver that passes the context, each intent's action and the intent itself to one
 * ShareActionListener, which it reaches through a WeakReference.
 */
package app.share2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/** Hands each received broadcast to its listener, held weakly so the receiver keeps no screen alive. */
public class ShareActionReceiver<T extends ShareActionReceiver.ShareActionListener> extends BroadcastReceiver {
    private final WeakReference<T> listener;

    public ShareActionReceiver(T listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once the listener has been collected, or when the intent is null, the broadcast is
        // dropped silently.
        T target = listener.get();
        if (target != null && intent != null) {
            target.processAction(context, intent.getAction(), intent);
        }
    }

    public interface ShareActionListener {
        void processAction(Context context, String action, Intent intent);
    }
}

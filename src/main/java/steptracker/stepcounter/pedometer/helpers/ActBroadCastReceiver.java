/*
 * Forwards each broadcast that carries an action to a callback held only weakly, so registering
 * this receiver does not keep the callback object alive.
 */
package steptracker.stepcounter.pedometer.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ActBroadCastReceiver<T extends ActBroadCastReceiver.ActionCallback> extends BroadcastReceiver {

    private WeakReference<T> listenerRef;

    public ActBroadCastReceiver(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        T listener = listenerRef.get();
        // Broadcasts with no action, or that arrive after the callback was collected, are dropped.
        if (action != null && listener != null) {
            listener.onAction(context, action, intent);
        }
    }

    public interface ActionCallback {
        void onAction(Context context, String action, Intent intent);
    }

}

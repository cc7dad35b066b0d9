/*
 * Delivers Handler messages to a listener held only through a weak reference, so the handler does
 * not keep the listener reachable. Once the listener is collected, messages are dropped, and
 * anything the listener throws is printed and swallowed.
 */
package app.music;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends WeakHandler.MessageListener> extends Handler {
    private WeakReference<T> listenerRef;

    public WeakHandler(T msgListener) {
        super();
        listenerRef = new WeakReference<>(msgListener);
    }

    @Override
    public void handleMessage(Message msg) {
        T obj = listenerRef.get();
        if (obj != null) {
            try {
                obj.processMsg(msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface MessageListener {
        public void processMsg(Message msg);
    }
}

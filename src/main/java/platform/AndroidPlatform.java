/*
 * Gives the event bus Android behaviour: posters run on the main looper, and isMainThread compares
 * the calling thread's looper with the main one, so threads without a looper answer false.
 */
package platform;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import events.Handler;
import events.Platform;
import org.greenrobot.eventbus.Poster;

public class AndroidPlatform implements Platform {

    @Override
    public Poster newHandler(EventBus bus) {
        return new Handler(bus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}

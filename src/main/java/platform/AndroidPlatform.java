package platform;

import android.os.Looper;

import events.EventBus;
import events.Handler;
import events.Platform;
import events.Poster;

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

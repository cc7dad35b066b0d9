/*
 * Process-wide singleton holding a banner view, its container, the owning activity and a
 * WeakHandler that dispatches to this object. reset drops all three references and any pending
 * handler messages and callbacks, and processMsg ignores every message.
 */
package app.ads2;

import android.app.Activity;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import app.music.WeakHandler;

public class AdViewCache implements WeakHandler.MessageListener {
    private final WeakHandler<AdViewCache> handler = new WeakHandler<>(this);
    private static AdViewCache instance = null;
    private View bannerView;
    private ViewGroup container;
    private Activity activity;

    private AdViewCache(){}

    public static synchronized AdViewCache getInstance() {
        if (instance == null) {
            instance = new AdViewCache();
        }
        return instance;
    }
    /**
     * The activity argument is unused; passing null to removeCallbacksAndMessages clears every
     * queued message and callback.
     */
    public void reset(Activity activity){
        bannerView = null;
        this.container = null;
        this.activity = null;
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void processMsg(Message msg) {

    }
}

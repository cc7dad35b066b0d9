/*
 * Relays screen-off and screen-on broadcasts to the registered ScreenListener as false or true;
 * other actions and an unset listener produce no call.
 */
package running.tracker.gps.map.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			if (listener != null) {
				listener.onScreenStateChanged(false);
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			if (listener != null) {
				listener.onScreenStateChanged(true);
			}
		}
	}

	private ScreenListener listener;

	/**
	 * Replaces any earlier listener; passing null silences callbacks.
	 */
	public void setListener(ScreenListener listener) {
		this.listener = listener;
	}

	public interface ScreenListener {
		void onScreenStateChanged(boolean isScreenOn);
	}
}

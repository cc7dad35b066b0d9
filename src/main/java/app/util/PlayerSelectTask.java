/*
 * Saves the picked player package and launches it when the listener's forResult flag is set. It
 * then schedules DismissTask one more second later, so the dialog closes about two seconds after
 * the pick.
 */
package app.util;

import android.app.Activity;

class PlayerSelectTask implements Runnable {
    PlayerSelectTask(PlayerPickListener listener, String packageName) {
        this.listener = listener ; this.packageName = packageName;
    }

    final PlayerPickListener listener;
    final String packageName;

    @Override
    public void run() {
        if (listener.activity == null) {
            return;
        }
        MusicPlayerUtils.savePlayerPackage(listener.activity, packageName);
        if (listener.forResult) {
            // launchPreferredPlayer reads back the package saved just above, so the save must come
            // first; the player is started without a request code.
            MusicPlayerUtils.launchPreferredPlayer(listener.activity, false);
        }
        listener.handler.postDelayed(new DismissTask(this), 1000);
    }
}

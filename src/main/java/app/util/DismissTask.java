/*
 * Runnable that dismisses the dialog held by the task's PlayerPickListener, and does nothing when
 * no dialog was given.
 */
package app.util;

import android.app.Dialog;

class DismissTask implements Runnable {
    DismissTask (PlayerSelectTask parent) {
        task = parent;
    }

    final PlayerSelectTask task;

    @Override
    public void run() {
        if (task.listener.dialog != null) {
            task.listener.dialog.dismiss();
        }

    }
}

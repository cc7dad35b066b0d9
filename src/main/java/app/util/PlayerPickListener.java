/*
 * Receives the package picked in MusicSelectDialog and sends a local broadcast at once. One second
 * later it hands the package to a PlayerSelectTask on the same Handler.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.dialog2.MusicSelectDialog;
import app.util2.StringDecoder;

class PlayerPickListener implements MusicSelectDialog.MusicSelectListener {
    PlayerPickListener(Activity act, Handler hnd, boolean b, Dialog dlg) {
        activity = act; handler = hnd; forResult = b; dialog = dlg;
    }

    /**
     * These fields are read by PlayerSelectTask and DismissTask: forResult decides whether the
     * chosen player is launched, and dialog is the one dismissed at the end.
     */
    final Activity activity;
    final Handler handler;
    final boolean forResult;
    final Dialog dialog;

    @Override
    public void onMusicSelected(String packageName) {
        if (activity == null) return;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(StringDecoder.decode("", "")));
        handler.postDelayed(new PlayerSelectTask(this, packageName), 1000);
    }
}

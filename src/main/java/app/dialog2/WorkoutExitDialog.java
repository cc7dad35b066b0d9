/*
 * Shows a bottom sheet with back, cancel, quit and restart buttons. Each button calls the matching
 * ExitListener method and then dismisses the sheet; back and cancel share the same path. onStop
 * then calls ExitListener.dismiss, so that callback comes last on any close. The constructor also
 * updates announcement settings when analytics is not enabled for the context.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;

import core.Analytics;

import app.util.AlertSettings;

import running.tracker.gps.map.R;

public final class WorkoutExitDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    public static final String TAG = app.util2.StringDecoder.decode("", "");
    public static final Companion Companion = new Companion(null);
    private ExitListener listener;
    /**
     * Nothing in this class assigns lastMessage; it is passed to setAnnounceEnabled as it stands.
     */
    private static String lastMessage = "";

    public interface ExitListener {
        void dismiss();

        void onRestart();

        void onQuit();

        void cancel();
    }

    public WorkoutExitDialog(Context context) {
        super(context, 0, 2, null);
        Intrinsics.checkNotNullParameter(context, app.util2.StringDecoder.decode("", ""));
        setContentView(R.layout.dialog_workout_exit_v2);
        // Each button is optional in the layout; missing ones are simply not wired.
        View back = findViewById(R.id.back_iv);
        if (back != null) {
            back.setOnClickListener(this);
        }
        View quit = findViewById(R.id.btn_quit);
        if (quit != null) {
            quit.setOnClickListener(this);
        }
        View cancel = findViewById(R.id.btn_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        View restart = findViewById(R.id.btn_restart);
        if (restart != null) {
            restart.setOnClickListener(this);
        }

        // This runs only when Analytics reports itself disabled. It updates the analytics context
        // first and then turns announcing on.
        if (!Analytics.getInstance().isEnabled(context)) {
            AlertSettings.updateAnalyticsContext(context);
            AlertSettings.setAnnounceEnabled(context, lastMessage, true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void setExitListener(ExitListener listener) {
        this.listener = listener;
    }


    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "");
        // Ids not listed here return without dismissing the sheet.
        switch (v.getId()) {
            case R.id.back_iv:
            case R.id.btn_cancel:
                ExitListener listener = this.listener;
                if (listener != null) {
                    listener.cancel();
                }

                dismiss();
                return;
            case R.id.btn_quit:
                ExitListener listener2 = this.listener;
                if (listener2 != null) {
                    listener2.onQuit();
                }

                dismiss();
                return;
            case R.id.btn_restart:
                ExitListener listener3 = this.listener;
                if (listener3 != null) {
                    listener3.onRestart();
                }

                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        ExitListener listener = this.listener;
        if (listener != null) {
            listener.dismiss();
        }
    }
}

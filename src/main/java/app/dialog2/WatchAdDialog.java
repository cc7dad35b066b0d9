/*
 * Presents a dialog fragment with a purchase choice and a watch-video choice, each passed to a
 * WatchAdListener. Its size comes from the screen dimensions, keeping a fixed 1.35 height-to-width
 * ratio. Clicks do not close the dialog themselves; each dismissal of any kind calls
 * listener.cancel. show and dismiss catch exceptions and only print them, and show does nothing if
 * the dialog is already visible.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class WatchAdDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = StringDecoder.decode("", "");

    private int dialogWidth;
    private int dialogHeight;

    public WatchAdListener listener;

    public interface WatchAdListener {
        void onIapClicked();
        void onWatchVideo();
        void cancel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics mDispalyMetrics = getResources().getDisplayMetrics();
        int screenWidth = mDispalyMetrics.widthPixels;
        int screenHeight = mDispalyMetrics.heightPixels;

        // Example: a 1080x1920 screen gives width 945 and height 1275, within the 1728 limit. A
        // 1920x1080 screen gives height 2268, which is capped at 972, so the width becomes 720.
        dialogWidth = screenWidth * 7 / 8;
        dialogHeight = (int) (dialogWidth * 1.35f);
        int maxHeight = screenHeight * 9 / 10;
        if (dialogHeight > maxHeight) {
            dialogHeight = maxHeight;
            dialogWidth = (int) (dialogHeight / 1.35f);
        }

        LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
        View view = mLayoutInflater.inflate(R.layout.dialog_watchad_unlock, container);

        ConstraintLayout rootView = view.findViewById(R.id.ly_root);
        rootView.findViewById(R.id.watch_video_cl).setOnClickListener(this);
        rootView.findViewById(R.id.iap_ll).setOnClickListener(this);

        rootView.getLayoutParams().width = dialogWidth;
        rootView.getLayoutParams().height = dialogHeight;

        // The no-title feature is requested here, before the returned view becomes the dialog's
        // content, because requestFeature cannot be called once content exists.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks that arrive after the fragment is detached.
        if (!isAdded()) {
            return;
        }

        int i = v.getId();
        if (i == R.id.iap_ll) {
            if (listener != null) {
                listener.onIapClicked();
            }
        } else if (i == R.id.watch_video_cl) {
            if (listener != null) {
                listener.onWatchVideo();
            }

        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including one that follows a choice, so cancel may come after
        // onIapClicked or onWatchVideo.
        if(listener != null) {
            listener.cancel();
        }

        super.onDismiss(dialog);
    }



    @Override
    public void dismiss() {
        // Always uses the state-loss path, so dismissing after the host has saved its state does
        // not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (null == manager) {
            return;
        }

        // Skips showing when this instance's dialog is already visible, so the same fragment is
        // not added twice.
        if (null != getDialog() && getDialog().isShowing()) {
            return;
        }

        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(WatchAdListener listener) {
        this.listener = listener;
    }
}

/*
 * Shows a fixed-size dialog with a time value and a distance, and forwards its two buttons and its
 * dismissal to a caller-supplied Listener. Call setData before the fragment builds its view,
 * because onCreateView reads time and distance only once. show and dismiss skip calls that don't
 * fit the dialog's current state. Exceptions from either are printed, not thrown.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.util2.StringDecoder;

import running.tracker.gps.map.R;

public class SimilarGuildDialogFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = StringDecoder.decode("", "");
    public Listener listener;
    private int time;
    private String distance;
    private int widthPx;
    private int heightPx;


    /**
     * onConfirm fires for the confirm row and cancel for the back icon. dismiss fires whenever the
     * dialog closes.
     */
    public interface Listener {
        void onConfirm();

        void cancel();

        void dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Integer math truncates after multiplying. A 1080 x 2340 screen gives 1080*7/8 = 945 px
        // wide and 2340*80/100 = 1872 px tall.
        widthPx = width * 7 / 8;
        heightPx = height * 80 / 100;
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_similar_guild, container);
        ConstraintLayout contentLayout = rootView.findViewById(R.id.ly_root);
        ImageView backIv = rootView.findViewById(R.id.back_iv);
        View confirmLayout = rootView.findViewById(R.id.button_ll);
        confirmLayout.setOnClickListener(this);
        backIv.setOnClickListener(this);
        TextView timeTv = rootView.findViewById(R.id.time_tv);
        TextView distanceTv = rootView.findViewById(R.id.km_tv);
        // If setData was never called, time shows as 0 and distance is null.
        timeTv.setText(getString(R.string.Similar_Routes_Contribution_Tips, "" + time));
        distanceTv.setText(getString(R.string.suggest_send_text_1, distance));

        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = this.widthPx;
        layoutParams.height = this.heightPx;

        // A window feature request is only honoured before the dialog's content is set. The
        // fragment attaches the returned view after this method.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.no_color);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Only dismisses a dialog that exists and is showing. Any exception from the framework call is
     * printed and swallowed.
     */
    @Override
    public void dismissAllowingStateLoss() {
        try {
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips a null manager and a dialog that is already showing, so a repeated call does
        // nothing.
        if (manager != null && (getDialog() == null || !getDialog().isShowing())) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive after the fragment is detached are ignored.
        if (!isAdded()) return;
        int id = view.getId();
        if (id == R.id.button_ll) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (id == R.id.back_iv) {
            if (listener != null) {
                listener.cancel();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears dismiss before the base class handles the dismissal.
        if (listener != null) {
            listener.dismiss();
        }
        super.onDismiss(dialog);
    }

    public void setData(int time, String distance) {
        this.time = time;
        this.distance = distance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}

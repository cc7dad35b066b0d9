/*
 * Screen shown once step one of two is done. It labels itself "1/2", logs a show event, and its
 * confirm button asks the host activity to advance with nextStep. A confirm tap outside a
 * TTSNotFoundActivity only logs.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import core.Analytics;

public final class Step1CompleteFragment extends BaseFragment {

    private TextView stepIndicator;

    private TextView confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step1_complete;
    }

    /**
     * Runs from initViews after confirmButton is looked up; if the layout has no btn_next, no
     * listener is set and nothing fails.
     */
    private final void bindClickListeners() {
        View view = this.confirmButton;
        if (view != null) {
            Step1CompleteFragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onConfirmClick(fragment, view);
                }
            });
        }
    }

    private static final void onConfirmClick(Step1CompleteFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.nextStep();
        }
        // The click is logged whether or not an activity was found.
        Analytics.getInstance().logEvent("TTSNotFoundStep1CompleteFragment", "click btn", false);
    }

    @Override
    public void initViews() {
        this.stepIndicator = (TextView) getRootView().findViewById(R.id.tv_step);
        this.confirmButton = (TextView) getRootView().findViewById(R.id.btn_next);
        TextView textView = this.stepIndicator;
        if (textView != null) {
            // The step-format string is filled with "1/2" as its one argument.
            textView.setText(getString(R.string.tts_step_format, "1/2"));
        }
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep1CompleteFragment", "show", false);
    }

    public static final class Factory {
        /**
         * The public constructor ignores its marker and delegates to the private one; the static
         * factory field below is built with a null marker.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final Step1CompleteFragment create() {
            return new Step1CompleteFragment();
        }
    }

    public static final Factory factory = new Factory(null);
}

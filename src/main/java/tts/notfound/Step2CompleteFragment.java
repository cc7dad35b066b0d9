/*
 * Final screen after both steps finish, with three actions and no step label. The test button
 * calls testSpeech on the host activity, the finish button leaves the flow through onBackPressed,
 * and the problem button only records an analytics event. Every tap is logged even when the host
 * is not a TTSNotFoundActivity.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import core.Analytics;

public final class Step2CompleteFragment extends BaseFragment {
    private View testButton;
    private TextView finishButton;
    private View problemButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step2_complete;
    }

    @Override
    public void initViews() {
        this.testButton = getRootView().findViewById(R.id.btn_test);
        // Only finishButton is typed as TextView; the other two stay plain Views because only
        // their click listeners are used.
        this.finishButton = (TextView) getRootView().findViewById(R.id.btn_finish);
        this.problemButton = getRootView().findViewById(R.id.btn_problem);
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "show", false);
    }

    /**
     * Each listener is attached only when its view was found. The problem listener needs no
     * fragment reference because its handler never touches the activity.
     */
    private final void bindClickListeners() {
        View view = this.testButton;
        if (view != null) {
            final Step2CompleteFragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onTestClick(fragment, view);
                }
            });
        }
        TextView textView = this.finishButton;
        if (textView != null) {
            final Step2CompleteFragment fragment = this;
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onFinishClick(fragment, view);
                }
            });
        }
        View view2 = this.problemButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onProblemClick(view);
                }
            });
        }
    }

    private static final void onTestClick(Step2CompleteFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.testSpeech();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click test", false);
    }

    /**
     * Finishing goes through onBackPressed, the same exit that the skip button on the first screen
     * uses.
     */
    private static final void onFinishClick(Step2CompleteFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click finish", false);
    }

    /**
     * No navigation happens here; the tap is only counted.
     */
    private static final void onProblemClick(View view) {
        Analytics.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click has problem", false);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        /**
         * Each call builds a new fragment with no arguments, so the screen holds no view state
         * until initViews runs.
         */
        public final Step2CompleteFragment create() {
            return new Step2CompleteFragment();
        }
    }

    public static final Factory factory = new Factory(null);
}

/*
 * First screen of the flow, with no step label. One button asks the host activity to download the
 * engine through downloadEngine, and the other stores a skip in TtsSettings and leaves through
 * onBackPressed. Both taps and the screen's appearance are logged under one event name. Each tap's
 * activity call is skipped when the host is not a TTSNotFoundActivity.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import core.Analytics;
import tts.TtsSettings;

public final class Step1Fragment extends BaseFragment {
    private TextView downloadButton;
    private View noButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step1;
    }

    @Override
    public void initViews() {
        this.downloadButton = (TextView) getRootView().findViewById(R.id.btn_download);
        this.noButton = getRootView().findViewById(R.id.btn_skip);
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep1Fragment", "show", false);
    }

    /**
     * Each listener is set only if its view was found in initViews; a missing view is passed over
     * without error.
     */
    private final void bindClickListeners() {
        View view = this.downloadButton;
        if (view != null) {
            final Step1Fragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onDownloadClick(fragment, view);
                }
            });
        }

        View view2 = this.noButton;
        if (view2 != null) {
            final Step1Fragment fragment = this;
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onNoMatterClick(fragment, view);
                }
            });
        }
    }

    private static final void onDownloadClick(Step1Fragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadEngine();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep1Fragment", "click download", false);
    }

    private static final void onNoMatterClick(Step1Fragment fragment, View view) {
        // The skip flag is set before the host check, so it is stored even when no
        // TTSNotFoundActivity is attached.
        TtsSettings.INSTANCE.setSkipped(true);
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep1Fragment", "click no matter", false);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        /**
         * Returns a new fragment on each call, with no arguments bundle set.
         */
        public final Step1Fragment create() {
            return new Step1Fragment();
        }
    }

    public static final Factory factory = new Factory(null);
}

/*
 * Waiting screen for step one of two. It shows the "1/2" label and a tip whose bold markup is
 * restyled as colored underlined HTML. Both the tip and the download button call downloadEngine on
 * the host activity. The two handlers differ only in the event label they log, so analytics can
 * tell which view was tapped.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import core.Analytics;

public final class Step1WaitingFragment extends BaseFragment {

    private TextView stepIndicator;
    private TextView tipView;
    private TextView downloadButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step1_waiting;
    }

    /**
     * Both the download button and the tip text are made clickable, so the whole tip acts as a
     * second download link.
     */
    private final void bindClickListeners() {
        View view = this.downloadButton;
        if (view != null) {
            final Step1WaitingFragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onDownloadClick(fragment, view);
                }
            });
        }
        View view2 = this.tipView;
        if (view2 != null) {
            final Step1WaitingFragment fragment = this;
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onTipClick(fragment, view);
                }
            });
        }
    }

    private static final void onDownloadClick(Step1WaitingFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadEngine();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "click down", false);
    }

    /**
     * Same action as onDownloadClick; only the logged label "click down tip" differs.
     */
    private static final void onTipClick(Step1WaitingFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadEngine();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "click down tip", false);
    }

    @Override
    public void initViews() {
        this.stepIndicator = (TextView) getRootView().findViewById(R.id.tv_step);
        this.tipView = (TextView) getRootView().findViewById(R.id.tv_download_tip);
        this.downloadButton = (TextView) getRootView().findViewById(R.id.btn_download);
        TextView textView = this.stepIndicator;
        if (textView != null) {
            textView.setText(getString(R.string.tts_step_format, "1/2"));
        }
        // Any literal b tags in the tip string are rewritten before parsing.
        String originalString = getString(R.string.tts_step1_tip);
        Intrinsics.checkNotNullExpressionValue(originalString, "getString(...)");
        // Bold parts of the tip are shown as blue underlined text.
        String withOpenTags = StringsKt.replace(originalString, "<b>", "<font color='#004AFF'><u>", false);
        // For example, "Tap <b>here</b>" becomes "Tap <font color=...><u>here</u></font>" after
        // both replacements. The match is case-sensitive because the last argument of replace is
        // false.
        String html = StringsKt.replace(withOpenTags, "</b>", "</u></font>", false);
        TextView textView2 = this.tipView;
        if (textView2 != null) {
            // Html.fromHtml turns the rewritten markup into styled spans; without the rewrite the
            // b tags would only render as bold.
            textView2.setText(Html.fromHtml(html));
        }
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep1WaitingFragment", "show", false);
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final Step1WaitingFragment create() {
            return new Step1WaitingFragment();
        }
    }

    public static final Factory factory = new Factory(null);
}

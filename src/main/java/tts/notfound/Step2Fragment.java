/*
 * Step two of two: it labels itself "2/2", shows the device's current locale as a readable name,
 * and its next button calls downloadLanguage on the host activity. showLocale builds the locale
 * text with the same naming rule as the waiting screen of this step.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import java.util.Locale;

import core.Analytics;

public final class Step2Fragment extends BaseFragment {

    private TextView stepIndicator;
    private TextView localeView;
    private TextView nextButton;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final Step2Fragment create() {
            return new Step2Fragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step2;
    }

    @Override
    public void initViews() {
        this.stepIndicator = (TextView) getRootView().findViewById(R.id.tv_step);
        this.localeView = (TextView) getRootView().findViewById(R.id.tv_language);
        this.nextButton = (TextView) getRootView().findViewById(R.id.btn_next);
        TextView textView = this.stepIndicator;
        if (textView != null) {
            textView.setText(getString(R.string.tts_step_format, "2/2"));
        }
        // The locale label is filled before listeners are bound, and showLocale checks isAdded
        // before it reads resources.
        showLocale();
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep2Fragment", "show", false);
    }

    private final void bindClickListeners() {
        View view = this.nextButton;
        if (view != null) {
            final Step2Fragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onNextClick(fragment, view);
                }
            });
        }
    }

    /**
     * If the host is not a TTSNotFoundActivity, the tap is only logged.
     */
    private static final void onNextClick(Step2Fragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadLanguage();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep2Fragment", "click next", false);
    }

    /**
     * Leaves the label unchanged when isAdded() is false or the configuration has no locale.
     */
    private final void showLocale() {
        if (!isAdded()) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        // config.locale is the primary locale of the current resource configuration.
        Locale locale = config.locale;
        if (locale == null) {
            return;
        }
        TextView textView = this.localeView;
        if (textView != null) {
            CharSequence country = locale.getDisplayCountry();
            Intrinsics.checkNotNullExpressionValue(country, "getDisplayCountry(...)");
            // Display names come out in the default locale's language. For example, with an
            // English default, en_US gives "English(United States)" with no space before the
            // parenthesis. A plain "fr" locale with no country gives just "French".
            if (Intrinsics.areEqual(country, "")) {
                country = locale.getDisplayLanguage();
            } else {
                country = locale.getDisplayLanguage() + "(" + locale.getDisplayCountry() + ")";
            }
            textView.setText(country);
        }
    }

    public static final Factory factory = new Factory(null);
}

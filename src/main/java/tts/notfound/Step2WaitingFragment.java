/*
 * Waiting screen for step two of two. It shows the "2/2" label and a tip that names the device's
 * current locale in colored, underlined HTML. Both the tip and the download button call
 * downloadLanguage on the host activity. The locale name follows the same language(country) rule
 * as the other step-two screen. Here it is wrapped in markup and put into a formatted string
 * resource before HTML parsing.
 */
package tts.notfound;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.res.Configuration;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.android.ui.TTSNotFoundActivity;

import java.util.Locale;

import core.Analytics;

public final class Step2WaitingFragment extends BaseFragment {
    private TextView stepIndicator;
    private TextView tipView;
    private TextView downloadButton;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tts_step2_waiting;
    }

    @Override
    public void initViews() {
        this.stepIndicator = (TextView) getRootView().findViewById(R.id.tv_step);
        this.tipView = (TextView) getRootView().findViewById(R.id.tv_language_tip);
        this.downloadButton = (TextView) getRootView().findViewById(R.id.btn_download);
        TextView textView = this.stepIndicator;
        if (textView != null) {
            textView.setText(getString(R.string.tts_step_format, "2/2"));
        }
        // The tip is filled before listeners are bound, and showLocaleHtml checks isAdded before
        // it reads resources.
        showLocaleHtml();
        bindClickListeners();
        Analytics.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "show", false);
    }

    private final void bindClickListeners() {
        View view = this.tipView;
        if (view != null) {
            final Step2WaitingFragment fragment = this;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onTipClick(fragment, view);
                }
            });
        }
        View view2 = this.downloadButton;
        if (view2 != null) {
            final Step2WaitingFragment fragment = this;
            view2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onDownloadClick(fragment, view);
                }
            });
        }
    }

    /**
     * Same action as onDownloadClick; the two differ only in the logged label, so analytics can
     * tell the tip from the button.
     */
    private static final void onTipClick(Step2WaitingFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadLanguage();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down tip", false);
    }

    private static final void onDownloadClick(Step2WaitingFragment fragment, View view) {
        TTSNotFoundActivity activity = fragment.getTtsActivity();
        if (activity != null) {
            activity.downloadLanguage();
        }
        Analytics.getInstance().logEvent("TTSNotFoundStep2WaitingFragment", "click down", false);
    }

    /**
     * Leaves the tip unchanged when isAdded() is false or the configuration has no locale.
     */
    private final void showLocaleHtml() {
        if (!isAdded()) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        Locale locale = config.locale;
        if (locale == null) {
            return;
        }
        // A one-element argument array for getString's formatting; its single slot receives the
        // marked-up locale name.
        Object[] localeArgs = new Object[1];
        CharSequence country = locale.getDisplayCountry();
        Intrinsics.checkNotNullExpressionValue(country, "getDisplayCountry(...)");
        if (Intrinsics.areEqual(country, "")) {
            country = locale.getDisplayLanguage();
        } else {
            country = locale.getDisplayLanguage() + "(" + locale.getDisplayCountry() + ")";
        }
        // For example, en_US under an English default gives "English(United States)" wrapped in
        // the font and u tags, which Html.fromHtml later shows as styled text.
        localeArgs[0] = "<font color='#004AFF'><u>" + country + "</u></font>";

        // If the resource has no format placeholder, the name is dropped without error, because
        // String.format ignores unused arguments.
        String formatted = getString(R.string.tts_step2_tip, localeArgs);
        Intrinsics.checkNotNullExpressionValue(formatted, "getString(...)");
        TextView textView = this.tipView;
        if (textView != null) {
            // Html.fromHtml parses all markup in the formatted string, including any that the
            // resource itself contains, not only the inserted tags.
            textView.setText(Html.fromHtml(formatted));
        }
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        public final Step2WaitingFragment create() {
            return new Step2WaitingFragment();
        }
    }

    public static final Factory factory = new Factory(null);
}

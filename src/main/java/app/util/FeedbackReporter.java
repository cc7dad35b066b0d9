/*
 * Builds and sends feedback reports, and shows one message for each selected reason.
 * submitFeedback first logs a payload from CloudSync.buildPayload and then calls
 * sendDiagnosticsReport. That method builds one text report from the app version, a build value
 * read from an asset properties file, a stored setting, device and screen details, locale, time
 * zone, the signed-in user id, the user's comment and a usage summary. It then opens
 * FeedbackService and hands the report to the composer once that is ready. sendAccountInfo writes
 * a shorter body from stored values and the Firebase uid straight into a composer the caller
 * already holds.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;

import app.share.ShareText.MessageHelper;
import app.sync.AccountManager;
import app.sync.CloudSync;
import app.util2.StringDecoder;
import listener.FeedbackCallback;
import listener.FeedbackComposer;
import feedback.FeedbackService;
import logging.LogWriter;
import running.tracker.gps.map.R;
import adapter.ReasonType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class FeedbackReporter {

    /**
     * Passed by sendAccountInfo as the first argument to compose.
     */
    private static final String feedbackTag = StringDecoder.decode("", "");
    private static final String appTag = StringDecoder.decode("", "");

    /**
     * Does nothing for a null list; for an empty list or one with nothing selected it shows no
     * message. Otherwise it shows one message per selected item, all with the same messageCode and
     * each with that item's text.
     */
    public static void notifyEnabledItems(Context context, int messageCode, List<ReasonType> itemList) {
        if (itemList == null) {
            return;
        }
        for (ReasonType item : itemList) {
            if (item.isSelected()) {
                MessageHelper.showMessage(context, messageCode, item.getText());
            }
        }
    }

    /**
     * Returns silently for a null activity. Its only shown caller is submitFeedback.
     */
    private static void sendDiagnosticsReport(final Activity activity, String title, String userComment) {
        if (activity == null) {
            return;
        }

        String packageLabel = StringDecoder.decode("", "");
        try {
            // The version name is appended to the decoded prefix. If the package lookup fails, the
            // whole label, prefix included, becomes an empty string.
            packageLabel += activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageLabel = "";
        }

        // If the asset cannot be opened or read, the IOException is only printed and props stays
        // empty, so buildTimestamp below falls back to an empty string.
        Properties props = new Properties();
        try {
            InputStream stream = activity.getAssets().open(StringDecoder.decode("", ""));
            props.load(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The containsKey check makes a missing key give an empty string rather than null.
        String buildTimestamp = props.containsKey(StringDecoder.decode("", ""))
                ? props.getProperty(StringDecoder.decode("", "")) : "";

        // The report starts with the localized explanation text, and every later field is appended
        // in a fixed order after it.
        StringBuffer reportBuffer = new StringBuffer();
        reportBuffer.append(activity.getString(R.string.feedback_explanation));

        reportBuffer.append(StringDecoder.decode("", "") + packageLabel +
                StringDecoder.decode("", "") + buildTimestamp);

        reportBuffer.append(StringDecoder.decode("", "") + SettingsStore.getString(activity,
                StringDecoder.decode("", ""), ""));

        reportBuffer.append(StringDecoder.decode("", "") + Build.MODEL);
        reportBuffer.append(StringDecoder.decode("", "") + Build.VERSION.RELEASE);

        reportBuffer.append(StringDecoder.decode("", ""));
        // Screen size in pixels from the current display metrics, as width, a separator, then
        // height.
        reportBuffer.append(activity.getResources().getDisplayMetrics().widthPixels +
                StringDecoder.decode("", "") +
                activity.getResources().getDisplayMetrics().heightPixels);

        reportBuffer.append(StringDecoder.decode("", ""));
        reportBuffer.append(activity.getResources().getDisplayMetrics().densityDpi +
                StringDecoder.decode("", ""));

        reportBuffer.append(StringDecoder.decode("", ""));
        reportBuffer.append(activity.getResources().getDisplayMetrics().density +
                StringDecoder.decode("", ""));

        reportBuffer.append(StringDecoder.decode("", ""));
        // Language and country come from the resources configuration locale, not from the system
        // default locale.
        Locale userLocale = activity.getResources().getConfiguration().locale;
        reportBuffer.append(userLocale.getLanguage() + StringDecoder.decode("", "") + userLocale.getCountry());

        reportBuffer.append(StringDecoder.decode("", ""));
        // Short display name of the default time zone. Passing false asks for the standard-time
        // name, not the daylight one.
        reportBuffer.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));

        // The user id lines are added only when AccountManager returns a signed-in user.
        com.google.firebase.auth.FirebaseUser authUser = AccountManager.getFirebaseUser(activity);
        if (authUser != null) {
            reportBuffer.append(StringDecoder.decode("", ""));
            reportBuffer.append(StringDecoder.decode("", "") + authUser.getUid());
        }

        // TextUtils.isEmpty is true for both null and "", so the comment section appears only when
        // the user typed something.
        if (!TextUtils.isEmpty(userComment)) {
            reportBuffer.append(StringDecoder.decode("", ""));
            reportBuffer.append(StringDecoder.decode("", "") + userComment);
        }

        // statsBuffer refers to the same buffer object, not a copy. The usage summary appended
        // after this line is therefore part of what the callback sends.
        final StringBuffer statsBuffer = reportBuffer;
        reportBuffer.append(StringDecoder.decode("", ""));
        reportBuffer.append(UsageStats.buildStatsSummary(activity));
        reportBuffer.append(StringDecoder.decode("", ""));

        // The report is sent only from inside the callback. If the composer arrives null, nothing
        // is composed and nothing is reported.
        FeedbackService.INSTANCE.open(activity, title, new FeedbackCallback() {
            @Override
            public void onComposerReady(Context context, FeedbackComposer composer) {
                if (composer != null) {
                    composer.compose(StringDecoder.decode("", ""),
                            context.getString(R.string.feedback_instruction),
                            statsBuffer.toString(),
                            LogWriter.kvRoot());
                }
            }
        });
    }

    /**
     * The payload is logged before the report is built. Both steps run on the calling thread up to
     * the point where FeedbackService takes over.
     */
    public static void submitFeedback(Activity activity, String title, String userComment) {
        LogUtils.notice(CloudSync.buildPayload(activity, true));
        sendDiagnosticsReport(activity, title, userComment);
    }

    /**
     * The caller must pass a non-null composer, because it is used without a check.
     */
    public static void sendAccountInfo(Context context, FeedbackComposer composer) {
        String email = SettingsStore.getString(context, StringDecoder.decode("", ""), "");
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(StringDecoder.decode("", "") + email + "\n");

        // Unlike sendDiagnosticsReport, this line is added whether or not a user is signed in.
        infoBuilder.append(StringDecoder.decode("", "") + FirebaseAuth.getInstance().getUid() + "\n");

        infoBuilder.append(StringDecoder.decode("", "") +
                SettingsStore.getString(context, StringDecoder.decode("", ""), ""));

        composer.compose(feedbackTag,
                context.getString(R.string.feedback_instruction),
                infoBuilder.toString(),
                LogWriter.kvRoot());
    }
}

/*
 * Covers two paths out of the FAQ category screen opened from settings: a category card starts the
 * FAQ detail list, and contact support starts FeedbackActivity. With typed text, submit must start
 * a chooser wrapping an ACTION_SEND intent that carries the text. With only a ticked reason,
 * submit must start nothing and show a ConfirmDialog whose dismissal closes the form. Both tests
 * begin with SettingsTest.openSettings, so they share its launch and store setup.
 */
package running.tracker.gps.map.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dialogs.ConfirmDialog;
import running.tracker.gps.map.R;

/** The help centre (FAQ categories and answers) and the feedback form that hands its text to a mail app. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void faqOpensFromSettingsAndContactSupportHandsTheFeedbackToTheMailIntent() {
        NewAppSettingActivity settings = SettingsTest.openSettings();
        FaqCategoryActivity.Companion.launch(settings); // the settings list's help centre row
        FaqCategoryActivity faq = Robolectric.buildActivity(FaqCategoryActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        faq.findViewById(R.id.card_training).performClick();
        Intent detailIntent = shadowOf(faq).getNextStartedActivity();
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, detailIntent).setup().get();
        // A non-empty adapter shows that the training category's answers were loaded into the
        // list.
        assertTrue(((RecyclerView) detail.findViewById(R.id.rv_faq_list)).getAdapter().getItemCount() > 0);

        faq.findViewById(R.id.btn_contact_support).performClick();
        // Each getNextStartedActivity call consumes one recorded intent, so the faq screen's
        // second start is read only after the detail intent was taken.
        Intent feedbackIntent = shadowOf(faq).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent).setup().get();
        ((EditText) feedback.findViewById(R.id.input_reason)).setText("The map froze after 5 km");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the submit button ignores taps in its first 600 ms
        feedback.findViewById(R.id.submit_button).performClick();
        // Work posted by the submit tap is drained before the test looks for the started chooser.
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as its EXTRA_INTENT, and the typed reason must
        // appear in that intent's EXTRA_TEXT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The map froze after 5 km"));
    }

    @Test
    public void feedbackWithOnlyATickedReasonIsThankedAndClosedWithoutMail() {
        NewAppSettingActivity settings = SettingsTest.openSettings();
        FaqCategoryActivity.Companion.launch(settings);
        FaqCategoryActivity faq = Robolectric.buildActivity(FaqCategoryActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        faq.findViewById(R.id.btn_contact_support).performClick();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().get();
        // Moves past the same start-up window so that the submit tap below counts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView reasons = feedback.findViewById(R.id.reason_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which would
        // fail this line with NullPointerException.
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        feedback.findViewById(R.id.submit_button).performClick();

        // Null means no mail intent was started for a reason given without text.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks instanceof ConfirmDialog);
        thanks.dismiss();
        // The dismissal's follow-up runs on the main looper, after which the form must be
        // finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
    }
}

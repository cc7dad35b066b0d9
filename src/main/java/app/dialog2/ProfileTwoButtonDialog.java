/*
 * Profile dialog built on the shared frame from BaseBindingDialog, offering two choices through
 * the tv_left and tv_right text views. initViews sets the body text and labels, then highlights
 * the choice read from NumberFormatter.getGender. Tapping a view restyles both views, saves its
 * code (1 for left, 0 for right), reports to the listener and dismisses. The trailing image stays
 * hidden because isCloseVisible returns false.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.util.ViewUtils;
import app.util.NumberFormatter;

import running.tracker.gps.map.R;

import app.databinding.LayoutDialogProfileCommonBinding;

import app.function.Function1;

import app.util2.StringDecoder;

import kotlin.Unit;

/** @noinspection ALL*/
public final class ProfileTwoButtonDialog extends BaseBindingDialog {
    /**
     * Assigned only after super returns, so it is still null while the base constructor runs
     * initViews. initViews must not depend on it.
     */
    private final Activity activity3;
    /** @noinspection ALL*/
    public ProfileTwoButtonDialog(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("", ""));
        this.activity3 = activity;
    }

    /**
     * i is the code stored when initViews ran, so the first onResult flag is true when the choice
     * differs from that code; the second flag is always true. For example, stored 0 and a tap here
     * gives onResult(true, true).
     */
    private static final Unit onOptionOneClicked(ProfileTwoButtonDialog profileTwoButtonDialog, TextView textView, TextView textView2, int i, View view) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        profileTwoButtonDialog.updateButtonStyles(textView, textView2, true);
        NumberFormatter.saveGender(profileTwoButtonDialog.getContext(), 1);
        ResultListener listener = profileTwoButtonDialog.getListener();
        if (listener != null) {
            listener.onResult(i != 1, true);
        }
        profileTwoButtonDialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Mirror of the left handler: stored 1 and a tap here gives onResult(true, true), while stored
     * 0 gives onResult(false, true).
     */
    private static final Unit onOptionTwoClicked(ProfileTwoButtonDialog profileTwoButtonDialog, TextView textView, TextView textView2, int i, View view) {
        Intrinsics.checkNotNullParameter(view, StringDecoder.decode("", ""));
        profileTwoButtonDialog.updateButtonStyles(textView, textView2, false);
        NumberFormatter.saveGender(profileTwoButtonDialog.getContext(), 0);
        ResultListener listener = profileTwoButtonDialog.getListener();
        if (listener != null) {
            listener.onResult(i != 0, true);
        }
        profileTwoButtonDialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * z true highlights textView and dims textView2, and false swaps them. Each view is
     * null-checked on its own, so either one may be absent.
     */
    private final void updateButtonStyles(TextView textView, TextView textView2, boolean z) {
        if (textView != null) {
            textView.setTextColor(getContext().getResources().getColor(z ? R.color.main_color_green : R.color.white_60));
        }
        if (textView != null) {
            textView.setBackgroundResource(z ? R.drawable.shape_rect_main_color_green_c10 : R.drawable.shape_rect_979797_c10);
        }
        if (textView2 != null) {
            textView2.setTextColor(getContext().getResources().getColor(!z ? R.color.main_color_green : R.color.white_60));
        }
        if (textView2 != null) {
            textView2.setBackgroundResource(!z ? R.drawable.shape_rect_main_color_green_c10 : R.drawable.shape_rect_979797_c10);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.layout_dialog_profile_two_button;
    }

    @Override
    public void initViews() {
        // Null when the frame inflation returned null, in which case nothing is set up.
        LayoutDialogProfileCommonBinding binding = getBinding();
        if (binding != null) {
            binding.textDialogBody.setText(getContext().getString(R.string.text_make_sure_your_profile_by));
            // Resolvable because the base setContentView inflated this class's layout into the
            // stub before calling initViews.
            TextView textView = (TextView) findViewById(R.id.tv_left);
            TextView textView2 = (TextView) findViewById(R.id.tv_right);
            if (textView != null) {
                textView.setText(getContext().getString(R.string.text_male));
            }
            if (textView2 != null) {
                textView2.setText(getContext().getString(R.string.text_female));
            }
            // Read once. Both handlers compare against this snapshot instead of reading storage
            // again.
            final int gender = NumberFormatter.getGender(getContext());
            // A stored 1 highlights the left view; any other value highlights the right.
            updateButtonStyles(textView, textView2, gender == 1);
            if (textView != null) {
                ViewUtils.setDebouncedClickListener$default(textView, 0, (Function1<View, Unit>) view -> onOptionOneClicked(this, textView, textView2, gender, view), 1, null);
            }
            if (textView2 != null) {
                ViewUtils.setDebouncedClickListener$default(textView2, 0, (Function1<View, Unit>) view -> onOptionTwoClicked(this, textView, textView2, gender, view), 1, null);
            }
        }
    }

    @Override
    public boolean isCloseVisible() {
        return false;
    }
}

/*
 * Shows a bottom sheet whose layout comes from DialogPlanWatchAdUnlockBinding, with a label and
 * close, confirm and skip actions that each send an analytics event. Confirm and skip call the
 * optional ActionListener, close dismisses, and every dismiss through this class first calls the
 * listener's cancel. show expands the sheet, stops touches from passing through it and installs
 * SheetStateCallback so it stays expanded when dragged. The label is capitalized word by word when
 * LocaleUtil reports a right-to-left layout.
 */
package app.dialog2;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.DialogPlanWatchAdUnlockBinding;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.text.StringsKt;
import app.util.LocaleUtil;
import app.util.NewAnalyticsHelper;
import app.util.ViewUtils;
import app.util2.StringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Locale;

import running.tracker.gps.map.R;

public final class ShareSheetDialog extends BaseBottomSheetDialog {

    /**
     * Optional receiver of the sheet's actions; each callback checks it for null.
     */
    private ActionListener listener;
    /**
     * Assigned only after the superclass constructor returns, so setContentView sees null until
     * then.
     */
    private DialogPlanWatchAdUnlockBinding binding;

    public interface ActionListener {
        void onConfirm();
        void onSkip();
        void cancel();
    }

    public ShareSheetDialog(Context context) {
        super(context, 0, 2, null);
        this.binding = DialogPlanWatchAdUnlockBinding.inflate(getLayoutInflater());

        DialogPlanWatchAdUnlockBinding dialogBinding = this.binding;
        if (dialogBinding != null) {
            View root = dialogBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, StringDecoder.decode("", ""));
            // Runs the overridden setContentView, which wires the views now that binding is set.
            setContentView(root);
        }
    }

    private static final CharSequence capitalizeFirst(String value) {
        Intrinsics.checkNotNullParameter(value, StringDecoder.decode("", ""));
        Locale rootLocale = Locale.ROOT;
        // Lowercases the whole string with the root locale, then uppercases only the first
        // character. Example: "hELLO" becomes "Hello", and an empty string comes back empty.
        String result = value.toLowerCase(rootLocale);
        Intrinsics.checkNotNullExpressionValue(result, StringDecoder.decode("", ""));

        if (result.length() > 0) {
            String first = String.valueOf(result.charAt(0));
            Intrinsics.checkNotNull(first, StringDecoder.decode("", ""));
            String uppercaseFirst = first.toUpperCase(rootLocale);
            Intrinsics.checkNotNullExpressionValue(uppercaseFirst, StringDecoder.decode("", ""));
            String remaining = result.substring(1);
            Intrinsics.checkNotNullExpressionValue(remaining, StringDecoder.decode("", ""));
            result = uppercaseFirst + remaining;
        }

        return result;
    }

    private static final Unit onCloseClicked(ShareSheetDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        String source = StringDecoder.decode("", "");
        String action = StringDecoder.decode("", "");
        NewAnalyticsHelper.sendEvent(dialog.getContext(), source, action);
        // Dismissing here also triggers the listener's cancel through the overridden dismiss.
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static final Unit onConfirmClicked(ShareSheetDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        String source = StringDecoder.decode("", "");
        String action = StringDecoder.decode("", "");
        NewAnalyticsHelper.sendEvent(dialog.getContext(), source, action);

        // Confirm and skip leave the sheet open; closing it is up to the listener or the caller.
        ActionListener actionListener = dialog.listener;
        if (actionListener != null) {
            actionListener.onConfirm();
        }
        return Unit.INSTANCE;
    }

    private static final Unit onSkipClicked(ShareSheetDialog dialog, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("", ""));
        String source = StringDecoder.decode("", "");
        String action = StringDecoder.decode("", "");
        NewAnalyticsHelper.sendEvent(dialog.getContext(), source, action);

        ActionListener actionListener = dialog.listener;
        if (actionListener != null) {
            actionListener.onSkip();
        }
        return Unit.INSTANCE;
    }

    // Swallows touches on the sheet so they don't reach the views behind it
    private static final boolean consumeTouch(View v, MotionEvent ev) {
        return true;
    }

    public final String capitalizeWords(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Splits on single spaces with no limit and joins the pieces back with spaces,
        // capitalizing each one. Example: "SHARE your RUN" becomes "Share Your Run"; consecutive
        // spaces give empty pieces that stay empty.
        return CollectionsKt.joinToString(StringsKt.split(text, new String[]{" "}, false, 0), " ", "", "", -1, "...", ShareSheetDialog::capitalizeFirst);
    }

    public final void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // cancel fires on every dismiss that goes through this method, including one made after
        // confirm or skip.
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.cancel();
        }
        super.dismiss();
    }

    @Override
    public void setContentView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.setContentView(view);

        DialogPlanWatchAdUnlockBinding dialogBinding = this.binding;
        // Returns early while binding is unassigned, so views are wired only once the binding
        // exists.
        if (dialogBinding == null) {
            return;
        }

        int labelId = 2131821903;
        String label = getContext().getString(labelId);
        Intrinsics.checkNotNullExpressionValue(label, StringDecoder.decode("", ""));

        // Right-to-left contexts get the word-capitalized label; others show it unchanged.
        boolean rtl = LocaleUtil.isRtl(getContext());
        String displayText = rtl ? capitalizeWords(label) : label;

        dialogBinding.textThree.setText(displayText);

        String eventTag = StringDecoder.decode("", "");
        String eventType = StringDecoder.decode("", "");
        NewAnalyticsHelper.sendEvent(getContext(), eventTag, eventType);

        float radius = getContext().getResources().getDimension(R.dimen.dp_24);
        // Clips iconTwo to an outline whose lower edge lies below the view, so only its top
        // corners look rounded.
        dialogBinding.iconTwo.setOutlineProvider(new RoundedOutlineProvider(radius));
        dialogBinding.iconTwo.setClipToOutline(true);

        AppCompatImageView iconOne = dialogBinding.iconOne;
        Intrinsics.checkNotNullExpressionValue(iconOne, StringDecoder.decode("", ""));
        // Close, confirm and skip are bound to iconOne, dividerTwo and dividerOne through
        // debounced click listeners.
        ViewUtils.setDebouncedClickListener$default(iconOne, 0, it -> onCloseClicked(this, it), 1, null);

        View dividerTwo = dialogBinding.dividerTwo;
        Intrinsics.checkNotNullExpressionValue(dividerTwo, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(dividerTwo, 0, it -> onConfirmClicked(this, it), 1, null);

        View dividerOne = dialogBinding.dividerOne;
        Intrinsics.checkNotNullExpressionValue(dividerOne, StringDecoder.decode("", ""));
        ViewUtils.setDebouncedClickListener$default(dividerOne, 0, it -> onSkipClicked(this, it), 1, null);
    }

    @Override
    public void show() {
        super.show();
        try {
            // The sheet container is looked up after super.show has run.
            View bottomSheet = findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) bottomSheet);
                Intrinsics.checkNotNullExpressionValue(behavior, StringDecoder.decode("", ""));
                // State 3 is BottomSheetBehavior's expanded state.
                behavior.setState(3);
                bottomSheet.setOnTouchListener((v, event) -> consumeTouch(v, event));
                BottomSheetBehavior.BottomSheetCallback callback = new SheetStateCallback(behavior);
                behavior.setBottomSheetCallback(callback);
            }
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

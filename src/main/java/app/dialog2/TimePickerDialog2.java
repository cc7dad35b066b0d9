/*
 * Presents a bottom-sheet time picker that follows the device's 12- or 24-hour setting and reports
 * the chosen hour of day and minute to a TimeListener. The constructor inflates a shared dialog
 * layout and fills its included ViewStub with the time-picker layout. setupPickers then configures
 * the typeface, the hour, minute and am/pm columns, and the constraints, before loading the
 * initial time through setTime. Picker change callbacks only write the hour, minute and amPmIndex
 * fields; onConfirmClick converts that state back to an hour of day, and the leading image
 * cancels.
 */
package app.dialog2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import app.util.ViewUtils;

import app.util2.StringDecoder;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

import settings.AppSettings;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import kotlin.ranges.IntRange;

import app.databinding.LayoutDialogProfileCommonBinding;

import app.function.Function1;

import running.tracker.gps.map.R;

public final class TimePickerDialog2 extends BaseBottomSheetDialog {

    /**
     * Empty holder; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final Companion Companion = new Companion(null);
    public static final String TAG = StringDecoder.decode("","");

    /**
     * onTimeSet receives the hour of day rebuilt by onConfirmClick and the minute from the minute
     * picker; either callback runs just before the dialog dismisses.
     */
    public interface TimeListener {
        void onCancel();

        void onTimeSet(int hour, int minute);
    }

    private final Activity activity;
    private final int initialHour;
    private final int initialMinute;
    /**
     * Read from the system setting in the constructor before any picker is built; it decides the
     * hour range, whether the am/pm column is shown, the layout constraints and both hour
     * conversions.
     */
    private boolean is24Hour;
    /**
     * Holds the hour picker's raw value: 0–23 in 24-hour mode, or 1–12 in 12-hour mode, where it
     * is read together with amPmIndex.
     */
    private int hour;
    private int minute;
    /**
     * 0 selects the label formatted from hour 9 and 1 selects the one from hour 21, so 0 is the
     * morning half and 1 the afternoon half in both conversions.
     */
    private int amPmIndex;
    /**
     * Computed on first use in setupPickers: formats a calendar set to hour 9 and then to hour 21
     * with a StringDecoder pattern in the app's locale, giving the two am/pm labels in index
     * order.
     */
    private final Lazy amPmLabels$delegate = LazyKt.lazy(() -> {
        String[] strArr = new String[2];
        String pattern = StringDecoder.decode("","");
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, StringDecoder.decode("",""));
        java.util.Locale locale = AppSettings.getInstance(context).getLocale();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 9);
        strArr[0] = sdf.format(cal.getTime());
        cal.set(Calendar.HOUR_OF_DAY, 21);
        strArr[1] = sdf.format(cal.getTime());
        return strArr;
    });

    private TimeListener listener;
    private LayoutDialogProfileCommonBinding binding;
    private NumberPickerView hourPicker;
    private NumberPickerView minutePicker;
    private NumberPickerView amPmPicker;

    /**
     * is24Hour must be final before inflateContent, because every setup step it triggers branches
     * on it.
     */
    public TimePickerDialog2(Activity activity, int initialHour, int initialMinute) {
        super(activity, 0, 2, null);
        Intrinsics.checkNotNullParameter(activity, StringDecoder.decode("",""));
        this.activity = activity;
        this.initialHour = initialHour;
        this.initialMinute = initialMinute;
        this.is24Hour = true;
        this.is24Hour = DateFormat.is24HourFormat(activity);
        inflateContent();
    }

    private final String[] getAmPmLabels() {
        return (String[]) this.amPmLabels$delegate.getValue();
    }

    /**
     * A null binding returns here before any content or picker is set up.
     */
    private final void inflateContent() {
        LayoutDialogProfileCommonBinding layoutDialogProfileCommonBinding = (LayoutDialogProfileCommonBinding) DataBindingUtil.inflate(
                LayoutInflater.from(this.activity),
                R.layout.layout_dialog_profile_common,
                null,
                false
        );
        this.binding = layoutDialogProfileCommonBinding;
        if (layoutDialogProfileCommonBinding == null) {
            return;
        }
        setContentView(layoutDialogProfileCommonBinding.getRoot());
        layoutDialogProfileCommonBinding.textDialogBody.setText(getContext().getString(2131821783));
        AppCompatImageView appCompatImageView = layoutDialogProfileCommonBinding.imageLeading;
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("",""));
        // The leading image cancels and the trailing image confirms, each through
        // ViewUtils.setDebouncedClickListener$default.
        ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0, (Function1<View, Unit>) v -> onCancelClick(this, v), 1, null);
        appCompatImageView = layoutDialogProfileCommonBinding.imageTrailing;
        Intrinsics.checkNotNullExpressionValue(appCompatImageView, StringDecoder.decode("",""));
        ViewUtils.setDebouncedClickListener$default(appCompatImageView, 0, (Function1<View, Unit>) v -> onConfirmClick(this, v), 1, null);
        ViewStub stubTimePicker = layoutDialogProfileCommonBinding.includedPanel.getViewStub();
        // The stub's layout must be set before it is inflated, because inflation replaces the stub
        // with that layout; each stub lookup is null-checked before use.
        if (stubTimePicker != null) {
            stubTimePicker.setLayoutResource(R.layout.layout_dialog_time_picker);
        }
        ViewStub stubTimePicker1 = layoutDialogProfileCommonBinding.includedPanel.getViewStub();
        if (stubTimePicker1 != null) {
            stubTimePicker1.inflate();
        }
        // Runs after the stub is inflated, because the pickers live inside the included panel's
        // root.
        setupPickers();
    }

    private static final Unit onCancelClick(TimePickerDialog2 this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("",""));
        TimeListener timeListener = this$0.listener;
        if (timeListener != null) {
            timeListener.onCancel();
        }
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Rebuilds the hour of day from picker state. In 12-hour mode, 12 with index 0 gives 0 and
     * with index 1 gives 12; 7 with index 0 stays 7, and 7 with index 1 gives 19. In 24-hour mode
     * the hour passes through.
     */
    private static final Unit onConfirmClick(TimePickerDialog2 this$0, View it) {
        Intrinsics.checkNotNullParameter(it, StringDecoder.decode("",""));
        // Convert the 12-hour picker state back to an hour of day
        int hourOfDay = this$0.is24Hour ? this$0.hour : (this$0.hour == 12 ? (this$0.amPmIndex == 0 ? 0 : 12) : (this$0.amPmIndex == 0 ? this$0.hour : this$0.hour + 12));
        TimeListener timeListener = this$0.listener;
        if (timeListener != null) {
            timeListener.onTimeSet(hourOfDay, this$0.minute);
        }
        this$0.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Looks up the three pickers, sizes the am/pm column, then runs the setup steps. setTime comes
     * last because it pushes values into pickers whose ranges the earlier steps establish.
     */
    private final void setupPickers() {
        View view;
        LayoutDialogProfileCommonBinding layoutDialogProfileCommonBinding = this.binding;
        if (layoutDialogProfileCommonBinding == null) {
            return;
        }
        View view4 = layoutDialogProfileCommonBinding.includedPanel.getRoot();
        this.hourPicker = (NumberPickerView) view4.findViewById(R.id.value_picker_hour);
        this.minutePicker = (NumberPickerView) view4.findViewById(R.id.value_picker_minute);
        this.amPmPicker = (NumberPickerView) view4.findViewById(R.id.value_picker_ampm);
        String[] amPmLabels = getAmPmLabels();
        int length = amPmLabels.length;
        // i first walks the labels and is then reused to hold the chosen width in pixels. With two
        // labels of two characters each, the loop reaches i == 2 and takes dp_60; any label of
        // five or more characters takes dp_80.
        int i = 0;
        // Use a wider am/pm column when any label is longer than 4 characters
        while (true) {
            if (i >= length) {
                i = this.activity.getResources().getDimensionPixelSize(R.dimen.dp_60);
                break;
            }
            if (amPmLabels[i].length() > 4) {
                i = this.activity.getResources().getDimensionPixelSize(R.dimen.dp_80);
                break;
            }
            i++;
        }
        NumberPickerView numberPickerView = this.amPmPicker;
        // The width is applied even in 24-hour mode, where setupAmPmPicker then hides the column.
        if (numberPickerView != null && (view = (View)numberPickerView) != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = i;
            }
        }
        applyTypeface();
        setupHourPicker();
        setupMinutePicker();
        setupAmPmPicker();
        adjustPickerLayout();
        setTime(this.initialHour, this.initialMinute);
    }

    /**
     * In 24-hour mode the column is hidden with GONE (8). Otherwise it is shown (VISIBLE, 0) with
     * values 0 and 1 mapped to the two labels, so the picker value equals amPmIndex.
     */
    private final void setupAmPmPicker() {
        NumberPickerView numberPickerView = this.amPmPicker;
        if (numberPickerView == null) {
            return;
        }
        if (this.is24Hour) {
            ((View)numberPickerView).setVisibility(8);
            return;
        }
        ((View)numberPickerView).setVisibility(0);
        numberPickerView.setDisplayedValues(getAmPmLabels());
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(1);
        numberPickerView.setOnValueChangedListener((v, old, _new) -> onAmPmChanged(this, v, old, _new));
    }

    /**
     * Only the index is stored; it is combined with hour when the user confirms.
     */
    private static final void onAmPmChanged(TimePickerDialog2 this$0, NumberPickerView view, int old, int _new) {
        this$0.amPmIndex = _new;
    }

    /**
     * Re-anchors the columns for the current mode, and does nothing unless the included panel's
     * root is a ConstraintLayout.
     */
    private final void adjustPickerLayout() {
        LayoutDialogProfileCommonBinding layoutDialogProfileCommonBinding = this.binding;
        if (layoutDialogProfileCommonBinding == null) {
            return;
        }

        View view = layoutDialogProfileCommonBinding.includedPanel.getRoot();
        if (view instanceof ConstraintLayout) {
            view = (ConstraintLayout)view;
        } else {
            view = null;
        }
        if (view == null) {
            return;
        }

        NumberPickerView hour = (NumberPickerView) view.findViewById(R.id.value_picker_hour);
        NumberPickerView minute = (NumberPickerView) view.findViewById(R.id.value_picker_minute);
        View colon = view.findViewById(R.id.tv_colon);

        ConstraintLayout.LayoutParams b2;
        ConstraintLayout.LayoutParams b1;
        ConstraintLayout.LayoutParams b0;

        // With the am/pm column gone, hour and minute are chained around the colon across the full
        // parent width. 0 is ConstraintLayout's PARENT_ID and chain style 2 is CHAIN_PACKED, so
        // the pair stays grouped in the centre.
        if (this.is24Hour) {
            ViewGroup.LayoutParams layoutParams0 = hour.getLayoutParams();
            Intrinsics.checkNotNull(layoutParams0, StringDecoder.decode("",""));
            b0 = (ConstraintLayout.LayoutParams) layoutParams0;
            ViewGroup.LayoutParams layoutParams1 = colon.getLayoutParams();
            Intrinsics.checkNotNull(layoutParams1, StringDecoder.decode("",""));
            b1 = (ConstraintLayout.LayoutParams) layoutParams1;
            ViewGroup.LayoutParams layoutParams2 = minute.getLayoutParams();
            Intrinsics.checkNotNull(layoutParams2, StringDecoder.decode("",""));
            b2 = (ConstraintLayout.LayoutParams) layoutParams2;

            b0.startToStart = 0;
            b0.endToStart = R.id.tv_colon;
            b0.horizontalChainStyle = 2;

            b2.endToEnd = 0;
            b2.startToEnd = R.id.tv_colon;

            hour.setLayoutParams(b0);
            minute.setLayoutParams(b2);

        } else {
            // In 12-hour mode the minute column sits between the colon and the am/pm picker, and
            // the hour column keeps the constraints from the layout.
            ViewGroup.LayoutParams viewGroup0 = minute.getLayoutParams();
            Intrinsics.checkNotNull(viewGroup0, StringDecoder.decode("",""));
            b2 = (ConstraintLayout.LayoutParams) viewGroup0;
            b2.endToStart = R.id.value_picker_ampm;
            b2.startToEnd = R.id.tv_colon;
            minute.setLayoutParams(b2);
        }

    }

    /**
     * Builds one label per hour with a StringDecoder format in the default locale and sets min and
     * max to the same numbers. The picker value is therefore the hour itself with no offset: 0–23
     * in 24-hour mode, 1–12 otherwise.
     */
    private final void setupHourPicker() {
        NumberPickerView numberPickerView = this.hourPicker;
        if (numberPickerView == null) {
            return;
        }
        if (this.is24Hour) {
            Iterable range1 = new IntRange(0, 23);
            Collection destination1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(range1, 10));
            Iterator it = range1.iterator();
            while (it.hasNext()) {
                int item = ((IntIterator)it).nextInt();
                StringCompanionObject numberFormatHelper = StringCompanionObject.INSTANCE;
                String format = String.format(java.util.Locale.getDefault(), StringDecoder.decode("",""), Arrays.copyOf(new Object[]{Integer.valueOf(item)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, StringDecoder.decode("",""));
                destination1.add(format);
            }
            numberPickerView.setDisplayedValues((String[]) destination1.toArray(new String[0]));
            numberPickerView.setMinValue(0);
            numberPickerView.setMaxValue(23);
        } else {
            Iterable range2 = new IntRange(1, 12);
            Collection destination2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(range2, 10));
            Iterator it = range2.iterator();
            while (it.hasNext()) {
                int item = ((IntIterator)it).nextInt();
                StringCompanionObject numberFormatHelper = StringCompanionObject.INSTANCE;
                String format = String.format(java.util.Locale.getDefault(), StringDecoder.decode("",""), Arrays.copyOf(new Object[]{Integer.valueOf(item)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, StringDecoder.decode("",""));
                destination2.add(format);
            }
            numberPickerView.setDisplayedValues((String[]) destination2.toArray(new String[0]));
            numberPickerView.setMinValue(1);
            numberPickerView.setMaxValue(12);
        }
        numberPickerView.setOnValueChangedListener((v, old, _new) -> onHourChanged(this, v, old, _new));
    }

    /**
     * Stores the raw picker value; the 12-hour case is converted only on confirm.
     */
    private static final void onHourChanged(TimePickerDialog2 this$0, NumberPickerView view, int old, int _new) {
        this$0.hour = _new;
    }

    /**
     * Same labelling scheme for minutes 0–59, so the picker value equals minute and needs no
     * conversion.
     */
    private final void setupMinutePicker() {
        NumberPickerView numberPickerView = this.minutePicker;
        if (numberPickerView == null) {
            return;
        }
        Iterable range3 = new IntRange(0, 59);
        Collection destination3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(range3, 10));
        Iterator it = range3.iterator();
        while (it.hasNext()) {
            int item = ((IntIterator)it).nextInt();
            StringCompanionObject numberFormatHelper = StringCompanionObject.INSTANCE;
            String format = String.format(java.util.Locale.getDefault(), StringDecoder.decode("",""), Arrays.copyOf(new Object[]{Integer.valueOf(item)}, 1));
            Intrinsics.checkNotNullExpressionValue(format, StringDecoder.decode("",""));
            destination3.add(format);
        }
        numberPickerView.setDisplayedValues((String[]) destination3.toArray(new String[0]));
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(59);
        numberPickerView.setOnValueChangedListener((v, old, _new) -> onMinuteChanged(this, v, old, _new));
    }

    private static final void onMinuteChanged(TimePickerDialog2 this$0, NumberPickerView view, int old, int _new) {
        this$0.minute = _new;
    }

    /**
     * Creates a typeface from a family name held in a string resource, with style 0
     * (Typeface.NORMAL), and applies it to each picker that was found.
     */
    private final void applyTypeface() {
        String string = this.activity.getString(2131821307);
        Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("",""));
        Typeface typeface = Typeface.create(string, 0);

        NumberPickerView hourPicker = this.hourPicker;
        NumberPickerView numberPickerView2 = hourPicker;
        if (hourPicker != null) {
            numberPickerView2.setContentTextTypeface(typeface);
        }
        NumberPickerView minutePicker = this.minutePicker;
        numberPickerView2 = minutePicker;
        if (minutePicker != null) {
            numberPickerView2.setContentTextTypeface(typeface);
        }

        NumberPickerView amPmPicker = this.amPmPicker;
        if (amPmPicker != null) {
            amPmPicker.setContentTextTypeface(typeface);
        }
    }

    /**
     * The listener must be non-null and replaces any earlier one; until this is called, confirm
     * and cancel only dismiss.
     */
    public final void setListener(TimeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    /**
     * Loads a time into the fields and pickers. A picker that was not found is skipped, but the
     * fields still update, and they are what confirm reports.
     */
    public final void setTime(int hourOfDay, int minuteOfHour) {
        this.minute = minuteOfHour;
        NumberPickerView numberPickerView = this.minutePicker;
        if (numberPickerView != null) {
            numberPickerView.setValue(minuteOfHour);
        }
        // In 24-hour mode the hour is stored unchanged, and the method returns before the hidden
        // am/pm picker is touched.
        if (this.is24Hour) {
            this.hour = hourOfDay;
            NumberPickerView numberPickerView2 = this.hourPicker;
            if (numberPickerView2 != null) {
                numberPickerView2.setValue(hourOfDay);
                return;
            }
            return;
        }
        // Splits the hour of day for 12-hour mode, the inverse of onConfirmClick: 0 gives 12 with
        // index 0, 9 gives 9 with index 0, 12 gives 12 with index 1, and 18 gives 6 with index 1.
        if (hourOfDay == 0) {
            this.hour = 12;
            this.amPmIndex = 0;
        } else if (hourOfDay < 12) {
            this.hour = hourOfDay;
            this.amPmIndex = 0;
        } else if (hourOfDay == 12) {
            this.hour = 12;
            this.amPmIndex = 1;
        } else {
            this.hour = hourOfDay - 12;
            this.amPmIndex = 1;
        }
        NumberPickerView numberPickerView3 = this.hourPicker;
        if (numberPickerView3 != null) {
            numberPickerView3.setValue(this.hour);
        }
        NumberPickerView numberPickerView4 = this.amPmPicker;
        if (numberPickerView4 != null) {
            numberPickerView4.setValue(this.amPmIndex);
        }
    }
}

/*
 * Shows a report dialog with yesterday's step count and a weekly average, read through StepInfoDao
 * and StepUtils, with buttons to share, open reminder settings, view history or close. The
 * constructor inflates the layout, binds the views and fills them in populate, and only then sets
 * the view. populate also stores the step count and the average text, which shareReport later
 * passes to StepShareActivity. Every click on these buttons dismisses the dialog, except a
 * reminder click after onDismiss has cleared the activity reference.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.lorlavel.StepUtils;
import app.pedometer.StepInfoDao;
import app.util.CalendarUtil;
import app.util.CenteredImageSpan;
import app.util2.StringDecoder;
import app.water.StepInfo;

import java.util.Calendar;
import java.util.Locale;

import running.tracker.gps.map.R;
import running.tracker.gps.map.activity.ReminderActivity;
import running.tracker.gps.map.activity.StepShareActivity;

public class DailyReportDialog extends AlertDialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /**
     * Host activity used to open ReminderActivity; once it is set to null on dismiss, a reminder
     * click returns without doing anything.
     */
    Activity activity;

    View rootView;
    ImageView closeBtn;
    TextView dateTv;
    TextView yesterdayTv;
    TextView stepsTv;
    TextView avgTv;
    TextView historyTv;
    TextView shareTv;
    TextView reminderTv;

    /**
     * Weekly average text built in populate and reused as the share payload.
     */
    private String contents;
    /**
     * Yesterday's steps, left at 0 when no stored record carries yesterday's date key.
     */
    private int step;

    boolean clicked = false;

    public DailyReportDialog(Activity a) {
        super(a);
        activity = a;
        Context context = a;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_daily_report, null);
        bindViews(view);
        populate();
        setView(view);

        // Touches outside the dialog leave it open.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    private void shareReport(Context context) {
        StepShareActivity.start(context,step,contents);
    }


    private void bindViews(View view) {
        // Text views are looked up under cl_main, while the close button is looked up from the
        // inflated root.
        rootView = view.findViewById(R.id.cl_main);
        dateTv = rootView.findViewById(R.id.tv_yesterday_date);
        yesterdayTv = rootView.findViewById(R.id.tv_yesterday_step);
        stepsTv = rootView.findViewById(R.id.tv_steps);
        avgTv = rootView.findViewById(R.id.tv_weekly_average);
        historyTv = rootView.findViewById(R.id.tv_history);
        shareTv = rootView.findViewById(R.id.tv_share);
        reminderTv = rootView.findViewById(R.id.tv_reminder_settings);
        closeBtn = view.findViewById(R.id.iv_close);
    }
    private static String yesterdayLabel(Context context, int yesterdaySteps) {
        // Chooses one string resource when the count is exactly 1 and another for every other
        // count, including 0.
        return context.getString(yesterdaySteps == 1 ? 2131821722 : 2131821734);
    }
    private static Spanned createIconText(Context context, String text, int icon) {

        // Only the length of this one-character token is used: the image span covers the first of
        // the two leading spaces, and the second space separates the icon from the text.
        String leadingIconToken = " ";
        String leadingSpacingToken = "  ";

        SpannableString ss = null;

        if (icon != 0) {
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, icon);
            if (drawable != null) {
                int w = drawable.getIntrinsicWidth();
                int h = drawable.getIntrinsicHeight();
                // A drawable reporting no intrinsic size gets bounds of 1 pixel in that dimension
                // instead of 0.
                drawable.setBounds(0, 0, w > 0 ? w : 1, h > 0 ? h : 1);
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                ss = new SpannableString(leadingSpacingToken + text);
                ss.setSpan(span, 0, leadingIconToken.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // With icon 0 or a drawable that can't be resolved, the plain text comes back without
        // leading spaces.
        return ss == null ? new SpannableString(text) : ss;
    }

    private static Spanned underlineText(String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void populate() {
        Context context = getContext();
        View clMain = rootView;
        clMain.setClipToOutline(true);

        historyTv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        reminderTv.setOnClickListener(this);
        closeBtn.setOnClickListener(this);


        shareTv.setText(createIconText(context, context.getString(2131821667), R.drawable.ic_share_blue));
        reminderTv.setText(underlineText(context.getString(2131821549)));

        // weekday is read before stepping back, so it belongs to today, while cal then points at
        // yesterday.
        Calendar cal = CalendarUtil.newCalendar();
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        long yesterdayKey;
        cal.add(Calendar.DAY_OF_YEAR, -1);
        yesterdayKey = CalendarUtil.calendarToDateKey(cal);

        dateTv.setText(CalendarUtil.getFullDateFormat(context).format(cal.getTime()));

        // Moves cal back to the first day of the week that contains yesterday; that date key and
        // yesterdayKey bound the step query.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        StepInfo[] weeklySteps = StepInfoDao.getStepInfoRange(context, CalendarUtil.calendarToDateKey(cal), yesterdayKey);
        step = 0;
        int sum;
        int i;
        // Unless today starts the week, today's live count also goes into the average
        if (weekday == CalendarUtil.getCalendarFirstDay()) {
            sum = 0;
            i = 0;
        } else {
            sum = StepUtils.dailySteps;
            i = 1;
        }

        // Days stored with zero steps are left out of both the sum and the count. Example: today
        // is Wednesday, the week starts Monday, 2000 live steps, Monday 4000 and Tuesday 0 give a
        // sum of 6000 over 2 days, an average of 3000.
        if (weeklySteps != null) {
            for (StepInfo stepInfo : weeklySteps) {
               if(stepInfo.date==yesterdayKey){
                   step=stepInfo.getSteps();
               }
               if (stepInfo.getSteps() != 0) {
                    i++;
                    sum += stepInfo.getSteps();
                }
            }
        }
        // Avoids dividing by zero when no day was counted; the average then shows 0.
        int denominator =  1;
        if (i != 0) {
            denominator = i;
        }

        yesterdayTv.setText(String.valueOf(step));
        stepsTv.setText(yesterdayLabel(context,step));

        // Keeps the formatted average label in contents, so the share action sends the same text
        // the dialog shows.
        contents = String.format(Locale.getDefault(),StringDecoder.decode("", ""),context.getString(2131821932),StepUtils.formatNumber(context, (sum*1.0/denominator)));
        avgTv.setText(contents);
    }
    @Override
    public void onClick(View v) {
        Context context = getContext();
        // Share and reminder start their screens, and the reminder case falls through to default.
        // History and close only reach the shared dismiss below.
        switch (v.getId()) {
            case R.id.tv_share:
                shareReport(context);
                break;
            case R.id.tv_reminder_settings:
                // Returning here skips the dismiss, so the dialog stays open.
                if (activity == null) return;
                try {
                    ReminderActivity.start(activity, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            default:
                break;
        }

        clicked = true;
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the activity reference once the dialog closes.
        activity = null;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window == null) return;
        // Sizes the window to its content and replaces the default window background with the
        // no_color resource.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(),R.color.no_color));
    }
}

/*
 * Supplies a horizontal strip of day cells where position n shows the date n days after startDate,
 * so getDateAt and getPositionOf convert between positions and dates and must stay inverse to each
 * other. Each cell shows the day of month plus a label: a fixed string resource for today, or a
 * localized formatted label for other days. Each cell is also colored by its relation to the
 * selected date and maxDate. Changing the range does not notify the view, so the caller must
 * notify after setStartDate or setEndDate. setSelectedDate refreshes the two affected cells itself
 * and tells the listener.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CalendarUtil;

import app.util2.StringDecoder;

import settings.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import running.tracker.gps.map.R;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder> {
    private Context context;
    private Date startDate;

    private Date endDate;

    private Date selectedDate;

    private SimpleDateFormat dateFormat;
    private Date maxDate;

    private DateSelectedListener selectedListener;

    public DateAdapter(Context context) {
        initDates(context);
    }

    /**
     * The default range runs from one year before now to one year after: the calendar first moves
     * forward a year for endDate, then back two years for startDate. selectedDate and maxDate both
     * start at the current time.
     */
    private void initDates(Context context) {
        Calendar calendar = CalendarUtil.newCalendar();
        calendar.add(Calendar.YEAR, 1);
        Date endDate = calendar.getTime();
        calendar.add(Calendar.YEAR, -2);
        Date startDate = calendar.getTime();
        this.context = context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = new Date();
        this.maxDate = new Date();
        this.dateFormat = new SimpleDateFormat(StringDecoder.decode("RQ==", "JzFnTuHj"), AppSettings.getInstance(context).getLocale());
    }

    public Date getDateAt(int position) {
        Calendar calendar = CalendarUtil.newCalendar();
        calendar.setTime(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, position);
        return calendar.getTime();
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    /**
     * The selected day is always blue, whatever its date. Any other day after maxDate is light
     * gray, and the rest are the darker gray.
     */
    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        Calendar calendar = CalendarUtil.newCalendar();
        calendar.setTime(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, position);
        holder.valueText.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
        if (CalendarUtil.isSameDay(calendar.getTime(), CalendarUtil.newCalendar().getTime())) {
            holder.abbrText.setText(context.getString(2131821787));
        } else {
            holder.abbrText.setText(dateFormat.format(calendar.getTime()));
        }

        Calendar selectedDateCalendar = CalendarUtil.newCalendar();
        selectedDateCalendar.setTime(selectedDate);

        if (CalendarUtil.isSameDay(calendar.getTime(), selectedDateCalendar.getTime())) {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.blue_00));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.blue_00));
        } else {
            if (calendar.getTime().after(maxDate)) {
                // futures
                holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
                holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            } else {
                holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
                holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            }

        }
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View dateItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        DateViewHolder holder = new DateViewHolder(dateItem);
        return holder;
    }

    public int getPositionOf(Date date) {
        return CalendarUtil.daysBetween(startDate, date);
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setMaxDate(Date date) {
        this.maxDate = date;
    }

    /**
     * Selecting a date on the same day as the current one does nothing, not even a listener call.
     * Otherwise the old and new positions are rebound and the listener receives the old and new
     * dates.
     */
    public void setSelectedDate(Date selectedDate) {
        if (!CalendarUtil.isSameDay(this.selectedDate, selectedDate)) {
            Date oldDate = this.selectedDate;
            int oldDatePos = getPositionOf(oldDate);
            this.selectedDate = selectedDate;
            notifyItemChanged(oldDatePos);
            notifyItemChanged(getPositionOf(this.selectedDate));
            if (selectedListener != null) {
                selectedListener.onDateSelected(oldDate, this.selectedDate);
            }
        }
    }

    public void setSelectedDateChangeListener(DateSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public int getItemCount() {
        // One more than daysBetween, so both startDate and endDate get a cell.
        return 1 + CalendarUtil.daysBetween(startDate, endDate);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView abbrText;

        public TextView valueText;

        public DateViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.value_text);
            abbrText = itemView.findViewById(R.id.abbr_text);
        }
    }


    public interface DateSelectedListener {
        void onDateSelected(Date previousDate, Date currentDate);
    }
}

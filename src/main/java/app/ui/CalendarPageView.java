/*
 * Binds one week of CalendarDate entries to day cells and tracks a single selected instant.
 * setWeekDates replaces the list and setSelectedTime moves the mark, and each of them rebinds
 * every cell. A tap on a cell that is enabled and not in the future stores that day's time as the
 * selection before it notifies the DateSelectionListener, so the mark has already moved when the
 * listener runs.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.faq.CalendarDate;
import calendar.DateSelectionListener;
import running.tracker.gps.map.R;

// The seven days of one week of the home tab's calendar (a page of CalendarPagerAdapter): day of
// month and weekday; the selected day is marked, and tapping an enabled day that is not in the
// future selects it.
public final class CalendarPageView extends RecyclerView.Adapter<CalendarPageView.DayHolder> {
    private final Context context;
    private final DateSelectionListener listener;
    private final List<CalendarDate> weekDates = new ArrayList<>();
    /**
     * -1 means no day is selected, because onBindViewHolder marks a cell only when this value is 0
     * or more.
     */
    private long selectedTime = -1L;

    public CalendarPageView(Context context, DateSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
        notifyDataSetChanged();
    }

    public void setWeekDates(List<CalendarDate> dates) {
        // The caller's list is copied into the adapter's own list, so later changes to it do not
        // reach the cells; a null list leaves the week empty.
        weekDates.clear();
        if (dates != null) {
            weekDates.addAll(dates);
        }
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.date_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        CalendarDate date = weekDates.get(position);
        holder.dayText.setText(String.valueOf(date.getDayOfMonth()));
        holder.weekDayText.setText(date.getWeekDay());
        // The comparison is by calendar day, not by instant, so a selection made at any hour marks
        // the cell of that day.
        holder.itemView.setSelected(selectedTime >= 0 && isSameDay(date.getDate().getTimeInMillis(), selectedTime));
        holder.itemView.setEnabled(date.isEnabled() && !date.isFuture());
        // The handler repeats the enabled and not-future test because the listener is attached to
        // every cell, including cells that setEnabled turned off.
        holder.itemView.setOnClickListener(v -> {
            if (!date.isEnabled() || date.isFuture()) {
                return;
            }
            // setSelectedTime rebinds all cells, which clears the previous mark before the
            // listener hears of the new day.
            setSelectedTime(date.getDate().getTimeInMillis());
            if (listener != null) {
                listener.onDateSelected(date);
            }
        });
    }

    private static boolean isSameDay(long a, long b) {
        return app.util.CalendarUtil.isSameDayMillis(a, b);
    }

    @Override
    public int getItemCount() {
        return weekDates.size();
    }

    static final class DayHolder extends RecyclerView.ViewHolder {
        final TextView dayText;
        final TextView weekDayText;

        DayHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.value_text);
            weekDayText = itemView.findViewById(R.id.abbr_text);
        }
    }
}

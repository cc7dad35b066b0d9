/*
 * Supplies one page per week of CalendarDate lists, each page holding an inner seven-column grid
 * whose adapter is a CalendarPageView cached by page position. setWeeks replaces the weeks and
 * drops every cached page adapter, so bind builds new ones on demand. updateSelection stores the
 * selected time and pushes it to cached pages around one position, while bind applies the stored
 * time to any page it binds. A page adapter outlives its holder: recycling only clears the
 * holder's reference, and the map keeps the adapter until the next setWeeks.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.faq.CalendarDate;
import app.lorlavel.Logger;
import app.util2.StringDecoder;

import calendar.DateSelectionListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;

public final class CalendarPagerAdapter extends RecyclerView.Adapter<CalendarPagerAdapter.WeekViewHolder> {
    private final Context context;
    private final DateSelectionListener listener;
    private final List<List<CalendarDate>> weeks;
    /**
     * Page adapters keyed by adapter position, filled lazily in bind and emptied only by setWeeks,
     * so a page scrolled back into view gets the same adapter and its state.
     */
    private final Map<Integer, CalendarPageView> weekAdapters;
    /**
     * Starts at -1L and holds the last value from updateSelection; it is applied to each page as
     * it is bound, so pages outside the refreshed range catch up when shown.
     */
    private long selectedTime;
    public CalendarPagerAdapter(Context context, DateSelectionListener listener) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        this.context = context;
        this.listener = listener;
        this.weeks = new ArrayList();
        this.weekAdapters = new LinkedHashMap();
        this.selectedTime = -1L;
    }

    /**
     * Returns null for a position that has not been bound since the last setWeeks.
     */
    public final CalendarPageView getWeekAdapter(int position){
        return this.weekAdapters.get(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public
    void onBindViewHolder(
            WeekViewHolder holder,
            int position
    ) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(this.weeks.get(position), position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public
    WeekViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_week_calendar, parent, false);
        Intrinsics.checkNotNull(view);
        return new WeekViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public
    void onViewRecycled(
            WeekViewHolder holder
    ) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        super.onViewRecycled(holder);
        holder.unbind();
    }

    public final void updateSelection(
            int position,
            long selectedTime
    ) {
        this.selectedTime = selectedTime;
        // Only position - 1 through position + 1 are refreshed directly, skipping negative indexes
        // and pages with no cached adapter; for position 0 that means pages 0 and 1.
        int startPosition = position - 1;
        int middle = position + 1;
        if (startPosition > middle) {
            return;
        }
        while (true) {
            if (startPosition >= 0) {
                CalendarPageView weekAdapter = this.weekAdapters.get(startPosition);
                if (weekAdapter != null) {
                    weekAdapter.setSelectedTime(selectedTime);
                }
            }
            if (startPosition != middle) {
                startPosition++;
            } else {
                return;
            }
        }
    }

    public final void setWeeks(List<? extends List<CalendarDate>> newWeeks) {
        Intrinsics.checkNotNullParameter(newWeeks, "newWeeks");
        int oldSize = this.weeks.size();
        this.weeks.clear();
        this.weeks.addAll(newWeeks);
        // The cached adapters hold the old weeks' dates, so they are dropped and rebuilt by bind.
        this.weekAdapters.clear();
        // A changed week count needs a full refresh; with the same count every item is rebound in
        // place, e.g. 5 old and 5 new weeks give notifyItemRangeChanged(0, 5).
        if (oldSize != newWeeks.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(0, newWeeks.size());
        }
        Logger.logError("CalendarPagerAdapter: 更新周列表，当前周数=" + this.weeks.size(), StringDecoder.decode("", ""));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public
    int getItemCount() {
        return this.weeks.size();
    }

    public final class WeekViewHolder extends RecyclerView.ViewHolder {
        private CalendarPageView currentAdapter;
        private final RecyclerView recyclerView;

        public WeekViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, StringDecoder.decode("", ""));
            View findViewById = itemView.findViewById(R.id.rv_week_dates);
            Intrinsics.checkNotNullExpressionValue(findViewById,  StringDecoder.decode("", ""));
            this.recyclerView = (RecyclerView) findViewById;
            // Seven spans with orientation 1 (vertical) and no reversal give one column per
            // weekday, and the cache size of 7 keeps a whole week of day views.
            this.recyclerView.setLayoutManager(new GridLayoutManager(CalendarPagerAdapter.this.context, 7, 1, false));
            this.recyclerView.setHasFixedSize(true);
            this.recyclerView.setItemViewCacheSize(7);
        }

        public final void bind(List<CalendarDate> weekDates, int position) {
            Intrinsics.checkNotNullParameter(weekDates, "");
            CalendarPageView adapter = CalendarPagerAdapter.this.weekAdapters.get(position);
            if (adapter == null) {
                adapter = new CalendarPageView(CalendarPagerAdapter.this.context, CalendarPagerAdapter.this.listener);
                CalendarPagerAdapter.this.weekAdapters.put(position, adapter);
            }
            // The stored selection is applied on every bind because updateSelection reaches only
            // cached pages next to one position.
            adapter.setSelectedTime(CalendarPagerAdapter.this.selectedTime);
            adapter.setWeekDates(weekDates);
            // Setting the adapter only when it differs keeps the inner RecyclerView from resetting
            // its views when the same page is bound again.
            if (!Intrinsics.areEqual(this.recyclerView.getAdapter(), adapter)) {
                this.recyclerView.setAdapter(adapter);
            }
            this.currentAdapter = adapter;
        }

        /**
         * The page adapter stays cached in weekAdapters; only this holder's reference is cleared.
         */
        public final void unbind() {
            this.currentAdapter = null;
        }
    }
}

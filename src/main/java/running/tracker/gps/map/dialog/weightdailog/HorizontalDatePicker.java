/*
 * Wraps a horizontal RecyclerView over a DateAdapter into a date picker. When a scroll comes to
 * rest it selects the item in the middle of the visible range, and a tap selects the tapped day;
 * both are limited so no date after maxDate can be chosen. The selection is stored in the adapter,
 * which notifies the listener, and centerItem then scrolls the chosen day into place. The scroll
 * listener is detached around each programmatic scroll so that repositioning does not feed back
 * into another selection.
 */
package running.tracker.gps.map.dialog.weightdailog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import app.util2.StringDecoder;

import java.util.Date;

import running.tracker.gps.map.R;

public class HorizontalDatePicker extends LinearLayout {
    private RecyclerView recycler;

    /**
     * Kept here as well as in the adapter because both the tap handler and selectCenteredDate read
     * it. setMaxDate updates both copies.
     */
    private Date maxDate = new Date();

    public HorizontalDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Places the item's start at half of 250 dp from the list's start, a fixed width rather than
     * the view's measured one.
     */
    private void centerItem(RecyclerView recycler, int position) {
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        int width = ScreenUtils.dpToPx(getContext(), 250.0F);
        this.recycler.removeOnScrollListener(scrollListener);
        manager.scrollToPositionWithOffset(position, width / 2);
        this.recycler.addOnScrollListener(scrollListener);
    }

    /**
     * The middle index is first plus half the visible span, with an odd span rounded down to even.
     * First 10 and last 15 give span 5, trimmed to 4, so the center is 12; first 10 and last 16
     * give 13. A position past maxDate's position is pulled back to it, so stopping among future
     * days selects the max day.
     */
    private void selectCenteredDate(RecyclerView recycler) {
        LinearLayoutManager manager = (LinearLayoutManager) recycler.getLayoutManager();
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();

        int first = manager.findFirstVisibleItemPosition();
        int last = manager.findLastVisibleItemPosition();

        Log.e(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + first + StringDecoder.decode("", "") + last);

        int firstTrim = last - first;
        if ((firstTrim & 1) != 0)
            firstTrim -= 1;
        int center = first + firstTrim / 2;
        int maxPosition = adapter.getPositionOf(maxDate);
        if (center > maxPosition) {
            center = maxPosition;
        }
        centerItem(recycler, center);

        Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + center);

        Date selectedDate = adapter.getDateAt(center);
        adapter.setSelectedDate(selectedDate);
    }

    private RecyclerView.OnScrollListener scrollListener;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        recycler = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recycler.setLayoutManager(manager);
        DateAdapter adapter = new DateAdapter(getContext());

        recycler.setAdapter(adapter);
        Date selectDate = adapter.getSelectedDate();
        int selectPos = adapter.getPositionOf(selectDate);
        manager.scrollToPositionWithOffset(selectPos, recycler.getMeasuredWidth() / 2);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                super.onScrollStateChanged(recycler, newState);
                // Only the idle state matters here: once the list stops, the centered day is
                // selected and recentered.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StringDecoder.decode("", "");
                    StringDecoder.decode("", "");
                    selectCenteredDate(recycler);
                }
            }

            @Override
            public void onScrolled(RecyclerView recycler, int dx, int dy) {
                super.onScrolled(recycler, dx, dy);
            }
        };
        recycler.addOnScrollListener(scrollListener);

        // Taps on days after maxDate are ignored. Other taps select the day and center it, with
        // the scroll listener removed so the centering scroll cannot start another selection.
        ItemClickSupport.of(recycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position, View v) {
                DateAdapter adapter = (DateAdapter) rv.getAdapter();
                Date d = adapter.getDateAt(position);
                if (d.after(maxDate)) {
                    return;
                }
                adapter.setSelectedDate(adapter.getDateAt(position));
                rv.removeOnScrollListener(scrollListener);
                StringDecoder.decode("", "");
                new StringBuilder().append(StringDecoder.decode("", "")).append(position);
                centerItem(rv, position);
                rv.addOnScrollListener(scrollListener);
            }
        });
    }

    /**
     * The range setters call notifyDataSetChanged because the adapter's own setters do not notify.
     */
    public void setDateRange(Date startDate, Date endDate) {
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(Date endDate) {
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setMaxDate(maxDate);
        adapter.notifyDataSetChanged();
    }

    /**
     * Centers on the adapter's selected date afterwards. Even when the adapter ignores a same-day
     * date, the list still scrolls to the current selection.
     */
    public void setSelectedDate(Date date) {
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setSelectedDate(date);
        int position = adapter.getPositionOf(adapter.getSelectedDate());
        centerItem(recycler, position);
    }

    public void setSelectedDateChangeListener(DateAdapter.DateSelectedListener listener) {
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setSelectedDateChangeListener(listener);
    }

    public void setStartDate(Date startDate) {
        DateAdapter adapter = (DateAdapter) recycler.getAdapter();
        adapter.setStartDate(startDate);
        adapter.notifyDataSetChanged();
    }
}

/*
 * A compound view that shows one value per day for a week, as a row of bars in a horizontal
 * RecyclerView (mode 0), or for a month, as a trend chart in a holder (mode 1). Callers pass data
 * in through setData. It records the earliest and latest record day, copies the records, then
 * rebuilds the day list in refreshDateLabel and the chart in updateChart. The arrows call moveDate
 * and the tabs call setMode, and each refills dayKeys, rangeStart and rangeEnd before updateChart
 * reads them. The mode is stored per chart kind, and isStepChart also picks the colors.
 */
package running.tracker.gps.map.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chart.WaterChartHolder;
import app.util2.StringDecoder;
import app.util2.StyleableIds;
import app.lorlavel.StepUtils;
import app.home.ActivityDayData;
import app.init.StepController;
import app.pedometer.DateUtils;
import app.util.CalendarUtil;
import app.util.DrawableUtils;
import app.util.NewAnalyticsHelper;
import app.util.ScreenUtils;
import app.util.SettingsStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import running.tracker.gps.map.R;

import trend.TrendChartRenderer;

public class StepAndWaterAnalysisChart extends RelativeLayout {

    /**
     * End-of-day millis of the last day shown. The fill methods set it, and updateChart uses it to
     * decide whether the forward arrow is shown.
     */
    private long rangeEnd;

    private TextView dateText;
    private TextView yearText;
    private ImageView addIv;
    private ImageView removeIv;
    private View weekLineView;
    private View monthLineView;
    private TextView weekTv;
    private TextView monthTv;
    private RelativeLayout chartLayout;
    private TextView avgTv;
    private RecyclerView chartView;
    private WaterChartHolder chartContainer;
    /**
     * 0 is week and 1 is month. Any other value leaves the tabs unchanged and makes
     * refreshDateLabel produce no days.
     */
    private int mode;
    /**
     * Anchor instant. The week or month that contains it is the one displayed, and moveDate shifts
     * and clamps it.
     */
    private long selectedMillis;
    /**
     * Last value passed to updateChart, reapplied whenever the mode or the period changes.
     */
    private float todayValue;
    /**
     * Earliest record day in millis, as found by setData. It stays Long.MAX_VALUE when the records
     * are empty, and 0 before setData runs.
     */
    private long minMillis;
    private long maxMillis;
    /**
     * Date-int keys of the days on screen, in order. refreshDateLabel clears the list and the fill
     * methods append to it.
     */
    private List<Long> dayKeys = new ArrayList<>();
    private Map<String, Long> dayMillisByLabel = new HashMap<>();
    private float goal;
    /**
     * Day records keyed by the same date ints as dayKeys. updateChart may insert or overwrite
     * today's entry.
     */
    private Map<Long, DayRecord> recordsByDay = new HashMap<>();
    private String dateLabel = "";
    private View contentView;
    private StepChartAdapter adapter;
    private long rangeStart;
    private boolean isStepChart = true;

    public StepAndWaterAnalysisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void addContentView() {
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.view_stepwater_analysis_chart, this, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the inflated content spans the width and
        // wraps its height.
        LayoutParams layoutParams = new LayoutParams(-1, -2);
        addView(contentView, layoutParams);
    }

    /**
     * Walks from the first to the last day of the calendar's month. For March 17 it steps back 16
     * days to March 1, then loops over 31 days, taking rangeStart from the first day and rangeEnd
     * from the last. The calendar is left one day past the month.
     */
    private void fillMonthDays(Calendar cal, SimpleDateFormat labelFormat) {
        dateLabel = CalendarUtil.getShortDateFormat(getContext()).format(cal.getTime());
        cal.add(Calendar.DAY_OF_YEAR, -cal.get(Calendar.DAY_OF_MONTH) + 1);
        // Calendar.MONTH is zero-based, so one is added before asking for the month's length.
        int daysInMonth = CalendarUtil.daysInMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
        for (int i = 0; i < daysInMonth; i++) {
            Date time = cal.getTime();
            if (i == 0) {
                rangeStart = CalendarUtil.startOfDayMillis(time);
            } else if (i == daysInMonth - 1) {
                rangeEnd = CalendarUtil.endOfDayMillis(time);
            }
            String dayLabel = labelFormat.format(time);
            dayMillisByLabel.put(dayLabel, CalendarUtil.getDayBoundaryMillis(time, Boolean.TRUE));
            dayKeys.add(DateUtils.toDateIntFromMillis(time.getTime()));
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Returning early on an unchanged mode skips the save and the redraw. Otherwise the steps run
     * in order: persist, update the tabs, rebuild the day list, redraw, then report.
     */
    private void setMode(int i) {
        if (mode == i) {
            return;
        }
        mode = i;
        saveStoredValue(getContext(), isStepChart, i);
        updateModeTabs();
        refreshDateLabel();
        updateChart(todayValue, goal);
        reportChartType();
    }

    private void updateModeTabs() {
        if (mode == 0) {
            weekTv.setAlpha(1.0f);
            weekLineView.setVisibility(View.VISIBLE);
            monthTv.setAlpha(0.5f);
            monthLineView.setVisibility(View.GONE);
        } else if (mode == 1) {
            weekTv.setAlpha(0.5f);
            weekLineView.setVisibility(View.GONE);
            monthTv.setAlpha(1.0f);
            monthLineView.setVisibility(View.VISIBLE);
        }
    }

    private void updateColors() {
        // The arrows, the average text and both tab underlines all take one of two fixed colors,
        // chosen by isStepChart.
        removeIv.setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), R.drawable.ic_arrow_green, isStepChart ? -14629241 : -8019485));
        addIv.setImageDrawable(DrawableUtils.getTintedDrawable(getContext(), R.drawable.ic_arrow_green, isStepChart ? -14629241 : -8019485));
        avgTv.setTextColor(isStepChart ? -14629241 : -8019485);
        weekLineView.setBackgroundColor(isStepChart ? -14629241 : -8019485);
        monthLineView.setBackgroundColor(isStepChart ? -14629241 : -8019485);
    }

    /**
     * Shifts the anchor by one week or one month and clamps it into [minMillis, max(maxMillis,
     * now)]. It then rebuilds the days and the chart, so a tap past either end lands on the
     * boundary period.
     */
    private void moveDate(boolean forward) {
        Calendar cal = CalendarUtil.newCalendar();
        cal.setTime(new Date(selectedMillis));
        int delta = forward ? 1 : -1;
        if (mode == 0) {
            cal.add(Calendar.WEEK_OF_YEAR, delta);
        } else if (mode == 1) {
            cal.add(Calendar.MONTH, delta);
        }
        selectedMillis = cal.getTimeInMillis();
        // The upper bound is the later of the last record and the current time, so the current
        // period stays reachable even when the data ends earlier.
        long max = maxMillis;
        if (max < System.currentTimeMillis()) {
            max = System.currentTimeMillis();
        }
        if (selectedMillis < minMillis) {
            selectedMillis = minMillis;
        } else if (selectedMillis > max) {
            selectedMillis = max;
        }
        refreshDateLabel();
        updateChart(todayValue, goal);
        reportChartType();
    }

    private void refreshDateLabel() {
        Calendar cal = CalendarUtil.newCalendar();
        cal.setTime(new Date(selectedMillis));
        int year = cal.get(Calendar.YEAR);
        int currentYear = CalendarUtil.newCalendar().get(Calendar.YEAR);
        // The year label is shown only when the anchor falls in a year other than the current one.
        if (currentYear == year) {
            yearText.setVisibility(View.GONE);
        } else {
            yearText.setText("" + year);
            yearText.setVisibility(View.VISIBLE);
        }
        SimpleDateFormat labelFormat = ActivityDayData.getDateFormat(getContext());
        // The day list is cleared here because both fill methods only append to it.
        dayKeys.clear();
        dateLabel = "";
        if (mode == 0) {
            fillWeekDays(cal, labelFormat);
        } else if (mode == 1) {
            fillMonthDays(cal, labelFormat);
        }
        dateText.setText(dateLabel);
    }

    /**
     * Moves the calendar to the first day of its week, then builds seven days from there. The
     * label is the first day's long date, a decoded separator string, and the seventh day's long
     * date.
     */
    private void fillWeekDays(Calendar cal, SimpleDateFormat labelFormat) {
        DateFormat longFormat = CalendarUtil.getLongDateFormat(getContext());
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        dateLabel = longFormat.format(cal.getTime());
        for (int i = 0; i < 7; i++) {
            Date time = cal.getTime();
            if (i == 0) {
                rangeStart = CalendarUtil.startOfDayMillis(time);
            } else if (i == 6) {
                rangeEnd = CalendarUtil.endOfDayMillis(time);
            }
            String dayLabel = labelFormat.format(time);
            dayKeys.add(DateUtils.toDateIntFromMillis(time.getTime()));
            dayMillisByLabel.put(dayLabel, CalendarUtil.getDayBoundaryMillis(time, Boolean.TRUE));
            // Not advancing on the last pass leaves the calendar on the seventh day, which the
            // closing half of the label needs.
            if (i < 6) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        dateLabel = dateLabel + StringDecoder.decode("", "") + longFormat.format(cal.getTime());
    }

    private void findViews() {
        chartView = (RecyclerView) contentView.findViewById(R.id.chart_view);
        dateText = (TextView) contentView.findViewById(R.id.date_tv);
        addIv = (ImageView) contentView.findViewById(R.id.date_add_iv);
        removeIv = (ImageView) contentView.findViewById(R.id.date_remove_iv);
        weekLineView = contentView.findViewById(R.id.week_line_view);
        monthLineView = contentView.findViewById(R.id.month_line_view);
        weekTv = (TextView) contentView.findViewById(R.id.week_tv);
        monthTv = (TextView) contentView.findViewById(R.id.month_tv);
        yearText = (TextView) contentView.findViewById(R.id.date_year_tv);
        avgTv = (TextView) contentView.findViewById(R.id.avg_tv);
        chartLayout = (RelativeLayout) contentView.findViewById(R.id.chart_layout);
    }

    /**
     * Returns goal/max capped at 1, so a day above the goal still fits. Max 12000 with goal 6000
     * gives 0.5, while max 3000 with goal 6000 gives 2, capped to 1. A max near zero returns 1.
     */
    private float computeScale(float maxValue, float target) {
        if (maxValue <= 0.001f) {
            return 1.0f;
        }
        float scale = target / maxValue;
        if (scale > 1.0f) {
            return 1.0f;
        }
        return scale;
    }

    // Stored week/month mode, kept separately for the step chart and the water chart.
    public static int readStoredValue(Context context, boolean b) {
        if (context == null) {
            return -1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("", ""));
        sb.append(b ? StringDecoder.decode("", "") : StringDecoder.decode("ancsdBRy", ""));
        return SettingsStore.getInt(context, sb.toString(), -1);
    }

    /**
     * Maps the "nothing stored" value of -1 to week mode.
     */
    private int readStoredValueOrZero(Context context, boolean b) {
        int value = readStoredValue(context, b);
        return value == -1 ? 0 : value;
    }

    /**
     * Largest record value among the days on screen. Days without a record are skipped, and the
     * result is 0 when the map is null or no day has a record.
     */
    private float maxValue(List<Long> dayKeys, Map<Long, DayRecord> records) {
        float max = 0.0f;
        if (records == null) {
            return 0.0f;
        }
        for (Long key : dayKeys) {
            DayRecord record = records.get(key);
            if (record == null) {
                continue;
            }
            if (record.value > max) {
                max = record.value;
            }
        }
        return max;
    }

    /**
     * Reads a boolean layout attribute at index 0, defaulting to a step chart, and the stored mode
     * before any view work. Views must be found before the listeners and the adapter are set up.
     * No updateChart runs here, so only the adapter's placeholder exists until data arrives.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            isStepChart = getContext().obtainStyledAttributes(attrs, StyleableIds.attrSet159).getBoolean(0, true);
        }
        selectedMillis = System.currentTimeMillis();
        mode = readStoredValueOrZero(getContext(), isStepChart);
        addContentView();
        findViews();
        setupClickListeners();
        setupRecycler();
        updateModeTabs();
        refreshDateLabel();
        updateColors();
    }

    private void setupClickListeners() {
        // A zero-duration ObjectAnimator applies its end value at once: 90 on the forward arrow
        // here and 270 on the back arrow below.
        ObjectAnimator addAnim = ObjectAnimator.ofFloat(addIv, StringDecoder.decode("", ""), 90.0f);
        addAnim.setDuration(0L);
        addAnim.start();
        ObjectAnimator removeAnim = ObjectAnimator.ofFloat(removeIv, StringDecoder.decode("", ""), 270.0f);
        removeAnim.setDuration(0L);
        removeAnim.start();
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDate(true);
            }
        });
        removeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDate(false);
            }
        });
        weekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(0);
            }
        });
        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMode(1);
            }
        });
    }

    private void setupRecycler() {
        // Orientation 0 is HORIZONTAL.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        chartView.setLayoutManager(layoutManager);
        final int padding = (int) getResources().getDimension(R.dimen.dp_24);
        // Sizes bars so seven fit across the screen. With a 1080 px screen at density 3, the
        // padding is 72, so (1080 − 144) / 7 ≈ 133.7, minus 24 gives about 109 px. The height is
        // then about 390 px.
        int itemWidth = (int) ((ScreenUtils.getScreenWidth(getContext()) - padding * 2) / 7
                - getResources().getDimension(R.dimen.dp_8));
        int itemHeight = (int) (itemWidth * 3.58f);
        // The list neither scrolls nested nor takes focus inside its parent.
        chartView.setNestedScrollingEnabled(false);
        chartView.setFocusableInTouchMode(false);
        chartView.setFocusable(false);
        adapter = new StepChartAdapter(itemWidth, itemHeight, isStepChart);
        chartView.setAdapter(adapter);
        chartView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    // Only the first item gets the left inset. The try only logs any exception
                    // thrown while computing offsets.
                    if (parent.getChildAdapterPosition(view) == 0) {
                        rect.left = padding;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void reportChartType() {
        // The event value depends on the chart kind.
        String value = isStepChart ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        NewAnalyticsHelper.sendEvent(getContext(),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + value);
    }

    /**
     * Does nothing on a null context. The key is a fixed prefix plus a suffix chosen by b.
     */
    public static void saveStoredValue(Context context, boolean b, int i) {
        if (context == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode("", ""));
        sb.append(b ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        SettingsStore.putInt(context, sb.toString(), i);
    }

    /**
     * Builds a fresh renderer on every call. The first call creates the holder and replaces
     * chartLayout's children, and later calls only hand the new renderer to the existing holder.
     */
    private void showTrendChart(Map<Long, DayRecord> dayData) {
        TrendChartRenderer chartRenderer = new TrendChartRenderer(getContext(), isStepChart,
                selectedMillis, goal, dayData);
        if (isStepChart) {
            chartRenderer.setColors(-14973590, -14629241);
        } else {
            chartRenderer.setColors(-12363120, -8019485);
        }
        if (chartContainer != null) {
            chartContainer.updateData(chartRenderer);
        } else {
            chartContainer = new WaterChartHolder(getContext(), chartRenderer, null, null);
            chartLayout.removeAllViews();
            chartLayout.addView(chartContainer.createView());
        }
    }

    /**
     * The adapter is null until setupRecycler has run.
     */
    private void submitBars(List<BarItem> bars) {
        if (adapter != null) {
            adapter.setBars(bars);
        }
    }

    /**
     * Starts with one placeholder bar so the list has an item before any data arrives.
     * Placeholders bind nothing.
     */
    private static class StepChartAdapter extends RecyclerView.Adapter<StepChartAdapter.ChartItemHolder> {

        int barHeight;
        int barWidth;
        boolean isStep;
        List<BarItem> bars = new ArrayList<>();

        public StepChartAdapter(int width, int height, boolean isStep) {
            barHeight = height;
            barWidth = width;
            this.isStep = isStep;
            BarItem placeholder = new BarItem();
            placeholder.isPlaceholder = true;
            bars.add(placeholder);
        }

        @Override
        public void onBindViewHolder(ChartItemHolder holder, int position) {
            BarItem bar = bars.get(position);
            // Negative sizes or a placeholder leave the holder as it was.
            if (bar == null || barHeight < 0 || barWidth < 0 || bar.isPlaceholder) {
                return;
            }
            int raisedToMin = 0;
            // Days without a record arrive with -1, and tiny values arrive near 0. Both are lifted
            // to 0.01 so a sliver is drawn, and raisedToMin marks that case. The lifted value is
            // written back into the item.
            if (bar.valueRatio <= 0.01f) {
                bar.valueRatio = 0.01f;
                raisedToMin = 1;
            }
            holder.bgView.setBackgroundColor(isStep ? 606127751 : 609836198);
            // Track and fill heights are fractions of barHeight, with totalRatio set to the shared
            // scale.
            holder.bgView.getLayoutParams().height = (int) (barHeight * bar.totalRatio);
            holder.progressView.getLayoutParams().height = (int) (barHeight * bar.valueRatio);
            holder.progressTv.setText(bar.valueText);
            holder.descTv.setText(bar.labelText);
            if (bar.isToday) {
                holder.descTv.setAlpha(1.0f);
            } else {
                holder.descTv.setAlpha(0.5f);
            }
            holder.starIv.setVisibility(View.GONE);
            // The fill ratio is value / goal × scale and totalRatio is scale, so for a positive
            // scale this branch means the value reached the goal. A lifted bar also lands here
            // when the scale is at most 0.01.
            if (bar.valueRatio >= bar.totalRatio) {
                if (raisedToMin != 0) {
                    int radius = (int) holder.progressView.getResources().getDimension(R.dimen.dp_4);
                    int color = isStep ? -14973590 : -12363120;
                    holder.progressView.setBackground(DrawableUtils.createRoundedRect(color,
                            new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f}));
                } else {
                    float radius = holder.progressView.getResources().getDimension(R.dimen.dp_4);
                    GradientDrawable gradient = new GradientDrawable();
                    gradient.setColor(isStep ? -14629241 : -8019485);
                    gradient.setCornerRadii(new float[]{radius, radius, radius, radius,
                            0.0f, 0.0f, 0.0f, 0.0f});
                    holder.progressView.setBackground(gradient);
                }
                holder.progressTv.setTextColor(isStep ? -14629241 : -8019485);
                // The star is shown only when the fill is taller than 22% of the bar height.
                if (bar.valueRatio > 0.22) {
                    holder.starIv.setVisibility(View.VISIBLE);
                } else {
                    holder.starIv.setVisibility(View.GONE);
                }
            } else {
                // Below the goal, the fill takes the darker color and the value text turns gray.
                int radius = (int) holder.progressView.getResources().getDimension(R.dimen.dp_4);
                int color = isStep ? -14973590 : -12363120;
                holder.progressView.setBackground(DrawableUtils.createRoundedRect(color,
                        new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f}));
                holder.progressTv.setTextColor(-2105377);
            }
        }

        @Override
        public ChartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChartItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_step_analysis_chart, parent, false));
        }

        /**
         * Copies into the adapter's own list and redraws everything.
         */
        public void setBars(List<BarItem> bars) {
            this.bars.clear();
            this.bars.addAll(bars);
            notifyDataSetChanged();
        }

        public void setStepMode(boolean isStep) {
            this.isStep = isStep;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return bars.size();
        }

        /**
         * The inner class reads the adapter's sizes, fixing each item's width and its white view's
         * height at creation.
         */
        class ChartItemHolder extends RecyclerView.ViewHolder {
            View bgView;
            View progressView;
            View starIv;
            TextView progressTv;
            TextView descTv;
            View parentLayout;
            View whiteView;

            public ChartItemHolder(View itemView) {
                super(itemView);
                whiteView = itemView.findViewById(R.id.white_view);
                parentLayout = itemView.findViewById(R.id.parent_cl);
                bgView = itemView.findViewById(R.id.bg_view);
                progressView = itemView.findViewById(R.id.progress_view);
                starIv = itemView.findViewById(R.id.star_iv);
                progressTv = (TextView) itemView.findViewById(R.id.progress_tv);
                descTv = (TextView) itemView.findViewById(R.id.item_des_tv);
                parentLayout.getLayoutParams().width = barWidth;
                whiteView.getLayoutParams().height = barHeight;
            }
        }
    }

    /**
     * totalRatio is the track height and valueRatio the fill height, each as a fraction of the bar
     * height. A valueRatio of -1 marks a day without a record.
     */
    public static class BarItem {
        float totalRatio = 0.9f;
        float valueRatio = 1.0f;
        boolean isToday = false;
        String valueText = "";
        String labelText = "";
        boolean isPlaceholder = false;
    }

    public static class DayRecord {
        public Long timeMillis;
        public Long dayKey;
        public float value;

        public DayRecord(Long timeMillis, Long dayKey, float value) {
            this.timeMillis = timeMillis;
            this.dayKey = dayKey;
            this.value = value;
        }
    }

    public float getTodayValue() {
        return todayValue;
    }

    /**
     * Recolors the view and the adapter, then loads the mode stored for the new chart kind. If
     * that mode equals the current one, setMode returns early and the chart is not redrawn.
     */
    public void setIsStepChart(boolean isStep) {
        isStepChart = isStep;
        updateColors();
        if (adapter != null) {
            adapter.setStepMode(isStepChart);
        }
        int stored = readStoredValueOrZero(getContext(), isStepChart);
        setMode(stored);
    }

    /**
     * Keys are date ints, which are converted to millis to find the earliest and latest days. With
     * an empty map, min stays Long.MAX_VALUE and max stays 0. The records then replace the old
     * ones, the day list is rebuilt, and the chart is redrawn.
     */
    public void setData(float todayValue, float goal, Map<Long, DayRecord> records) {
        long min = Long.MAX_VALUE;
        long max = 0;
        for (Map.Entry<Long, DayRecord> entry : records.entrySet()) {
            long millis = DateUtils.toCalendar(entry.getKey().longValue()).getTimeInMillis();
            if (min > millis) {
                min = millis;
            }
            if (millis > max) {
                max = millis;
            }
        }
        minMillis = min;
        maxMillis = max;
        recordsByDay.clear();
        recordsByDay.putAll(records);
        refreshDateLabel();
        updateChart(todayValue, goal);
    }

    /**
     * Turns each day in dayKeys into a bar and tallies the average over days that have a record.
     * It then sets the arrow visibility and shows either the bars or the trend chart by mode.
     */
    public void updateChart(float todayValue, float goal) {
        this.todayValue = todayValue;
        this.goal = goal;
        if (getContext() == null) {
            return;
        }
        Calendar calendar = CalendarUtil.newCalendar();
        long todayKey = DateUtils.toDateInt(calendar);
        // The water chart always writes today's value into the records, while the step chart does
        // so only when StepController is enabled. A missing record is created and kept.
        if (!isStepChart || StepController.isEnabled(getContext())) {
            DayRecord todayRecord = recordsByDay.get(todayKey);
            if (todayRecord == null) {
                todayRecord = new DayRecord(calendar.getTimeInMillis(), todayKey, todayValue);
                recordsByDay.put(todayRecord.dayKey, todayRecord);
            }
            todayRecord.value = todayValue;
        }
        // The pattern for day labels depends on the mode.
        String pattern = mode == 0 ? StringDecoder.decode("", "") : StringDecoder.decode("", "");
        SimpleDateFormat labelFormat = new SimpleDateFormat(pattern, getResources().getConfiguration().locale);
        float maxValueRecord = maxValue(dayKeys, recordsByDay);
        float scale = computeScale(maxValueRecord, goal);
        // Today's bar uses a string resource as its label instead of a formatted date.
        String todayLabel = getResources().getString(2131821787);
        List<BarItem> barItems = new ArrayList<>();
        Map<Long, DayRecord> trendMap = new HashMap<>();
        float sum = 0.0f;
        int count = 0;
        for (int i = 0; i < dayKeys.size(); i++) {
            Long key = dayKeys.get(i);
            BarItem barItem = new BarItem();
            if (key.longValue() == todayKey) {
                barItem.labelText = todayLabel;
                barItem.isToday = true;
            } else {
                long millis = DateUtils.toCalendar(key.longValue()).getTimeInMillis();
                barItem.labelText = labelFormat.format(millis);
                barItem.isToday = false;
            }
            DayRecord record = recordsByDay.get(key);
            // A missing day gets empty text and a ratio of -1, which the adapter later lifts to
            // its minimum.
            if (record == null) {
                barItem.totalRatio = scale;
                barItem.valueText = "";
                barItem.valueRatio = -1.0f;
            } else {
                // Only days with a record reach the trend chart.
                trendMap.put(record.dayKey, record);
                barItem.totalRatio = scale;
                barItem.valueText = String.valueOf((int) record.value);
                // A value of 4500 against a goal of 6000 at scale 0.5 gives 0.375.
                barItem.valueRatio = (record.value / goal) * barItem.totalRatio;
                sum += record.value;
                count++;
                if (barItem.valueRatio > 1.0f) {
                    barItem.valueRatio = 1.0f;
                }
            }
            barItems.add(barItem);
        }
        // The average covers only recorded days. Records of 3000, 6000 and 9000 give 6000,
        // whatever the period length.
        double avg = count != 0 ? (sum * 1.0 / count) : 0.0;
        // A failure while formatting the average is only logged.
        try {
            avgTv.setText(getResources().getString(2131820769) + " "
                    + StepUtils.formatNumber(getContext(), avg));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The forward arrow hides when the period ends today or later.
        addIv.setVisibility(CalendarUtil.isSameDay(new Date(rangeEnd), new Date())
                || rangeEnd >= System.currentTimeMillis() ? View.INVISIBLE : View.VISIBLE);
        // The back arrow hides when the period starts on or before the earliest record day.
        removeIv.setVisibility(CalendarUtil.isSameDay(new Date(rangeStart), new Date(minMillis))
                || rangeStart <= minMillis ? View.INVISIBLE : View.VISIBLE);
        // In month mode the bar list is made INVISIBLE rather than GONE, so it keeps its space.
        if (mode == 0) {
            chartLayout.setVisibility(View.GONE);
            chartView.setVisibility(View.VISIBLE);
            submitBars(barItems);
        } else {
            chartView.setVisibility(View.INVISIBLE);
            chartLayout.setVisibility(View.VISIBLE);
            showTrendChart(trendMap);
        }
    }
}

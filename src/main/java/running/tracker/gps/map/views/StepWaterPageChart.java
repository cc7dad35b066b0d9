/*
 * Shows one week or one calendar month of daily step or water values as bars, with arrows to move
 * between periods, a tab switch between week and month, an average line, a goal line and a popup
 * on bar tap. setData copies the step and water maps, records the earliest and latest day found in
 * them, then refreshLabels builds one label and one date key per day of the period around
 * thisChartTime, and refreshChart (setListData) turns those keys into ChartItems scaled against a
 * rounded axis maximum that refreshRecycler hands to ChartBarAdapter. selectSourceIndex picks
 * steps (0) or water (any other value), and so picks the data map, goal, live today value, colours
 * and unit. Labels must be built before setListData runs: it returns early while timestamps is
 * empty and reads dateLabels by the same index as timestamps. The tab, source index and anchor
 * time survive recreation through SavedState.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.OneShotPreDrawListener;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.databinding.ChartPanelBinding;
import app.databinding.StatChartTopPopupBinding;
import app.lorlavel.Logger;
import app.home.ActivityDayData;
import app.init.StepController;
import app.pedometer.DateUtils;
import app.ui.ChartBarAdapter;
import app.util.CalendarUtil;
import app.util.DebouncedClickListener;
import app.util.LocaleUtil;
import app.util.NewAnalyticsHelper;
import app.util.ScreenUtils;
import app.util.ViewUtils;
import app.util.WaterGoalStore;
import app.util2.StringDecoder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import running.tracker.gps.map.R;

/**
 * 饮水页面和步数页面都用到的页面
 */
public class StepWaterPageChart extends ConstraintLayout {
    /**
     * Inflated and attached in the constructor; every child view is reached through it.
     */
    private ChartPanelBinding binding;
    /**
     * A single adapter instance is kept; refreshRecycler sets it on the list again with fresh data
     * on each refresh.
     */
    private ChartBarAdapter barAdapter;

    /**
     * Filled with two entries by initTitles; getCurrentChartShowTitle reads only its size and
     * takes the text from chartSubtitles.
     */
    private List<String> chartTitles;
    /**
     * 小标题
     */
    private List<String> chartSubtitles;

    /**
     * One item per entry of timestamps, cleared and refilled in place by setListData(Float), so
     * the list stored here is the one that gets rewritten.
     */
    private List<BaseChartView.ChartItem> listData;

    /**
     * Indexed by selectSourceIndex, index 0 for steps and 1 for water; getStartColor and
     * getEndColor fall back to 0 when the index is out of range.
     */
    private List<Integer> startColors;
    private List<Integer> endColors;

    /**
     * 日期范围文本
     */
    private String dateRangeText;

    /**
     * dateLabels and timestamps are parallel lists with one entry per day of the shown period;
     * timestamps hold date keys in the same form as the keys of stepDataMap and waterDataMap.
     */
    private final List<String> dateLabels;
    private final List<Long> timestamps;
    /**
     * 日期标签对应的时间
     */
    private final HashMap<String, Long> labelTimeMap;

    /**
     * Height of the bar list in pixels, 0 until it has been measured once; the average and goal
     * line positions need it.
     */
    private float chartHeight;
    /**
     * True from the moment a bar popup is shown until it is dismissed; while true the arrows and
     * date range stay hidden.
     */
    private boolean popupShowing;
    /**
     * Last value written to today's bar, so that setListData(Float) can skip a rebuild when it is
     * handed the same value again.
     */
    private float lastSetTodayStep;
    /**
     * Passed in through setData; forwarded to WaterGoalStore and used by getUnitStr to choose
     * between two unit strings.
     */
    private int chartType;
    /**
     * 0 selects step data, any other value selects water data.
     */
    private int selectSourceIndex;

    /**
     * Start-of-day millis of the latest and earliest date key found in either map by setData; with
     * both maps empty the end stays 0 and the first stays Long.MAX_VALUE.
     */
    private long dataEndTime;
    private long dataFirstTime;

    /**
     * Start of the first day and end of the last day of the shown period, written by
     * buildWeekLabels or buildMonthLabels and compared by hasNextPeriod and hasPreviousPeriod.
     */
    private long rangeStartTime;
    private long rangeEndTime;

    /**
     * Anchor instant: any moment inside the shown week or month; shiftPeriod moves it by one week
     * or one month.
     */
    private long thisChartTime;

    protected final long getThisChartTime() {
        return thisChartTime;
    }

    protected final long getDataEndTime() {
        return dataEndTime;
    }

    protected final long getDataFirstTime() {
        return dataFirstTime;
    }

    protected final void setDataFirstTime(long dataFirstTime) {
        this.dataFirstTime = dataFirstTime;
    }

    protected final void setDataEndTime(long dataEndTime) {
        this.dataEndTime = dataEndTime;
    }

    protected final void setThisChartTime(long thisChartTime) {
        this.thisChartTime = thisChartTime;
    }

    /**
     * Keyed by date keys comparable with timestamps; setData replaces the whole content.
     */
    private ConcurrentHashMap<Long/* date */, StepAndWaterAnalysisChart.DayRecord>
            stepDataMap;
    private ConcurrentHashMap<Long/* date */, StepAndWaterAnalysisChart.DayRecord> waterDataMap;
    /**
     * 图表是否按周显示，否则按月显示
     */
    protected final boolean isChartSwitchOn() {
        // The first tab means weekly bars; the second means monthly bars.
        return binding.chartSwitch.isFirstTabSelected();
    }

    public StepWaterPageChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepWaterPageChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot is true, so the layout becomes this view's children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.view_step_water_chart, this, true);
        // The chart starts on the current period until setData or a restored state supplies
        // another anchor.
        thisChartTime = System.currentTimeMillis();
        listData = new ArrayList<>();
        barAdapter = new ChartBarAdapter(context);

        chartTitles = new ArrayList<>();
        chartSubtitles = new ArrayList<>();
        startColors = new ArrayList<>();
        endColors = new ArrayList<>();
        dateRangeText = "";

        dateLabels = new ArrayList<>();
        timestamps = new ArrayList<>();
        labelTimeMap = new HashMap<>();

        // 初始化颜色 和 标题
        initTitles();
        // initTitles also resets selectSourceIndex to 0, so a source index set earlier does not
        // survive these calls.
        initColors();
        // 主要是点击tab
        bindListeners();

        // The listeners bound just above only fire on user input, so both maps exist before
        // anything reads them.
        stepDataMap = new ConcurrentHashMap<>();
        waterDataMap = new ConcurrentHashMap<>();
    }

    /**
     * 使用最新的今日数据刷新当前显示数据。
     */
    public final void refreshChart() {
        // Passing null bypasses the unchanged-value check in setListData and makes today's bar
        // read the live value from getTodayValue.
        setListData((Float) null);
    }

    /**
     * 初始化颜色
     */
    public final void initColors() {
        // Clearing first keeps position 0 as the step colour and position 1 as the water colour
        // even when this is called again.
        startColors.clear();
        endColors.clear();
        startColors.add(Color.parseColor(StringDecoder.decode("", "")));
        endColors.add(Color.parseColor(StringDecoder.decode("", "")));

        startColors.add(Color.parseColor(StringDecoder.decode("", "")));
        endColors.add(Color.parseColor(StringDecoder.decode("", "")));
    }

    /**
     * 初始化标题
     */
    public final void initTitles() {
        // Clearing first keeps exactly two titles and two subtitles, aligned with
        // selectSourceIndex.
        chartTitles.clear();
        chartTitles.add(getContext().getString(2131821722));
        chartTitles.add(getContext().getString(2131821910));

        chartSubtitles.clear();
        chartSubtitles.add(StringDecoder.decode("", ""));
        chartSubtitles.add(StringDecoder.decode("", ""));
        selectSourceIndex = 0;
    }

    /**
     * 清空并重新生成日期标签。
     */
    public final void refreshLabels() {
        // Picks the week or month builder from the tab, then gives both divider lines an end
        // margin of 30dp for weeks or 10dp for months before showing the range text the builder
        // produced.
        Calendar calendar = CalendarUtil.newCalendar();
        calendar.setTime(new Date(thisChartTime));
        dateRangeText = "";
        SimpleDateFormat analysisChartSimpleFormat = ActivityDayData.getAnalysisChartFormat(getContext());
        int endTvEndPadding = ScreenUtils.dpToPx(getContext(), 30);
        if (isChartSwitchOn()) {
            buildWeekLabels(calendar, analysisChartSimpleFormat);
        } else {
            buildMonthLabels(calendar, analysisChartSimpleFormat);
            endTvEndPadding = ScreenUtils.dpToPx(getContext(), 10);
        }
        ViewGroup.LayoutParams params = binding.dividerBottom.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).setMarginEnd(endTvEndPadding);
            binding.dividerBottom.setLayoutParams(params);
        }
        params = binding.dividerTop.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) params).setMarginEnd(endTvEndPadding);
            binding.dividerTop.setLayoutParams(params);
        }

        binding.pointValueView.setText(dateRangeText);
    }

    /**
     * Returns true when the on-screen visible rectangles of the two views intersect;
     * setCentreSteps uses it to hide a label that the average value would cover.
     */
    public final boolean isViewsOverlapping(View view1, View view2) {
        Rect rect1 = new Rect();
        Rect rect2 = new Rect();

        view1.getGlobalVisibleRect(rect1);
        view2.getGlobalVisibleRect(rect2);

        return Rect.intersects(rect1, rect2);
    }

    /**
     * 构建月标签。
     */
    public final void buildMonthLabels(Calendar goalCalendar, SimpleDateFormat analysisChartSimpleFormat) {
        // Mutates the passed calendar: it moves to the first of the anchor's month and ends on the
        // first of the next month. Example: anchor 17 March gives an offset of -16, so day 1 is 1
        // March, daysInMonth is 31, rangeStartTime is the start of 1 March and rangeEndTime the
        // end of 31 March.
        dateLabels.clear();
        timestamps.clear();
        labelTimeMap.clear();
        // 这里显示年
        DateFormat dateFormat;
        // Chooses one date format when the anchor falls in the current year and another otherwise.
        if (goalCalendar.get(Calendar.YEAR) == CalendarUtil.newCalendar().get(Calendar.YEAR)) {
            dateFormat = CalendarUtil.getShortDateFormat(getContext());
        } else {
            dateFormat = CalendarUtil.getMonthDayFormat(getContext());
        }
        // The range text is formatted from the anchor itself, before the calendar is moved back to
        // day 1.
        dateRangeText = dateFormat.format(goalCalendar.getTime());
        // 填充当月天数（包含未来日期）
        goalCalendar.add(Calendar.DAY_OF_YEAR, -goalCalendar.get(Calendar.DAY_OF_MONTH) + 1);
        // 获取当月天数
        int daysInMonth = CalendarUtil.daysInMonth(goalCalendar.get(Calendar.YEAR), goalCalendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < daysInMonth; i++) {
            Date date = goalCalendar.getTime();
            if (i == 0) {
                // 第一天
                rangeStartTime = CalendarUtil.startOfDayMillis(date);
            } else if (i == daysInMonth - 1) {
                // 最后一天
                rangeEndTime = CalendarUtil.endOfDayMillis(date);
            }
            String label = analysisChartSimpleFormat.format(date);
            // labelTimeMap lets setListData turn each label back into a day time without reparsing
            // the label.
            labelTimeMap.put(label, CalendarUtil.getDayBoundaryMillis(date, true));
            dateLabels.add(label);
            // This key must match the form of the map keys passed to setData, or every bar of the
            // period stays empty.
            timestamps.add(DateUtils.toDateIntFromMillis(date.getTime()));

            goalCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Moves to the locale's first day of the week and walks seven days; the calendar is advanced
     * only six times, so it ends on the last day, which supplies the end of the range text.
     * Example: with Sunday first and an anchor of Wednesday the 13th, the bars run from Sunday the
     * 10th to Saturday the 16th.
     */
    public final void buildWeekLabels(Calendar goalCalendar, SimpleDateFormat analysisChartSimpleFormat) {
        dateLabels.clear();
        timestamps.clear();
        labelTimeMap.clear();
        // 这里显示年
        DateFormat dateFormat;
        // Same year test as buildMonthLabels, choosing between two longer formats.
        if (goalCalendar.get(Calendar.YEAR) == CalendarUtil.newCalendar().get(Calendar.YEAR)) {
            dateFormat = CalendarUtil.getLongDateFormat(getContext());
        } else {
            dateFormat = CalendarUtil.getFullDateFormat(getContext());
        }
        // 设置到本周第一天
        goalCalendar.set(Calendar.DAY_OF_WEEK, goalCalendar.getFirstDayOfWeek());
        dateRangeText = dateFormat.format(goalCalendar.getTime());
        // 循环7天
        for (int i = 0; i < 7; i++) {
            Date date = goalCalendar.getTime();
            if (i == 0) {
                // 第一天 要转成本地的年月日
                rangeStartTime = CalendarUtil.startOfDayMillis(date);
            } else if (i == 6) {
                //最后一天
                rangeEndTime = CalendarUtil.endOfDayMillis(date);
            }
            String label = analysisChartSimpleFormat.format(date);
            dateLabels.add(label);
            timestamps.add(DateUtils.toDateIntFromMillis(date.getTime()));
            labelTimeMap.put(label, CalendarUtil.getDayBoundaryMillis(date, true));
            if (i < 6) {
                // 转到下一天
                goalCalendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        // A week that starts after now can only be reached by moving forward, so the anchor snaps
        // back to now and everything is rebuilt; the nested refreshLabels then finds a start that
        // is not in the future, which ends the recursion. That nested pass also writes the full
        // range text, so nothing is appended here, and the caller's own refreshChart runs again
        // afterwards.
        if (rangeStartTime > System.currentTimeMillis()) {
            // 开始时间是未来时间。则改写当前的柱状图时间
            thisChartTime = System.currentTimeMillis();
            refreshLabels();
            refreshChart();
        } else {
            dateRangeText += " - " + dateFormat.format(goalCalendar.getTime());
        }
    }

    /**
     * 执行偏移并刷新图表。
     *
     * @param b true 表示下一周期（一周或一月单位取决于 tab），false 表示上一周期
     */
    private void shiftPeriod(boolean b) {
        // Records the tap under the current source title before moving the anchor.
        NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""),
                "click_" + getCurrentChartShowTitle());
        Calendar calendar = CalendarUtil.newCalendar();
        calendar.setTime(new Date(thisChartTime));
        if (isChartSwitchOn()) {
            // Calendar.add clamps the day of month, so moving from 31 January lands on the last
            // day of February, which still falls inside the target month.
            calendar.add(Calendar.WEEK_OF_YEAR, b ? 1 : -1);
        } else {
            calendar.add(Calendar.MONTH, b ? 1 : -1);
        }
        thisChartTime = calendar.getTimeInMillis();
        refreshLabels();
        refreshChart();
    }

    /**
     * Replaces the stored list; the next setListData(Float) clears and refills whichever list was
     * stored here.
     */
    protected final void setListData(List<BaseChartView.ChartItem> listData) {
        this.listData = listData;
    }

    /**
     * 更新柱状图的数据源
     */
    public final void setListData(Float arg) {
        // 已经是今天，并且值没变，就不更新了
        if (arg != null && lastSetTodayStep == arg) {
            return;
        }
        if (timestamps.isEmpty()) {
            return;
        }
        listData.clear();

        long time = System.currentTimeMillis();
        SimpleDateFormat analysisChartTopSimpleFormat;
        // The date format is only read for month bars; week bars take weekday names from
        // BaseChartView.
        if (isChartSwitchOn()) {// 周显示
            analysisChartTopSimpleFormat =
                    new SimpleDateFormat(StringDecoder.decode("", ""),
                            getResources().getConfiguration().locale);
        } else {// 月显示
            analysisChartTopSimpleFormat =
                    new SimpleDateFormat(StringDecoder.decode("", ""),
                            getResources().getConfiguration().locale);
        }

        int liangGoal = 0;
        // The goal is the step goal for source 0, otherwise the water goal for chartType.
        if (selectSourceIndex == 0) {
            liangGoal = StepController.getGoal(getContext());
        } else {
            liangGoal =
                    WaterGoalStore.getInstance().getVolumeForGoal(getContext(), chartType);
        }
        int index = 0;
        float maxValue = 0;// 最大值
        float totalValue = 0;// 总值
        int daysWithValue = 0; // 有值的天数
        boolean isShowStart = false;// 是否有达到目标的数据
        for (Long date : timestamps) {
            StepAndWaterAnalysisChart.DayRecord record;
            if (selectSourceIndex == 0) {
                record = stepDataMap.get(date);
            } else {
                record = waterDataMap.get(date);
            }
            BaseChartView.ChartItem data = new BaseChartView.ChartItem();
            // The label maps back to its day time; a missing entry leaves the bar at time 0.
            Long labelTime = labelTimeMap.get(dateLabels.get(index));
            long dataTime = labelTime != null ? labelTime : 0L;
            if (isChartSwitchOn()) {
                data.setBottomText(BaseChartView.companion.getWeekdayName(getContext(), dataTime));
            } else {
                // Month bars show a bottom label only at indexes 0, 4, 9, 14, 19, 24 and the last
                // index, that is days 1, 5, 10, 15, 20, 25 and the month's last day.
                if (!(index == 0 || index == 4 || index == 9 || index == 14 || index == 19 || index == 24 || index == (dateLabels.size() - 1))) {
                } else {
                    data.setBottomText(analysisChartTopSimpleFormat.format(new Date(dataTime)));
                }
            }
            data.setDataTime(dataTime);
            // A stored record for today is replaced by the newer value (arg, else the live value),
            // except that a live value of 0 keeps the stored one. Example: stored 3000 and live 0
            // shows 3000; stored 3000 and live 3200 shows 3200.
            if (record != null) {
                data.setRealValue(record.value);
                if (CalendarUtil.isSameDayMillis(System.currentTimeMillis(),
                        record.timeMillis)) {
                    float val = arg != null ? arg : getTodayValue();
                    if (val == 0) {
                        val = record.value;
                    }
                    // 当天使用最新的值
                    data.setRealValue(val);
                    lastSetTodayStep = data.getRealValue();
                }
                totalValue += data.getRealValue();

                // Needs a positive value at or above the goal, so with a goal of 0 any positive
                // bar gets the mark.
                if (data.getRealValue() > 0 && data.getRealValue() >= liangGoal) {
                    data.setShowStart(true);
                    isShowStart = true;
                }
                // A found record's own time replaces the day time taken from the label.
                data.setDataTime(record.timeMillis);
                if (data.getRealValue() > maxValue) {
                    maxValue = data.getRealValue();
                }
                // Both sources show the integer part only: 1234.9 becomes "1234".
                data.setShowValue(selectSourceIndex == 0 ?
                        String.valueOf((int) data.getRealValue()) :
                        String.valueOf((int) data.getRealValue()));
                if (data.getRealValue() > 0) {
                    daysWithValue++;// 有效进度
                }
            } else {
                // 本条数据未查到原始数据
                // 判断是否是当天，当天的数据，如果刷新了，那就设置
                if (CalendarUtil.isSameDayMillis(System.currentTimeMillis(), dataTime)) {
                    data.setRealValue(arg != null ? arg : getTodayValue());
                    if (data.getRealValue() > 0 && data.getRealValue() >= liangGoal) {
                        data.setShowStart(true);
                        isShowStart = true;
                    }
                    if (data.getRealValue() > maxValue) {
                        maxValue = data.getRealValue();
                    }
                    data.setShowValue(selectSourceIndex == 0 ?
                            String.valueOf((int) data.getRealValue()) :
                            String.valueOf((int) data.getRealValue()));
                    totalValue += data.getRealValue();
                    lastSetTodayStep = data.getRealValue();
                }
            }
            listData.add(data);
            index++;
        }

        // calcAxisMax never returns less than 10, so the divisions by yAxisMax below never divide
        // by zero.
        int yAxisMax = calcAxisMax(maxValue);
        float goalForBar = maxValue != 0 ? maxValue : liangGoal;

        if (!listData.isEmpty()) {
            // Covers a period whose only value is today's live value taken without a record: it
            // then counts as one day for the average.
            if (totalValue > 0 && daysWithValue == 0) {
                daysWithValue = 1;
            }
            // The average is over days with a positive value, not over all bars. Example: 4000 and
            // 2000 in a seven-day week give 3000. With no such day the total is 0 and the average
            // is 0.
            float avgValue = totalValue / (daysWithValue != 0 ? daysWithValue : listData.size());
            for (BaseChartView.ChartItem data : listData) {
                if (goalForBar > 0) {
                    // Example: maxValue 2345 gives an axis of 2400, so a bar of 1200 gets a
                    // fraction of 0.5.
                    data.setFraction(data.getRealValue() / yAxisMax);
                } else {
                    data.setFraction(0f);
                }
            }
            if (daysWithValue == 0) {
                // 没有数据时：顶部显示目标值
                setCentreSteps(String.valueOf((int) goalForBar), String.valueOf((int) avgValue), 0,
                        StringDecoder.decode("", ""));
            } else {
                // The top label shows the axis maximum, and the average line sits at avg / axis.
                setCentreSteps(String.valueOf((int) yAxisMax), String.valueOf((int) avgValue),
                        avgValue / yAxisMax, StringDecoder.decode("", ""));
            }
        }
        refreshRecycler();
        updateArrowButtons();
        // The goal line is placed at goal / axis. It shows only when some bar reached the goal,
        // and then the axis is at least the goal, so the fraction is at most 1. Example: goal 8000
        // with axis 10000 gives 0.8.
        scheduleTargetPosition((float) liangGoal / yAxisMax, isShowStart);
    }

    public final void setSelectSourceIndex(int selectSourceIndex) {
        this.selectSourceIndex = selectSourceIndex;
    }

    public final void setData(int chartType,
                               Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> stepMap,
                               Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> waterMap,
                               Long chartTime) {

        // A null chartTime keeps the current anchor.
        if (chartTime != null) {
            thisChartTime = chartTime;
        }
        stepDataMap.clear();
        waterDataMap.clear();
        // ConcurrentHashMap rejects null keys and values, so a map containing either makes putAll
        // throw NullPointerException.
        stepDataMap.putAll(new HashMap<>(stepMap));
        waterDataMap.putAll(new HashMap<>(waterMap));
        this.chartType = chartType;
        long firstTime = Long.MAX_VALUE;
        long endTime = 0;
        // Both loops only widen the first/end range; the record values are not read here.
        for (Map.Entry<Long, ? extends StepAndWaterAnalysisChart.DayRecord> longDayRecordEntry :
                stepMap.entrySet()) {
            long time = longDayRecordEntry.getKey();
            StepAndWaterAnalysisChart.DayRecord value = longDayRecordEntry.getValue();
            long calendarAtStartOfDay = CalendarUtil.dateKeyToCalendar(time).getTimeInMillis();
            if (firstTime > calendarAtStartOfDay) {
                firstTime = calendarAtStartOfDay;
            }
            if (calendarAtStartOfDay > endTime) {
                endTime = calendarAtStartOfDay;
            }
        }

        for (Map.Entry<Long, ? extends StepAndWaterAnalysisChart.DayRecord> longDayRecordEntry :
                waterMap.entrySet()) {
            long time = longDayRecordEntry.getKey();
            StepAndWaterAnalysisChart.DayRecord value = longDayRecordEntry.getValue();
            long calendarAtStartOfDay = CalendarUtil.dateKeyToCalendar(time).getTimeInMillis();
            if (firstTime > calendarAtStartOfDay) {
                firstTime = calendarAtStartOfDay;
            }
            if (calendarAtStartOfDay > endTime) {
                endTime = calendarAtStartOfDay;
            }
        }
        // 设置数据的结束时间和开始时间
        dataFirstTime = firstTime;
        dataEndTime = endTime;
        // Labels are rebuilt before the chart because setListData depends on them.
        refreshLabels();
        refreshChart();
    }

    /**
     * 显示或隐藏目标线，并在图表高度可用时设置其位置
     */
    public final void scheduleTargetPosition(float fraction, boolean showTargetLine) {
        if (!showTargetLine) {
            binding.dividerBottom.setVisibility(INVISIBLE);
        } else {
            binding.dividerBottom.setVisibility(VISIBLE);
            if (chartHeight > 0) {
                setTargetPosition(fraction);
            } else {
                binding.rvCharts.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (binding.rvCharts.getHeight() > 0) {
                                    chartHeight = binding.rvCharts.getHeight();
                                    binding.rvCharts.getViewTreeObserver().removeOnPreDrawListener(this);
                                    setTargetPosition(fraction);
                                }
                                return true;
                            }
                        });
            }
        }
    }

    protected final List<BaseChartView.ChartItem> getListData() {
        return listData;
    }

    /**
     * topText goes to tvAverage, centerText to tvUnit and to the styled subtitle, and date to
     * tvValue. A one-shot pre-draw check then hides tvValue or tvAverage when the average label
     * overlaps it, and shows it otherwise.
     */
    protected final void setCentreSteps(String topText, String centerText, float fraction,
                                        String date) {
        // 绘制前检查标签是否重叠，重叠时隐藏
        OneShotPreDrawListener.add(binding.tvUnit, new Runnable() {
            @Override
            public void run() {
                if (binding.tvValue.getVisibility() == View.VISIBLE &&
                        binding.tvUnit.getVisibility() == View.VISIBLE) {
                    if (isViewsOverlapping(binding.tvUnit, binding.tvValue)) {
                        binding.tvValue.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tvValue.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.tvValue.setVisibility(View.VISIBLE);
                }
                if (binding.tvAverage.getVisibility() == View.VISIBLE &&
                        binding.tvUnit.getVisibility() == View.VISIBLE) {
                    if (isViewsOverlapping(binding.tvUnit, binding.tvAverage)) {
                        binding.tvAverage.setVisibility(View.INVISIBLE);
                    } else {
                        binding.tvAverage.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.tvAverage.setVisibility(View.VISIBLE);
                }
            }
        });

        binding.tvAverage.setText(topText);
        binding.tvAverage.setVisibility(View.VISIBLE);

        binding.tvUnit.setText(centerText);
        binding.tvSubtitle.setText(buildCenterSpan(centerText));
        binding.tvValue.setText(date);// 数据日期

        // 获取StepData中realValue > 0的数据个数
        List<BaseChartView.ChartItem> validData = new ArrayList<>();
        for (BaseChartView.ChartItem statisticData : listData) {
            if (statisticData.getRealValue() > 0) {
                validData.add(statisticData);
            }
        }
        int validCount = validData.size();
        if (fraction <= 0 || validCount < 2) {
            // 隐藏中间
            binding.tvUnit.setVisibility(View.GONE);
            binding.dividerTop.setVisibility(View.GONE);
        } else {
            binding.tvUnit.setVisibility(View.VISIBLE);
            binding.dividerTop.setVisibility(View.VISIBLE);
            if (chartHeight > 0) {
                setCenterPosition(fraction);
            } else {
                binding.rvCharts.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (binding.rvCharts.getHeight() > 0) {
                                    chartHeight = binding.rvCharts.getHeight();
                                    binding.rvCharts.getViewTreeObserver().removeOnPreDrawListener(this);
                                    setCenterPosition(fraction);
                                }
                                return true;
                            }
                        });
            }
        }
    }

    // ==================== Arrow Buttons ====================

    public final void updateArrowButtons() {
        if (popupShowing) {
            // 气泡显示时隐藏箭头
            updateArrowVisibility(true);
        } else {
            // 气泡隐藏时，根据数据范围决定是否可以切换
            if (!hasPreviousPeriod()) {
                binding.ivRightArrow.setVisibility(INVISIBLE);
                binding.ivRightArrow.setEnabled(false);
            } else {
                binding.ivRightArrow.setVisibility(VISIBLE);
                binding.ivRightArrow.setEnabled(true);
            }

            if (!hasNextPeriod()) {
                binding.ivLeftArrow.setVisibility(INVISIBLE);
                binding.ivLeftArrow.setEnabled(false);
            } else {
                binding.ivLeftArrow.setVisibility(VISIBLE);
                binding.ivLeftArrow.setEnabled(true);
            }
        }
    }

    private void bindListeners() {
        // listData is still empty during construction, so this call returns at once; it runs again
        // once data arrives.
        refreshRecycler();
        binding.tvSubtitle.setTypeface(FontCache.getInstance().getBarlowSemibold(getContext()));
        binding.ivRightArrow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                shiftPeriod(false);
            }
        });
        binding.ivLeftArrow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onThrottledClick(View v) {
                shiftPeriod(true);
            }
        });

        // Switching tabs rebuilds labels and bars; the date range text is produced inside
        // refreshLabels.
        binding.chartSwitch.setOnChartSwitchListener(new ChartSwitchView.OnChartSwitchListener() {
            @Override
            public void onChartSwitched(int selectedIndex) {
                NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" +
                        getCurrentChartShowTitle());
                refreshLabels();// 日期范围也在里面，执行了
                refreshChart();
            }
        });

        binding.tvSubtitle.setText(buildCenterSpan(StringDecoder.decode("", "")));
    }

    /**
     * true hides both arrows and the date range text while a popup is open; false restores the
     * arrows from the data range.
     */
    private void updateArrowVisibility(boolean b) {
        if (b || !hasPreviousPeriod()) {
            // 不能点击向左箭头
            binding.ivRightArrow.setVisibility(INVISIBLE);
            binding.ivRightArrow.setEnabled(false);
        } else {
            binding.ivRightArrow.setVisibility(VISIBLE);
            binding.ivRightArrow.setEnabled(true);
        }
        if (b || !hasNextPeriod()) {
            // 不能点击向右箭头
            binding.ivLeftArrow.setVisibility(INVISIBLE);
            binding.ivLeftArrow.setEnabled(false);
        } else {
            binding.ivLeftArrow.setVisibility(VISIBLE);
            binding.ivLeftArrow.setEnabled(true);
        }
        binding.pointValueView.setVisibility(b ? INVISIBLE : VISIBLE);
    }

    /**
     * True while the period ends before the latest data day or before now. A past period can
     * therefore always move forward, while the current period has an end after now and a later
     * data day is impossible.
     */
    private boolean hasNextPeriod() {
        return rangeEndTime < dataEndTime || rangeEndTime < System.currentTimeMillis();
    }

    /**
     * True while the period starts after the earliest data day, or after now. With no data the
     * earliest day is Long.MAX_VALUE, so only a period starting in the future would allow going
     * back.
     */
    private boolean hasPreviousPeriod() {
        return rangeStartTime > dataFirstTime || rangeStartTime > System.currentTimeMillis();
    }

    /**
     * True when the anchor's top is at or below the scroll view's top, meaning it has not scrolled
     * up out of view.
     */
    private boolean isAnchorAboveView(View anchorView, View scrollView) {
        int[] anchorLocation = new int[2];
        int[] scrollViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        scrollView.getLocationOnScreen(scrollViewLocation);
        int scrollViewTop = scrollViewLocation[1];
        return anchorLocation[1] >= scrollViewTop;
    }

    /**
     * True when the anchor's bottom edge lies at least 20dp above the bottom of the target view on
     * screen.
     */
    private boolean isAnchorBottomInView(View anchorView, View bottomView) {
        // 获取锚点的绝对坐标（屏幕坐标系）
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);
        int anchorTop = anchorLocation[1];
        int anchorHeight = anchorView.getHeight();

        // 获取目标视图的绝对坐标（屏幕坐标系）
        int[] bottomViewLocation = new int[2];
        bottomView.getLocationOnScreen(bottomViewLocation);
        int bottomViewTop = bottomViewLocation[1];
        int bottomViewHeight = bottomView.getHeight();
        int bottomViewBottom = bottomViewTop + bottomViewHeight - (int) getResources().getDimension(R.dimen.dp_20);
        // 判断条件：锚点底部(top+height) ≤ 目标视图底部减去间距
        return anchorTop + anchorHeight <= bottomViewBottom;
    }

    /**
     * 点击柱状图时显示弹窗
     */
    protected void showBarPopup(View itemView, final BaseChartView.ChartItem data) {
        View nestedScrollView = binding.ivRightArrow.getRootView().findViewById(R.id.scroll_view);
        View vProgressContainer = itemView.findViewById(R.id.cl_progress);
        // 检查锚点是否在可视区域内
        boolean isAnchorViewBottomInA = isAnchorAboveView(binding.ivRightArrow
                , nestedScrollView);
        boolean isAnchorViewBottomInB = isAnchorBottomInView(vProgressContainer,
                nestedScrollView);
        Logger.logError$default("" + isAnchorViewBottomInA + " isAnchorViewBottomInB = " +
                isAnchorViewBottomInB, null, 2, null);
        if (!isAnchorViewBottomInA || !isAnchorViewBottomInB) {
            barAdapter.clearSelection();
            return;
        }

        NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), "click_" +
                getCurrentChartShowTitle());

        // 获取点击位置
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        int clickX = location[0];
        int clickY = location[1];

        // 获取RecyclerView的位置和宽度，受限右侧区域
        int[] recyclerViewLocation = new int[2];
        binding.rvCharts.getLocationOnScreen(recyclerViewLocation);
        // The right limit is the bar list's right edge plus 5dp; the popup may reach that far but
        // no further.
        int recyclerViewRight =
                recyclerViewLocation[0] + binding.rvCharts.getWidth() + (int) getResources().getDimension(R.dimen.dp_5);

        StatChartTopPopupBinding tipsBinding =
                StatChartTopPopupBinding.inflate(LayoutInflater.from(getContext()));

        // 创建PopupWindow
        PopupWindow popupWindow = new PopupWindow(tipsBinding.getRoot(),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        AppCompatTextView tvSteps = tipsBinding.tvValue;
        // 考虑到阿拉伯语这种适配反向的情况
        if (LocaleUtil.isRtl(getContext())) {
            tipsBinding.container.removeView(tvSteps);
            tipsBinding.container.addView(tvSteps, 0);
        }
        // 设置气泡内容
        tipsBinding.tvTitle.setText(data.getShowValue());
        tipsBinding.tvValue.setText(getPopupTvUnitStr());

        // Tints both small dividers with the current source's end colour.
        ColorStateList selectorColor = new ColorStateList(new int[][]{{-android.R.attr.state_pressed},}, new int[]{getEndColor(),});
        tipsBinding.tvTitle.setTypeface(
                FontCache.getInstance().getBarlowSemibold(getContext()));
        tipsBinding.vDividerMiddle.setBackgroundTintList(selectorColor);
        tipsBinding.vDividerBottom.setBackgroundTintList(selectorColor);

        // 获取目标视图（根据选中项不同设置不同的高度）
        int height = itemView.findViewById(R.id.v_progress).getHeight();
        // The stem height is the item height minus the filled bar height and 34dp, plus 10dp, so
        // the stem reaches down from the popup towards the top of the bar.
        tipsBinding.vDividerTop.getLayoutParams().height = (int) (itemView.getHeight() - getResources().getDimension(R.dimen.dp_34) - height +
                getResources().getDimension(R.dimen.dp_10));// 设置指示部分高度

        tipsBinding.vDividerTop.setBackground(new ColorDrawable(getEndColor()));

        // 测量PopupWindow 的实际尺寸
        tipsBinding.getRoot().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupHeight = tipsBinding.getRoot().getMeasuredHeight();
        int popupWidth = tipsBinding.getRoot().getMeasuredWidth();

        // 计算PopupWindow的X位置，默认与点击的柱子居中对齐
        int x = clickX + itemView.getWidth() / 2 - popupWidth / 2;

        // 右边边界检查
        if (x + popupWidth > recyclerViewRight) {
            // 靠右对齐，偏移三角形使其依然指向柱子中心
            x = recyclerViewRight - popupWidth;
        }
        // The stem and triangle shift by the amount the popup was pushed left, 20 in the example,
        // so they still point at the bar's centre.
        int triangleOffsetX = (clickX + itemView.getWidth() / 2 - popupWidth / 2) - x;

        tipsBinding.vDividerBottom.setTranslationX(triangleOffsetX);
        tipsBinding.vDividerTop.setTranslationX(triangleOffsetX);

        int dialogNeedHeight = tipsBinding.vDividerTop.getLayoutParams().height;
        int gapToBottom = popupHeight - dialogNeedHeight;
        // Places the popup body above the bar's top by its height minus the stem and another 10dp,
        // leaving the stem to reach down towards the bar.
        int y = clickY - gapToBottom - (int) getResources().getDimension(R.dimen.dp_10);
        // NO_GRAVITY makes x and y absolute screen coordinates.
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, x, y);
        popupShowing = true;
        // Arrows stay hidden until the dismiss listener below restores them.
        updateArrowVisibility(true);
        ViewUtils.setDebouncedClickListener$default(tipsBinding.getRoot(),
                0,
                view -> {
                    popupWindow.dismiss();
                    return Unit.INSTANCE;
                },
                1,
                null);
        // Dismissing restores the arrows and date range, hides the item's selection line and
        // clears the adapter's selection.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                updateArrowVisibility(false);
                View view = itemView.findViewById(R.id.v_line_bottom_select);
                if (view != null) {
                    view.setVisibility(GONE);
                }
                barAdapter.clearSelection();
            }
        });
    }

    /**
     * The span count equals the number of bars, so a vertical grid puts all of them in one row of
     * equal width.
     */
    private void refreshRecycler() {
        if (listData.isEmpty()) {
            return;
        }
        // 使用 GridLayoutManager 设置为平均分布
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), listData.size(),
                GridLayoutManager.VERTICAL, false);
        binding.rvCharts.setLayoutManager(layoutManager);
        binding.rvCharts.setAdapter(barAdapter);
        // 设置点击监听器
        barAdapter.setClickListener(new ChartBarAdapter.OnBarClickListener() {
            @Override
            public void onBarClick(int position, View view) {
                showBarPopup(view, getListData().get(position));
            }
        });
        // Caches the list height the first time it is measured, for the line positioning methods.
        if (binding.rvCharts.getHeight() > 0 && chartHeight == 0) {
            chartHeight = binding.rvCharts.getHeight();
        }

        // The adapter is given the screen width minus 62dp as its drawing width.
        int availableWidth =
                ScreenUtils.getScreenWidth(getContext()) - (int) getResources().getDimension(R.dimen.dp_62);
        if (listData.isEmpty()) {
            return;
        }
        barAdapter.setData(listData, getStartColor(), getEndColor(), availableWidth,
                isChartSwitchOn(),
                getSecondStartColor(), getSecondEndColor());
    }

    /**
     * Colour for the current source, or 0 when selectSourceIndex has no colour entry.
     */
    private int getEndColor() {
        return !endColors.isEmpty() && selectSourceIndex >= 0 && selectSourceIndex < endColors.size() ? endColors.get(selectSourceIndex) : 0;
    }

    private int getStartColor() {
        return !startColors.isEmpty() && selectSourceIndex >= 0 && selectSourceIndex < startColors.size() ? startColors.get(selectSourceIndex) : 0;
    }

    /**
     * Returns 0; it is not final, so subclasses can supply a colour.
     */
    public int getSecondStartColor() {
        return 0;
    }

    /**
     * 构建中间数值的样式文本，数值之后的部分缩小并换字体。
     */
    private SpannableString buildCenterSpan(String str) {
        String format = getContext().getString(2131822003, str);
        SpannableString spannableString = new SpannableString(format);

        // 缩小数值之后部分的文字
        spannableString.setSpan(new RelativeSizeSpan(0.533f),
                str.length() + 1, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置数值之后部分的字体
        spannableString.setSpan(new TypefaceSpan(StringDecoder.decode("", "")),
                str.length() + 1, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Rounds up to 10 below 1000, to 100 below 10000, to 1000 below 100000 and to 10000 above
     * that, with 10 as the minimum. Examples: 7 gives 10, 123 gives 130, 2345 gives 2400 and 45678
     * gives 46000.
     */
    public final int calcAxisMax(float maxValue) {
        if (maxValue < 10) {
            return 10;
        }
        if (maxValue < 1000) {
            return 10 * (int) ((maxValue + 9) / 10);
        }
        if (maxValue < 10000) {
            return (int) ((maxValue + 99) / 100) * 100;
        }
        if (maxValue < 100000) {
            return (int) ((maxValue + 999) / 1000) * 1000;
        }
        return (int) ((maxValue + 9999) / 10000) * 10000;
    }

    /**
     * Live value for today: the step count, or the total water volume for chartType.
     */
    private float getTodayValue() {
        return selectSourceIndex == 0 ? StepController.getStepCount() :
                WaterGoalStore.getInstance().getTotalVolume(getContext(), chartType);
    }

    // 设置中间终点的位置
    private void setCenterPosition(float fraction) {
        float chartBottomPadding = getResources().getDimension(R.dimen.dp_34);

        if (chartHeight > 0) {
            // 计算实际有效高度
            float effectiveHeight = chartHeight - chartBottomPadding;
            float effectiveRatio = effectiveHeight / chartHeight;

            // 获取中间终点的LayoutParams
            ViewGroup.LayoutParams centerParams = binding.tvUnit.getLayoutParams();
            if (centerParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) centerParams;

                // 将传入的fraction值转换到有效区域内
                float adjustedFraction = effectiveRatio * fraction + (1 - effectiveRatio);

                // 确保位置不超过有效区域
                params.verticalBias = Math.min(1 - adjustedFraction, effectiveRatio);
                binding.tvUnit.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置目标终点的位置
     *
     * @param fraction 目标值在图表中的位置比例 (0.0-1.0)
     */
    private void setTargetPosition(float fraction) {
        // 当图表高度大于0时，计算目标活动终点的位置
        float chartBottomPadding = getResources().getDimension(R.dimen.dp_30);
        if (chartHeight > 0) {
            // 计算实际有效高度（减去底部padding）
            float effectiveHeight = chartHeight - chartBottomPadding;
            float effectiveRatio = effectiveHeight / chartHeight;

            // 获取目标活动终点的LayoutParams
            ViewGroup.LayoutParams targetParams = binding.dividerBottom.getLayoutParams();
            if (targetParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) targetParams;

                // 将传入的fraction值转换到有效区域内
                float adjustedFraction = effectiveRatio * fraction + (1 - effectiveRatio);

                // 确保位置不超过有效区域
                params.verticalBias = Math.min(1 - adjustedFraction, effectiveRatio);
                binding.dividerBottom.setLayoutParams(params);
            }
        }
    }

    /**
     * The lowercased subtitle becomes part of analytics event names. Locale.ROOT keeps the case
     * mapping the same on every device locale.
     */
    public final String getCurrentChartShowTitle() {
        String title = chartTitles.size() == 1 ? chartSubtitles.get(0) : chartSubtitles.get(selectSourceIndex);
        return title.toLowerCase(Locale.ROOT);
    }

    /**
     * Lets callers compare a new value for today with the one already drawn before calling
     * setListData.
     */
    public final float getLastSetTodayStep() {
        return lastSetTodayStep;
    }

    /**
     * 获取弹窗中显示的单位
     */
    public final String getPopupTvUnitStr() {
        return getUnitStr();
    }

    /**
     * 获取图表中显示的文字单位
     */
    public final String getUnitStr() {
        // Steps have no unit text; water uses one of two strings depending on whether chartType is
        // 0.
        if (selectSourceIndex == 0) {
            return "";
        }
        return getContext().getString(chartType == 0 ? 2131821865 : 2131821855);
    }

    public int getSecondEndColor() {
        return 0;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        selectSourceIndex = ss.getSelectIndex();
        thisChartTime = ss.getChartTime();
        if (ss.isSwitchOn()) {
            binding.chartSwitch.selectFirstTab();
        } else {
            binding.chartSwitch.selectSecondTab();
        }
        refreshLabels();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the tab, source index and anchor so the same period can be shown again after
        // recreation.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.setSwitchOn(isChartSwitchOn());
        savedState.setSelectIndex(selectSourceIndex);
        savedState.setChartTime(thisChartTime);
        return savedState;
    }

    /**
     * Fields are written and read in the same order (switch flag as an int, index, time); the
     * parcel constructor and writeToParcel must change together.
     */
    public static final class SavedState extends View.BaseSavedState {
        /**
         * The Companion type has only a private constructor and no members.
         */
        public static final Companion CREATOR_HELPER = new Companion();
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel parcel) {
                        return new SavedState(parcel);
                    }

                    @Override
                    public SavedState[] newArray(int i) {
                        return new SavedState[i];
                    }
                };

        /**
         * Defaults to the week tab until setSwitchOn is called.
         */
        private boolean isSwitchOn = true;
        private int selectIndex;
        private long chartTime; // 当前选中周或月的时间锚点

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        public final boolean isSwitchOn() {
            return isSwitchOn;
        }

        public final void setSwitchOn(boolean on) {
            isSwitchOn = on;
        }

        public final int getSelectIndex() {
            return selectIndex;
        }

        public final void setSelectIndex(int index) {
            selectIndex = index;
        }

        public final long getChartTime() {
            return chartTime;
        }

        public final void setChartTime(long chartTime) {
            this.chartTime = chartTime;
        }

        public SavedState(Parcel parcel) {
            super(parcel);
            // 1 means the week tab; any other stored int restores the month tab.
            isSwitchOn = parcel.readInt() == 1;
            selectIndex = parcel.readInt();
            chartTime = parcel.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int i) {
            super.writeToParcel(out, i);
            out.writeInt(isSwitchOn ? 1 : 0);
            out.writeInt(selectIndex);
            out.writeLong(chartTime);
        }

        public static final class Companion {
            private Companion() {
            }
        }
    }
}

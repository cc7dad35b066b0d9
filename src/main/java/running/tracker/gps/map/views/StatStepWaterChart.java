/*
 * Draws a per-day bar chart that shows either step records (selected source index 0) or water
 * records (any other index). setChartData copies both record maps into this view, stores the unit
 * index and passes the earliest and latest record times to the base chart. It then calls
 * updateChartData and onChartUpdated, which rebuilds the bars through setListData. setListData
 * walks the base class's date list and makes one ChartItem per date, using a live step count for
 * today when steps are shown. It then computes the sum, average and axis maximum, scales each bar,
 * and pushes the labels, summary text and goal line to the base view.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import running.tracker.gps.map.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.init.StepController;
import app.util2.StringDecoder;
import app.util.CalendarUtil;
import app.util.WaterGoalStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatStepWaterChart extends BaseChartView {
    /**
     * Chooses between two unit strings and is passed to the water goal lookup; only setChartData
     * sets it.
     */
    private int unitIndex;
    /**
     * Today's step value as last drawn; a non-null push to setListData that equals it returns
     * before rebuilding anything.
     */
    private float lastTodayValue;

    /**
     * Keyed by the same longs that getDateLongChartList yields, so each date finds at most one
     * record per source.
     */
    private ConcurrentHashMap<Long, StepAndWaterAnalysisChart.DayRecord> stepDataMap = new ConcurrentHashMap<>();

    private ConcurrentHashMap<Long, StepAndWaterAnalysisChart.DayRecord> waterDataMap = new ConcurrentHashMap<>();

    public StatStepWaterChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Bits of mask mark arguments that fall back to their defaults
    public StatStepWaterChart(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // With mask 4, as the two-argument constructor passes, the style argument becomes 0 while
        // the attribute set is kept.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public StatStepWaterChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bit 0 of mask means no today value was passed
    public static void setListData$default(StatStepWaterChart chart, Float todayStepValue, int mask, Object marker) {
        chart.setListData((mask & 1) != 0 ? null : todayStepValue);
    }

    @Override
    public void onInit() {
        super.onInit();

        // Clearing first leaves exactly two start and two end colours, even if onInit runs more
        // than once.
        getStartColorList().clear();
        getEndColorList().clear();

        getStartColorList().add(Color.parseColor(StringDecoder.decode("", "")));
        getEndColorList().add(Color.parseColor(StringDecoder.decode("", "")));

        getStartColorList().add(Color.parseColor(StringDecoder.decode("", "")));
        getEndColorList().add(Color.parseColor(StringDecoder.decode("", "")));
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // Both title lists are cleared and refilled with two entries, so repeated calls do not add
        // duplicates.
        getMultiTitleStrList().clear();

        List<String> multiTitleStrList = getMultiTitleStrList();
        String string = getContext().getString(2131821722);
        multiTitleStrList.add(string);

        List<String> multiTitleStrList2 = getMultiTitleStrList();
        String string2 = getContext().getString(2131821910);
        multiTitleStrList2.add(string2);

        getMultiTitleStrListForEvent().clear();
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));

        // Starts on source 0, the step data.
        setSelectSourceIndex(0);
    }

    @Override
    public String getPopupTvUnitStr() {
        return getUnitStr();
    }

    public final String getUnitStr() {
        // The step source has no unit text, so summaries and popups show bare numbers.
        if (getSelectSourceIndex() == 0) return "";

        // unitIndex 0 picks one unit resource and any other value picks the other.
        String unitStr = getContext().getString(unitIndex == 0 ? 2131821865 : 2131821855);

        return unitStr;
    }

    @Override
    public void onChartUpdated() {
        super.onChartUpdated();

        //load Data
        setListData$default(this, null, 1, null);
    }

    public final void setListData(Float todayStepValue) {
        if (todayStepValue != null) {
            // A non-null value is a live step push; it is dropped while water is shown or when it
            // matches the last drawn value, for example 5230 after 5230. Null forces a full
            // reload.
            if (getSelectSourceIndex() != 0 || lastTodayValue == todayStepValue) {
                return;
            }
        }
        // Before the base class has built its date list there is nothing to draw, and the previous
        // bars stay as they are.
        if (getDateLongChartList().isEmpty()) return;

        getListData().clear();

        System.currentTimeMillis();
        String formatData;
        String formatKey;
        if (isWeekMode()) {
            formatData = "";
            formatKey = "";
        } else {
            formatData = "";
            formatKey = "";
        }
        // The label pattern differs between week mode and the longer mode.
        String dateStr = StringDecoder.decode(formatData, formatKey);
        Locale locale = getResources().getConfiguration().locale;
        DateFormat dateFormat = new SimpleDateFormat(dateStr, locale);

        // The goal is the step goal, or the water goal converted for the current unit.
        int userGoal = getSelectSourceIndex() == 0
                ? StepController.getGoal(getContext())
                : WaterGoalStore.getInstance().getVolumeForGoal(getContext(), unitIndex);

        Iterator<Long> iterator = getDateLongChartList().iterator();
        float maxValue = 0F;
        int index = 0;
        // Counts the days with a value above zero; this becomes the divisor for the average.
        int hasValue = 0;
        boolean isGoalReached = false;
        float sum = 0F;
        while (iterator.hasNext()) {
            long dateLong = iterator.next();
            StepAndWaterAnalysisChart.DayRecord dayRecord;
            if (getSelectSourceIndex() == 0) {
                dayRecord = stepDataMap.get(dateLong);
            } else {
                dayRecord = waterDataMap.get(dateLong);
            }

            BaseChartView.ChartItem chartItem = new BaseChartView.ChartItem(0L, 0.0F, null, null, 0.0F, 0.0F, 0.0F, false, 255, null);
            // The display time comes from the time map keyed by the label at the same index, or 0
            // when no time is mapped; getDateChartList must be at least as long as the long date
            // list.
            Long chartTime = (Long) getDateChartTimeMap().get(getDateChartList().get(index));
            long chartTimeMillis = chartTime != null ? chartTime : 0L;
            // In week mode every bar gets a weekday name; otherwise only indexes 0, 4, 9, 14, 19,
            // 24 and the last bar get a formatted date.
            if (isWeekMode()) {
                BaseChartView.Companion companion = BaseChartView.companion;
                chartItem.setBottomText(companion.getWeekdayName(getContext(), chartTimeMillis));
            } else if (index == 0 || index == 4 || index == 9 || index == 14 || index == 19 || index == 24
                    || index == getDateChartList().size() - 1) {
                chartItem.setBottomText(dateFormat.format(new Date(chartTimeMillis)));
            }

            //required data
            chartItem.setDataTime(chartTimeMillis);

            if (dayRecord != null) {
                // Water & Step
                chartItem.setRealValue(dayRecord.value);
                if (getSelectSourceIndex() == 0) {
                    // Today's stored step record is replaced by the pushed value, or by
                    // StepController's count; a live value of 0 keeps the stored one. With 4000
                    // stored: live 0 shows 4000, live 4200 shows 4200.
                    if (CalendarUtil.isSameDayMillis(System.currentTimeMillis(), dayRecord.timeMillis)) {
                        float todayValue;
                        if (todayStepValue != null) {
                            todayValue = todayStepValue;
                        } else {
                            todayValue = StepController.getStepCount();
                        }
                        if (todayValue == 0f) {
                            todayValue = dayRecord.value;
                        }
                        chartItem.setRealValue(todayValue);
                        lastTodayValue = chartItem.getRealValue();
                    }
                }
                //main
                sum += chartItem.getRealValue();

                // A star needs a positive value at or above the goal: with a goal of 6000, 6000
                // gets a star and 5999 does not.
                if (chartItem.getRealValue() > 0 && chartItem.getRealValue() >= userGoal) {
                    chartItem.setShowStart(true);
                    isGoalReached = true;
                }

                //time & value
                chartItem.setDataTime(dayRecord.timeMillis);

                // 最高值
                if (chartItem.getRealValue() > maxValue) {
                    maxValue = chartItem.getRealValue();
                }

                //available
                chartItem.setShowValue(getSelectSourceIndex() == 0
                        ? String.valueOf((int) chartItem.getRealValue())
                        : String.valueOf((int) chartItem.getRealValue()));

                if (chartItem.getRealValue() > 0) {
                    hasValue++;
                }

            } else if (getSelectSourceIndex() == 0
                    && CalendarUtil.isSameDayMillis(System.currentTimeMillis(), chartTimeMillis)) {
                // Today with no stored step record still gets a bar from the live count, but it is
                // not added to hasValue.
                chartItem.setRealValue(todayStepValue != null ? todayStepValue.floatValue() : StepController.getStepCount());
                if (chartItem.getRealValue() > 0 && chartItem.getRealValue() >= userGoal) {
                    chartItem.setShowStart(true);
                    isGoalReached = true;
                }

                // 最高值
                if (chartItem.getRealValue() > maxValue) {
                    maxValue = chartItem.getRealValue();
                }
                //available
                chartItem.setShowValue(getSelectSourceIndex() == 0
                        ? String.valueOf((int) chartItem.getRealValue())
                        : String.valueOf((int) chartItem.getRealValue()));
                //main
                sum += chartItem.getRealValue();

                lastTodayValue = chartItem.getRealValue();
            }

            getListData().add(chartItem);
            index++;
        }

        // Rounded from the raw maximum, before maxValue may fall back to the goal below.
        float axisMaxValue = roundUpAxisMax(maxValue);
        if (maxValue == 0F) {
            // With no positive value, the centre label shows the goal as the maximum.
            maxValue = userGoal;
        }

        float avgValue;
        if (!getListData().isEmpty()) {
            // When the only value is today's live count without a record, for example 300, sum is
            // 300 and hasValue is 0, so the divisor becomes 1 and the average is 300.
            if (sum > 0 && hasValue == 0) {
                hasValue = 1;
            }
            // Averages over days with data, not over all bars: 9000 across 3 of 7 days gives 3000;
            // with no data at all the bar count is used.
            int divisorInAverageMath = hasValue != 0 ? hasValue : getListData().size();
            avgValue = sum / divisorInAverageMath;

            for (BaseChartView.ChartItem dataItem : getListData()) {
                //fraction
                if (maxValue > 0) {
                    // Bar height is relative to the rounded axis: 4500 on a 10000 axis gives 0.45.
                    dataItem.setFraction(dataItem.getRealValue() / axisMaxValue);
                    continue;
                }
                dataItem.setFraction(0F);
            }

            // 总显示最大值
            if (hasValue == 0) {
                // With no counted days the average marker sits at 0.
                BaseChartView.showCenterLabel$default(this, String.valueOf((int) maxValue), String.valueOf((int) avgValue), 0F, null, 8, null);
            } else {
                // The average marker is placed at avgValue / axisMaxValue, the same scale as the
                // bars.
                BaseChartView.showCenterLabel$default(this, String.valueOf((int) axisMaxValue), String.valueOf((int) avgValue), avgValue / axisMaxValue, null, 8, null);
            }
        } else {
            avgValue = 0F;
        }

        //adjust
        setupRecycler();

        //other component
        updateSummaryText(false, String.valueOf((int) sum), String.valueOf((int) avgValue), getUnitStr());

        // Called after setupRecycler, so it runs on the rebuilt list.
        updateArrowVisibility();

        //dash line display
        BaseChartView.showTargetLabel$default(this,
                getSelectSourceIndex() == 0 ? R.drawable.ic_bg_step_chart_target : R.drawable.ic_bg_water_chart_target,
                getSelectSourceIndex() == 0 ? R.drawable.shape_line_target_step : R.drawable.shape_line_target_water,
                userGoal / axisMaxValue,
                isGoalReached, 0, null, 48, null);
    }

    public final void setChartData(int index,
            Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> stepMap,
            Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> waterMap) {
        // Clearing before putAll drops days that are missing from the new maps.
        stepDataMap.clear();
        waterDataMap.clear();

        stepDataMap.putAll(new HashMap<>(stepMap));
        waterDataMap.putAll(new HashMap<>(waterMap));

        this.unitIndex = index;

        // The minimum starts at Long.MAX_VALUE and the maximum at 0; if both maps are empty, these
        // values are passed on unchanged.
        long minTime = Long.MAX_VALUE;
        long maxTime = 0L;

        for (Map.Entry<Long, ? extends StepAndWaterAnalysisChart.DayRecord> entry : stepMap.entrySet()) {
            long dateKey = entry.getKey();
            StepAndWaterAnalysisChart.DayRecord record = entry.getValue();
            // Date keys are turned into millis by CalendarUtil, and record values are ignored
            // here. Because both maps are scanned, the range covers both sources and stays the
            // same when the source changes.
            long timeMillis = CalendarUtil.dateKeyToCalendar(dateKey).getTimeInMillis();
            if (minTime > timeMillis) minTime = timeMillis;
            if (timeMillis > maxTime) maxTime = timeMillis;
        }

        for (Map.Entry<Long, ? extends StepAndWaterAnalysisChart.DayRecord> entry : waterMap.entrySet()) {
            long dateKey = entry.getKey();
            StepAndWaterAnalysisChart.DayRecord record = entry.getValue();
            long timeMillis = CalendarUtil.dateKeyToCalendar(dateKey).getTimeInMillis();
            if (minTime > timeMillis) minTime = timeMillis;
            if (timeMillis > maxTime) maxTime = timeMillis;
        }

        setDataFirstTime(minTime);
        setDataEndTime(maxTime);

        // updateChartData runs first, and onChartUpdated then reloads the bars with no live value.
        updateChartData();
        onChartUpdated();
    }
}

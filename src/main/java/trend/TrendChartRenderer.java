/*
 * Computes a trend chart's window and values once, in the constructor. The selected day fixes the
 * end and the first of the month ten months earlier fixes the start. Each day in between that has
 * a record is stored under its 1-based index, and the maximum is padded for headroom. The getters
 * then only return these fields, several under two names. The colours stay zero until setColors is
 * called.
 */
package trend;

import android.content.Context;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.CalendarUtil;
import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

/**
 * The data of the step or water trend chart: one value per day (1-based day index) from the first day of the
 * month ten months ago to the selected day, the goal as the reference line, and the bar colours.
 */
public class TrendChartRenderer {
    private final boolean isStepChart;
    private final float goal;
    private final float density;
    private final long startDate;
    private final long endDate;
    private final int daySize;
    private final int todayPosition;
    private final LinkedHashMap<Integer, Float> listData = new LinkedHashMap<>();
    private float maxValue;
    private int aboveAverageColor;
    private int belowAverageColor;

    public TrendChartRenderer(Context context, boolean isStepChart, long selectedMillis, float goal,
                              Map<Long, StepAndWaterAnalysisChart.DayRecord> dayData) {
        this.isStepChart = isStepChart;
        this.goal = goal;
        this.density = context.getResources().getDisplayMetrics().density;
        // Both ends of the window come from the same CalendarUtil boundary call, so the days
        // between them are counted between like points in the day.
        long selectedDay = CalendarUtil.getDayBoundaryMillis(new Date(selectedMillis), Boolean.TRUE);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(selectedDay);
        // For a selected day of 15 March, stepping back ten months and then setting the day to 1
        // gives 1 May of the year before.
        start.add(Calendar.MONTH, -10);
        start.set(Calendar.DAY_OF_MONTH, 1);
        this.startDate = CalendarUtil.getDayBoundaryMillis(start.getTime(), Boolean.TRUE);
        this.endDate = selectedDay;
        // Adding one counts both ends, so index 1 is the start day and index daySize is the
        // selected day, which todayPosition marks.
        this.daySize = CalendarUtil.daysBetween(new Date(startDate), new Date(endDate)) + 1;
        this.todayPosition = daySize;
        // The goal seeds the maximum, so the reference line fits on the scale even when every
        // recorded value is lower.
        float max = goal;
        if (dayData != null) {
            for (int i = 1; i <= daySize; i++) {
                // A fresh Calendar is offset from startDate for each day, so month lengths and
                // clock changes are handled by Calendar rather than by adding fixed milliseconds.
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(startDate);
                day.add(Calendar.DAY_OF_MONTH, i - 1);
                // Days absent from dayData get no entry, so listData can have gaps; its iteration
                // order follows the day index because days are inserted in order.
                StepAndWaterAnalysisChart.DayRecord record = dayData.get(CalendarUtil.calendarToDateKey(day));
                if (record != null) {
                    listData.put(i, record.value);
                    max = Math.max(max, record.value);
                }
            }
        }
        // Adds ten per cent of headroom above the larger of the goal and the values. With goal
        // 8000 and a best day of 10000 the maximum is 11000. If both are zero or less, it falls
        // back to 1 so the scale never has zero height.
        this.maxValue = max > 0 ? max * 1.1f : 1f;
    }

    public void setColors(int aboveAverageColor, int belowAverageColor) {
        this.aboveAverageColor = aboveAverageColor;
        this.belowAverageColor = belowAverageColor;
    }

    /**
     * Steps are shown without decimals and water with at most one, in the default locale's format.
     * In an English locale, 1234.56 becomes 1,235 for steps or 1,234.6 for water.
     */
    public String formatLabel(float value) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(isStepChart ? 0 : 1);
        return format.format(value);
    }

    /**
     * Uses the same rounding as formatLabel, but grouping separators appear only when grouped is
     * true: 12345 gives 12,345 or 12345.
     */
    public String formatValue(Context context, float value, boolean grouped) {
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(grouped);
        format.setMaximumFractionDigits(isStepChart ? 0 : 1);
        return format.format(value);
    }

    public LinkedHashMap<Integer, Float> getListData() {
        return listData;
    }

    public LinkedHashMap<Integer, Float> getDataPoints() {
        return listData;
    }

    public int getDaySize() {
        return daySize;
    }

    public int getDayCount() {
        return daySize;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getCycleStartMillis() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return 0f;
    }

    public float getCurrentValue() {
        return goal;
    }

    public String getCurrentLabel() {
        return formatLabel(goal);
    }

    public int getVisibleDays() {
        return 7;
    }

    public int getTodayPosition() {
        return todayPosition;
    }

    public int getHighlightDay() {
        return todayPosition;
    }

    public float getScale() {
        return density;
    }

    public float getDensity() {
        return density;
    }

    public int getLineColor() {
        return belowAverageColor;
    }

    public int getAboveAverageColor() {
        return aboveAverageColor;
    }

    public int getBelowAverageColor() {
        return belowAverageColor;
    }
}

/*
 * A custom layout that shows a week or month bar chart of daily activity figures, with arrows to
 * step between periods and tabs to switch between week and month. The anchor time `anchorMillis`
 * and `mode` decide the period. `refreshDateRange` turns them into an ordered list of day keys,
 * per-key times and the range bounds. `refreshChartData` then looks each key up in `dataCache`,
 * builds one bar per day, scales every bar to the largest one and hands the result to the inner
 * chart view. Arrow and tab clicks change the anchor or mode and repeat that same sequence,
 * followed by an analytics event.
 */
package running.tracker.gps.map.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.home.ActivityDayData;
import app.media.UnitConverter;
import app.util.CalendarUtil;
import app.util.GoalPrefs;
import app.util.NewAnalyticsHelper;
import app.util.AppContexts;

import app.util2.StringDecoder;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

import running.tracker.gps.map.R;

public class MineAnalysisChart extends RelativeLayout {
    private View rootView;
    private MineAnalysisContentChart chartView; // 图表view
    private ImageView dateAddIv; // 图表前进view
    private ImageView dateRemoveIv; // 图表后退view
    private TextView dateTv, yearTv; // 日期范围，年份
    private View weekLineView, monthLineView;// 切换日期范围下的线
    private TextView weekTv, monthTv;// 切换日期范围

    private int mode = 0; // 切换的日期范围 是周还是月 0 周  1 月
    /**
     * Any instant inside the displayed period; each arrow click moves it by one week or one month,
     * and the range is rebuilt around it.
     */
    private long anchorMillis;// 选中的日期
    private Map<String, ActivityDayData> dataCache = new ConcurrentHashMap<>();// key 日期 value 数据
    /**
     * Day keys of the current range in calendar order; one bar is built per key, in this order.
     */
    private List<String> dateKeys = new ArrayList<>();
    private Map<String, Long> keyTimes = new HashMap<>();// key 日期 value 时间戳
    private String dateRangeText = ""; // 日期范围 dateTv.setText(dateRangeText)
    private long rangeStartMillis; // 开始日期
    private long rangeEndMillis;// 结束日期
    private int dataType; // 数据类型，0 步数 1 距离 2 卡路里 3 时间
    /**
     * Copied unchanged into the chart data's `colorRes`.
     */
    private int selection;
    /**
     * When 1, distances are converted from kilometres to miles before formatting.
     */
    private int unitSystem;           // 1 为英里
    /**
     * Suffixes appended to the per-bar sub-labels for distance, count and duration.
     */
    private String kmUnit;
    private String countUnit;
    private String minuteUnit;
    /**
     * Lower bound for going back: the back arrow is hidden once the range start is not after this
     * time.
     */
    private long minTime;             // 最早日期

    public MineAnalysisChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Sets the anchor to now and builds the first week range; chart bars are only filled later,
     * when an arrow or tab click calls `refreshChartData`.
     */
    private void init() {
        anchorMillis = System.currentTimeMillis();

        mode = 0;
        // Inflation must come first because `bindViews` looks every view up in `rootView`.
        inflateView();
        bindViews();
        setupListeners();
        updateTabStyles();
        refreshDateRange();
    }

    private void inflateView() {
        //加载布局
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mineanalysis_chart, this, false);
        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }


    private void bindViews() {
        chartView = (MineAnalysisContentChart) rootView.findViewById(R.id.chart_view);
        dateTv = (TextView) rootView.findViewById(R.id.date_tv);
        dateAddIv = (ImageView) rootView.findViewById(R.id.date_add_iv);
        dateRemoveIv = (ImageView) rootView.findViewById(R.id.date_remove_iv);
        weekLineView = rootView.findViewById(R.id.week_line_view);
        monthLineView = rootView.findViewById(R.id.month_line_view);
        weekTv = (TextView) rootView.findViewById(R.id.week_tv);
        monthTv = (TextView) rootView.findViewById(R.id.month_tv);
        yearTv = (TextView) rootView.findViewById(R.id.date_year_tv);
    }


    /**
     * 设置监听器
     */
    private void setupListeners() {
        // Zero-duration animations apply their target value at once, setting a float property of
        // each arrow icon (90 for forward, 270 for back) when the view is created.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(dateAddIv, StringDecoder.decode("", ""), 90f);
        animator1.setDuration(0);
        animator1.start();
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(dateRemoveIv, StringDecoder.decode("", ""), 270f);
        animator3.setDuration(0);
        animator3.start();

        dateAddIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftDate(true);
            }
        });

        dateRemoveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftDate(false);
            }
        });

        weekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a real switch; the range is rebuilt before the data because
                // `refreshChartData` reads the `dateKeys` and `keyTimes` that `refreshDateRange`
                // fills.
                if (mode != 0) {
                    mode = 0;
                    updateTabStyles();
                    refreshDateRange();
                    refreshChartData();
                    showHint();
                }
            }
        });

        monthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode != 1) {
                    mode = 1;
                    updateTabStyles();
                    refreshDateRange();
                    refreshChartData();
                    showHint();
                }
            }
        });
    }


    /**
     * 刷新周/月日期范围标签
     */
    private void refreshDateRange() {
        Calendar cal = CalendarUtil.newCalendar();
        cal.setTime(new Date(anchorMillis));

        int selectedYear = cal.get(Calendar.YEAR);
        int currentYear = CalendarUtil.newCalendar().get(Calendar.YEAR);

        // The year label is shown only for periods outside the current year; INVISIBLE rather than
        // GONE keeps its space so the layout does not jump.
        if (currentYear != selectedYear) {
            yearTv.setText(selectedYear + "");
            yearTv.setVisibility(VISIBLE);
        } else {
            yearTv.setVisibility(INVISIBLE);
        }
        SimpleDateFormat sdf = ActivityDayData.getDateFormat(getContext());
        // The key list is cleared for every range, so it never mixes days from two periods.
        dateKeys.clear();
        dateRangeText = "";

        switch (mode) {
            case 0:
                fillWeekDates(cal, sdf);
                break;
            case 1:
                fillMonthDates(cal, sdf);
                break;
        }

        dateTv.setText(dateRangeText);
    }

    private void fillWeekDates(Calendar cal, SimpleDateFormat sdf) {
        DateFormat dayFormat = CalendarUtil.getLongDateFormat(getContext());
        // Moves to the first weekday of the anchor's week. For example, with Sunday as the first
        // day and a Wednesday anchor, the seven keys run Sunday to Saturday.
        int firstDow = cal.getFirstDayOfWeek();
        cal.set(Calendar.DAY_OF_WEEK, firstDow);
        dateRangeText = dayFormat.format(cal.getTime());

        for (int i = 0; i < 7; i++) {
            Date day = cal.getTime();
            if (i == 0) {
                rangeStartMillis = CalendarUtil.startOfDayMillis(day);
            } else if (i == 6) {
                rangeEndMillis = CalendarUtil.endOfDayMillis(day);
            }
            String key = sdf.format(day);
            dateKeys.add(key);
            keyTimes.put(key, CalendarUtil.getDayBoundaryMillis(day, Boolean.TRUE));
            // The calendar is not advanced after the seventh day, so it still points at the last
            // day when the end date is appended to the range text.
            if (i < 6) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }

        dateRangeText += StringDecoder.decode("", "") + dayFormat.format(cal.getTime());
    }

    private void fillMonthDates(Calendar cal, SimpleDateFormat sdf) {
        DateFormat dayFormat = CalendarUtil.getShortDateFormat(getContext());
        // The range text is the anchor date itself in the short format, taken before the calendar
        // is moved to the first of the month.
        dateRangeText = dayFormat.format(cal.getTime());

        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        // Steps back to day 1 of the month: for an anchor on the 15th, the calendar moves back 14
        // days.
        cal.add(Calendar.DAY_OF_YEAR, -dayOfMonth + 1);

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for January to December.
        int month = cal.get(Calendar.MONTH) + 1;
        int dayCount = CalendarUtil.daysInMonth(year, month);

        for (int i = 0; i < dayCount; i++) {
            Date day = cal.getTime();
            if (i == 0) {
                rangeStartMillis = CalendarUtil.startOfDayMillis(day);
            } else if (i == dayCount - 1) {
                rangeEndMillis = CalendarUtil.endOfDayMillis(day);
            }
            String key = sdf.format(day);
            keyTimes.put(key, CalendarUtil.getDayBoundaryMillis(day, Boolean.TRUE));
            dateKeys.add(key);
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    private void shiftDate(boolean forward) {
        Calendar cal = CalendarUtil.newCalendar();
        cal.setTime(new Date(anchorMillis));

        switch (mode) {
            case 0:
                // Calendar.add keeps the field in range. For example, January 31 plus one month
                // becomes the last day of February, so the new anchor stays inside the target
                // month.
                cal.add(Calendar.WEEK_OF_YEAR, forward ? 1 : -1);
                break;
            case 1:
                cal.add(Calendar.MONTH, forward ? 1 : -1);
                break;
        }

        anchorMillis = cal.getTimeInMillis();
        refreshDateRange();
        refreshChartData();
        showHint();
    }


    /**
     * 刷新图表数据
     */
    private void refreshChartData() {
        long nowMillis = System.currentTimeMillis();
        float sum = 0, dataMax = 0, barMax = 0, min = Float.MAX_VALUE, barMin = Float.MAX_VALUE, average = 0;
        int maxIndex = 0;
        List<MineAnalysisContentChart.BarData> bars = new ArrayList<>();

        // 标签日期格式
        String keyFormat = (mode == 0) ? StringDecoder.decode("CEVF", "") : StringDecoder.decode("", "");
        // The label pattern depends on the mode, and it is formatted with the device's configured
        // locale.
        DateFormat labelFormat = new SimpleDateFormat(keyFormat, getResources().getConfiguration().locale);

        MineAnalysisContentChart.ChartData chartData = new MineAnalysisContentChart.ChartData();

        for (String key : dateKeys) {
            // 命中缓存就取 ，否则为空
            ActivityDayData hit = dataCache.get(key);
            MineAnalysisContentChart.BarData item = buildChartItem(hit);

            // Only a strictly larger value moves `maxIndex`, so on ties, including all zeros, the
            // first such day keeps the marker.
            if (item.valueRatio > dataMax) {
                maxIndex = bars.size();
                dataMax = item.valueRatio;
            }
            // The scale uses the stacked total of both values, so step bars with walk and run
            // parts fit under the top.
            if (item.secondaryRatio + item.valueRatio > barMax) {
                barMax = item.secondaryRatio + item.valueRatio;
            }
            if (item.valueRatio < min) {
                min = item.valueRatio;
            }
            if (item.secondaryRatio + item.valueRatio < barMin) {
                barMin = item.secondaryRatio + item.valueRatio;
            }
            sum += item.valueRatio;
            long dayStart = keyTimes.get(key);
            item.label = labelFormat.format(new Date(dayStart));
            // Days whose stored boundary time is still in the future are not highlighted.
            item.highlighted = nowMillis >= dayStart;
            bars.add(item);
        }
        average = sum / bars.size();
        // For steps, the scale is at least 1.2 times the `GoalPrefs.getStepLength` value. For
        // example, with a value of 10000 and a best day of 8000, `barMax` becomes 12000.
        if (dataType == 0) {
            if (barMax < GoalPrefs.getStepLength(getContext()) * 1.2f) {
                barMax = GoalPrefs.getStepLength(getContext()) * 1.2f;
            }
        }

        // Axis labels are computed from the raw average and scale, before the bars are divided
        // below.
        fillAxisLabels(chartData, average, barMax);
        chartData.colorRes = selection;

        for (int j = 0; j < bars.size(); j++) {
            MineAnalysisContentChart.BarData barData = bars.get(j);
            if (dataType == 0) {
                // The icon test must run before the division because it compares raw step totals.
                // For example, 6000 walk plus 2000 run is 8000, which does not exceed 10000, so
                // there is no icon; the bars then become 0.5 and about 0.167 of 12000.
                barData.showIcon = barData.valueRatio + barData.secondaryRatio > GoalPrefs.getStepLength(getContext());
                barData.valueRatio /= barMax;
                barData.secondaryRatio /= barMax;
            } else {
                barData.showIcon = j == maxIndex;
                barData.valueRatio /= barMax;
            }
        }
        chartData.bars = bars;
        // The forward arrow is shown only when the whole period has already ended, and the back
        // arrow only while the range starts after `minTime`.
        dateAddIv.setVisibility(rangeEndMillis < System.currentTimeMillis() ? VISIBLE : INVISIBLE);
        dateRemoveIv.setVisibility(rangeStartMillis > minTime ? VISIBLE : INVISIBLE);
        chartView.setData(chartData, null);
    }

    private void fillAxisLabels(MineAnalysisContentChart.ChartData chartData, float average, float maxValue) {
        switch (dataType) {
            case 0:
                chartData.chartType = MineAnalysisContentChart.stackedType;
                // The target line sits at the target divided by the scale: 10000 / 12000 gives
                // about 0.83, and the top text becomes 120 plus a suffix.
                chartData.valueRatio = GoalPrefs.getStepLength(getContext()) / maxValue;
                chartData.valueText = StringDecoder.decode("", "");
                chartData.labelText = StringDecoder.decode("", "");
                chartData.topText = (int) (maxValue / GoalPrefs.getStepLength(getContext()) * 100) + StringDecoder.decode("", "");
                break;
            case 1:
                chartData.chartType = MineAnalysisContentChart.simpleType;
                chartData.valueRatio = average / maxValue;
                // A ratio below 0.1 is replaced by -1 instead of its small value.
                if (chartData.valueRatio < 0.1) {
                    chartData.valueRatio = -1;
                }
                float avgKm = average / 1000;
                if (unitSystem == 1) {
                    avgKm = UnitConverter.kmToMiles(avgKm);
                }
                // Distances of 10 or more are rounded to whole units, smaller ones to one decimal:
                // 12345 m gives "12.0", and 2500 m gives "2.5".
                chartData.valueText = new BigDecimal(avgKm).setScale(avgKm >= 10 ? 0 : 1, RoundingMode.HALF_UP).floatValue() + "";
                chartData.labelText = getContext().getString(unitSystem == 1 ? 2131821862 : 2131821859);
                // An all-zero range falls back to 10000 metres, so the top label reads 10 (about 6
                // when converted to miles).
                maxValue = maxValue == 0 ? 10000 : maxValue;
                float maxKm = maxValue / 1000;
                if (unitSystem == 1) {
                    maxKm = UnitConverter.kmToMiles(maxKm);
                }
                // Below 0.1 the top text is a fixed string, from 0.1 up to 1 it is formatted from
                // the value, and from 1 upward it is the integer part.
                if (maxKm < 1) {
                    if (maxKm < 0.1) {
                        chartData.topText = StringDecoder.decode("", "");
                    } else {
                        chartData.topText = String.format(Locale.ENGLISH, StringDecoder.decode("", ""), maxKm);
                    }
                } else {
                    chartData.topText = (int) maxKm + "";
                }
                break;
            case 2:
                chartData.chartType = MineAnalysisContentChart.simpleType;
                chartData.valueRatio = average / maxValue;
                chartData.valueText = new BigDecimal(average).setScale(0, RoundingMode.HALF_UP).floatValue() + "";
                chartData.labelText = getContext().getString(2131821185);
                if (chartData.valueRatio < 0.1) {
                    chartData.valueRatio = -1;
                }
                maxValue = maxValue == 0 ? 1000 : maxValue;
                chartData.topText = (int) (maxValue) + "";
                break;
            case 3:
                chartData.chartType = MineAnalysisContentChart.simpleType;
                chartData.valueRatio = average / maxValue;
                // Durations are in milliseconds; dividing by 60000 gives minutes, and an all-zero
                // range defaults the top to one hour, shown as 60.
                chartData.valueText = new BigDecimal(average / 60000f).setScale(0, RoundingMode.HALF_UP).floatValue() + "";
                chartData.labelText = getContext().getString(2131821314);
                if (chartData.valueRatio < 0.1) {
                    chartData.valueRatio = -1;
                }
                maxValue = maxValue == 0 ? 60 * 60 * 1000 : maxValue;
                chartData.topText = (int) (maxValue / 60000f) + "";
                break;
        }
    }

    private MineAnalysisContentChart.BarData buildChartItem(ActivityDayData entry) {
        MineAnalysisContentChart.BarData item = new MineAnalysisContentChart.BarData();
        // A day with no cached entry yields a fresh item with no fields set, so it counts as an
        // empty bar.
        if (entry == null) {
            return item;
        }
        switch (dataType) {
            case 0:
                item.valueRatio = entry.walkSteps;
                item.secondaryRatio = entry.runSteps;
                // The step sub-label is the combined steps as a rounded percentage of the
                // `GoalPrefs.getStepLength` value.
                item.subLabel = AppContexts.roundToInt((entry.walkSteps + entry.runSteps) / GoalPrefs.getStepLength(getContext()) * 100) + StringDecoder.decode("", "");
                break;
            case 1:
                item.valueRatio = entry.distanceMeters;
                float distKm = item.valueRatio / 1000;
                if (unitSystem == 1) {
                    distKm = UnitConverter.kmToMiles(distKm);
                }
                item.subLabel = new BigDecimal(distKm).setScale(distKm >= 10 ? 0 : 1, RoundingMode.HALF_UP).floatValue() + kmUnit;
                break;
            case 2:
                item.valueRatio = entry.count;
                item.subLabel = (int) entry.count + countUnit;
                break;
            case 3:
                item.valueRatio = entry.durationMillis;
                float minutes = item.valueRatio / 60000;
                // Durations under ten minutes keep one decimal (5 minutes shows "5.0"); zero and
                // longer durations are rounded to whole minutes.
                if (minutes > 0 && minutes < 10) {
                    item.subLabel = new BigDecimal(minutes).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + minuteUnit;
                } else {
                    item.subLabel = AppContexts.toIntHalfUp(minutes) + minuteUnit;
                }
                break;
        }
        return item;
    }

    private void showHint() {
        String eventId;
        switch (dataType) {
            case 0:
                eventId = StringDecoder.decode("", "");
                break;
            case 1:
                eventId = StringDecoder.decode("", "");
                break;
            case 2:
                eventId = StringDecoder.decode("", "");
                break;
            case 3:
                eventId = StringDecoder.decode("", "");
                break;
            default:
                eventId = "";
                break;
        }
        // An analytics event is sent only for data types 0 to 3; any other type sends nothing.
        if (!eventId.isEmpty()) {
            NewAnalyticsHelper.sendEvent(getContext(), StringDecoder.decode("", ""), StringDecoder.decode("", "") + eventId);
        }
    }

    public void setOnTouchItemListener(MineAnalysisContentChart.ChartListener listener) {
    }

    private void updateTabStyles() {
        // The active tab gets full opacity and its underline, and the other tab is dimmed to half
        // opacity with its underline removed.
        if (mode == 0) {
            weekTv.setAlpha(1f);
            weekLineView.setVisibility(VISIBLE);
            monthTv.setAlpha(0.5f);
            monthLineView.setVisibility(GONE);
        } else if (mode == 1) {
            weekTv.setAlpha(0.5f);
            weekLineView.setVisibility(GONE);
            monthTv.setAlpha(1f);
            monthLineView.setVisibility(VISIBLE);
        }
    }
}

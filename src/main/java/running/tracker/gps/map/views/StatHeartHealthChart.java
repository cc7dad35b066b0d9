/*
 * Draws a per-day bar chart that compares each day's realValue with a goal read from
 * GoalPrefs.getStepLength. setChartData copies the day map keyed by date string, stores the
 * earliest and latest parsed key times, then triggers updateChartData and onChartUpdated.
 * onChartUpdated walks getDateChartList, builds a ChartItem per date with buildChartItem, scales
 * every bar against an axis maximum that never starts below the goal, and places the center,
 * summary and target labels. onInit and onPreInit fill the single color pair and title list the
 * base view draws with.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.home.ActivityDayData;
import app.util.GoalPrefs;
import app.util.AppContexts;

import app.util2.StringDecoder;

import settings.AppSettings;

import kotlin.collections.CollectionsKt;

import running.tracker.gps.map.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatHeartHealthChart extends BaseChartView {

    // 图表数据：日期字符串 -> 当日数据
    private ConcurrentHashMap<String, ActivityDayData> chartValues = new ConcurrentHashMap<>();

    public StatHeartHealthChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StatHeartHealthChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Returns an empty item (zero values, alpha 255) for a date with no data. Otherwise it
     * expresses values as a percentage of the goal; for example realValue 75 and a goal of 150
     * give fraction 50 and show value "50%". onChartUpdated later replaces both fractions and the
     * data time.
     */
    private final BaseChartView.ChartItem buildChartItem(ActivityDayData dayInfo) {
        BaseChartView.ChartItem statisticData = new BaseChartView.ChartItem(0, 0.0f, null, null, 0.0f, 0.0f, 0.0f, false, 255, null);
        if (dayInfo == null) {
            return statisticData;
        }
        statisticData.setDataTime(dayInfo.dataTime);
        statisticData.setRealValue(dayInfo.realValue);
        statisticData.setSecondValue((float) dayInfo.secondValue);
        float stepLength = (float) GoalPrefs.getStepLength(getContext());
        statisticData.setFraction((dayInfo.realValue * ((float) 100)) / stepLength);
        statisticData.setSecondFraction((dayInfo.secondValue * ((float) 100)) / stepLength);
        statisticData.setShowValue(AppContexts.roundToInt((dayInfo.realValue * ((float) 100)) / stepLength) + "%");
        // Marks the bar when the day meets or exceeds the goal.
        statisticData.setShowStart(dayInfo.realValue >= ((float) GoalPrefs.getStepLength(getContext())));
        return statisticData;
    }

    @Override
    public int getSecondEndColor() {
        return Color.parseColor(StringDecoder.decode("", ""));
    }

    @Override
    public int getSecondStartColor() {
        return Color.parseColor(StringDecoder.decode("", ""));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Clearing first keeps repeated init calls from piling up duplicate colors; this chart
        // uses one start/end pair.
        getStartColorList().clear();
        getEndColorList().clear();
        List<Integer> startColorList = getStartColorList();
        startColorList.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getEndColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // One title and one event label, matching the single data series.
        getMultiTitleStrList().clear();
        List<String> multiTitleStrList = getMultiTitleStrList();
        String string = getContext().getString(2131821131);
        multiTitleStrList.add(string);
        getMultiTitleStrListForEvent().clear();
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));
    }

    @Override
    public void onChartUpdated() {
        // 清空当前显示的 listData
        super.onChartUpdated();
        getListData().clear();

        System.currentTimeMillis();

        // 根据 weekMode 设置日期格式
        SimpleDateFormat sdf;
        // Week mode gets one date pattern and other ranges another, both in the app's chosen
        // locale.
        if (isWeekMode()) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(getContext()).getLocale());
        } else {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(getContext()).getLocale());
        }

        float stepGoal = (float) GoalPrefs.getStepLength(getContext());
        // Starting the maximum at the goal keeps the goal line inside the axis even when every day
        // is below it.
        float maxNum = stepGoal;
        boolean flag = false;
        int index = 0;
        boolean reached = false;

        for (String item : getDateChartList()) {
            int i = index;
            index++;
            // The index only turns negative after wrapping past Integer.MAX_VALUE items, which
            // raises the Kotlin index-overflow error.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String key = item;
            BaseChartView.ChartItem data = buildChartItem(chartValues.get(key));
            Long time = (Long) getDateChartTimeMap().get(key);;
            // The date list's time map decides the bar time; a date missing from the map gets 0.
            data.setDataTime(time != null ? time.longValue() : 0);

            // The second value is only considered when realValue beats the current maximum. For
            // example, with goal 150, a day at 200 with second value 210 raises maxNum to 210.
            if (data.getRealValue() > maxNum) {
                maxNum = Math.max(data.getRealValue(), data.getSecondValue());
            }
            // flag records that some day has data, and reached that some day met the goal; both
            // feed the center and target labels.
            if (data.getRealValue() > 0.0f) {
                flag = true;
                if (data.getRealValue() >= stepGoal) {
                    reached = true;
                }
            }

            Long mapTime = (Long) getDateChartTimeMap().get(key);
            long dataTime = mapTime != null ? mapTime.longValue() : 0;
            if (isWeekMode()) {
                BaseChartView.Companion companion = BaseChartView.companion;
                Context context = getContext();
                data.setBottomText(companion.getWeekdayName(context, dataTime));
            } else {
                // Outside week mode only indices 0, 4, 9, 14, 19, 24 and the last one get a date
                // label, so long ranges stay readable.
                if (i == 0 || i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == getDateChartList().size() - 1) {
                    data.setBottomText(sdf.format(new Date(dataTime)));
                }
            }
            getListData().add(data);
        }

        float axisMax = roundUpAxisMax(maxNum);

        // 设置每个 item 的进度及条尾文案
        if (!getListData().isEmpty()) {
            Iterator statisticData = getListData().iterator();
            while (statisticData.hasNext()) {
                BaseChartView.ChartItem data = (BaseChartView.ChartItem) statisticData.next();
                // maxNum starts at the goal, so this branch only runs when the goal itself is zero
                // or negative.
                if (maxNum <= 0.0f) {
                    data.setFraction(0.0f);
                    data.setSecondFraction(0.0f);
                } else {
                    data.setFraction(data.getRealValue() / axisMax);
                    data.setSecondFraction(data.getSecondValue() / axisMax);
                }
            }
            // With maxNum 210 and goal 150, the text is the rounded-up 140 followed by "%", and
            // the label sits at 150/210 of the height.
            if (flag && reached) {
                String centerStr = roundUpAxisMax((100 * maxNum) / stepGoal) + "%";
                showCenterLabel(centerStr, StringDecoder.decode("", ""), stepGoal / maxNum, StringDecoder.decode("", ""));
            } else {
                showCenterLabel(StringDecoder.decode("", ""), StringDecoder.decode("", ""), 0.0f, StringDecoder.decode("", ""));
            }
        }

        setupRecycler();

        // 更新汇总信息及箭头显示
        BaseChartView.updateSummaryText$default(this, true, null, null, null, 14, null);
        updateArrowVisibility();

        // The target line sits at goal/axisMax. The reached flag is passed along with the target
        // drawables.
        showTargetLabel(R.drawable.ic_bg_heart_health_chart_target, R.drawable.shape_line_target_heart_health, stepGoal / axisMax, reached, getResources().getColor(R.color.white), StringDecoder.decode("", ""));
    }

    /**
     * Parses a date key with a fixed English-locale pattern. If parsing throws, it returns the
     * current time, because date starts as new Date().
     */
    public final long parseTimeMillis(String dateStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.ENGLISH);
        Date date = new Date();
        try {
            date = formatter.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    //设置图表数据
    public final void setChartData(Map<String, ? extends ActivityDayData> chartVoMap) {
        // A null key or value in chartVoMap makes putAll throw NullPointerException, since
        // ConcurrentHashMap rejects nulls.
        chartValues.clear();
        chartValues.putAll(new HashMap<>(chartVoMap));

        // An empty map leaves the first time at Long.MAX_VALUE and the end time at 0.
        long minMillis = Long.MAX_VALUE, maxMillis = 0L;
        for (Map.Entry<String, ? extends ActivityDayData> entry : chartVoMap.entrySet()) {
            String key = entry.getKey();
            ActivityDayData val = entry.getValue();
            long t = parseTimeMillis(key);
            if (minMillis > t) minMillis = t;
            if (t > maxMillis) maxMillis = t;
        }
        this.setDataFirstTime(minMillis);
        this.setDataEndTime(maxMillis);

        // The data map and time range are stored before both refresh calls, so onChartUpdated
        // builds bars from the new data.
        updateChartData();
        onChartUpdated();
    }
}

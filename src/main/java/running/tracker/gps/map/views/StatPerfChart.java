/*
 * Draws a per-day bar chart for one of three selectable sources (index 0, 1 or 2), picked by
 * getSelectSourceIndex. setChartData stores the day map and the unit labels, records the earliest
 * and latest parsed key times, then refreshes through updateChartData and onChartUpdated.
 * buildChartItem converts each day's raw fields into a rounded value and display text for the
 * active source. onChartUpdated lays out the bars, scales them against the largest value, and
 * computes the total and non-empty average. It then passes these to the center label and the
 * summary. formatValue, getDefaultTopValue and getUnitStr each switch on the same source index, so
 * all three must change together when a source is added.
 */
package running.tracker.gps.map.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import app.home.ActivityDayData;
import app.media.UnitConverter;
import app.util.FormatHelper;
import app.util.NumberFormatter;

import app.util2.StringDecoder;

import math.MathUtils;

import settings.AppSettings;

import kotlin.collections.CollectionsKt;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StatPerfChart extends BaseChartView {
    /**
     * Holds no members; it only exposes a shared static instance.
     */
    public static final Companion companion3 = new Companion();
    // 图表数据：日期字符串 -> 当日数据
    private ConcurrentHashMap<String, ActivityDayData> chartValues = new ConcurrentHashMap<>();
    /**
     * Unit labels filled by setChartData; getUnitStr maps index 0 to defaultUnitStr, index 1 to
     * thirdUnitStr and index 2 to secondUnitStr.
     */
    private String defaultUnitStr;
    private String secondUnitStr;
    private String thirdUnitStr;

    public StatPerfChart(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StatPerfChart(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Uses the same rounding mode per source as buildChartItem: mode 2 for index 0, 1 for index 1,
     * 0 for index 2. Any other index falls back to String.valueOf.
     */
    private final String formatValue(float value) {
        int type = getSelectSourceIndex();
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return String.valueOf(value);
                }
                return FormatHelper.INSTANCE.formatFloatByMode(0, value);
            }
            return FormatHelper.INSTANCE.formatFloatByMode(1, value);
        }
        return FormatHelper.INSTANCE.formatFloatByMode(2, value);
    }

    private final String formatAxisValue(float value) {
        // Values of 10 or more show as whole numbers, e.g. 12.6 becomes "13"; smaller values go
        // through a format pattern with one float argument.
        if (value >= 10.0f) {
            String format = String.valueOf(MathUtils.roundToInt(value));
            return format;
        }
        String format2 = String.format(StringDecoder.decode("", ""), Arrays.copyOf(new Object[]{Float.valueOf(value)}, 1));
        return format2;
    }

    /**
     * Sources: index 0 turns distanceMeters into kilometers, or miles when the unit type is 1.
     * Index 1 turns durationMillis into minutes, e.g. 90000 ms gives 1.5. Index 2 rounds
     * thirdValue to an integer. A null day yields an empty item, and an unknown index yields an
     * item carrying only the data time.
     */
    private final BaseChartView.ChartItem buildChartItem(ActivityDayData dayInfo) {
        BaseChartView.ChartItem statisticData = new BaseChartView.ChartItem(0, 0.0f, null, null, 0.0f, 0.0f, 0.0f, false, 255, null);
        if (dayInfo == null) {
            return statisticData;
        }
        statisticData.setDataTime(dayInfo.dataTime);
        int uType = NumberFormatter.getUnitType(getContext());
        int type = getSelectSourceIndex();
        if (type != 0) {
            if (type == 1) {
                float value = ((float) dayInfo.durationMillis) / ((float) 60000);
                statisticData.setRealValue(FormatHelper.INSTANCE.roundByMode(1, value));
                statisticData.setShowValue(FormatHelper.INSTANCE.formatFloatByMode(1, value));
            } else if (type == 2) {
                int value2 = (int) FormatHelper.INSTANCE.roundByMode(0, dayInfo.thirdValue);
                statisticData.setShowValue(String.valueOf(value2));
                statisticData.setRealValue((float) value2);
            }
        } else {
            float value3 = dayInfo.distanceMeters / 1000f;
            if (uType == 1) {
                value3 = UnitConverter.kmToMiles(value3);
            }
            float showValue = FormatHelper.INSTANCE.roundByMode(2, value3);
            statisticData.setShowValue(FormatHelper.INSTANCE.formatFloatByMode(2, showValue));
            statisticData.setRealValue(showValue);
        }
        return statisticData;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Clearing first stops repeated init calls from duplicating colors. Three start/end pairs
        // are added, one per source.
        getStartColorList().clear();
        getEndColorList().clear();
        List<Integer> startColorList = getStartColorList();
        startColorList.add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getEndColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getStartColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getEndColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getStartColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
        getEndColorList().add(Integer.valueOf(Color.parseColor(StringDecoder.decode("", ""))));
    }

    @Override
    public void onPreInit() {
        super.onPreInit();
        // Three titles and three event labels are added in source order. The source index is reset
        // to 0.
        getMultiTitleStrList().clear();
        List<String> multiTitleStrList = getMultiTitleStrList();
        String string = getContext().getString(2131820800);
        multiTitleStrList.add(string);
        List<String> multiTitleStrList2 = getMultiTitleStrList();
        String string2 = getContext().getString(2131821332);
        multiTitleStrList2.add(string2);
        List<String> multiTitleStrList3 = getMultiTitleStrList();
        String string3 = getContext().getString(2131821185);
        multiTitleStrList3.add(string3);
        getMultiTitleStrListForEvent().clear();
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));
        getMultiTitleStrListForEvent().add(StringDecoder.decode("", ""));
        setSelectSourceIndex(0);
    }

    /**
     * Axis top used when every bar is empty: 10 (unit type 0) or 6 for index 0, 60 for index 1,
     * 500 for index 2, else 0.
     */
    public final float getDefaultTopValue() {
        int type = getSelectSourceIndex();
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return 0.0f;
                }
                return 500.0f;
            }
            return 60.0f;
        }
        if (NumberFormatter.getUnitType(getContext()) == 0) {
            return 10.0f;
        }
        return 6.0f;
    }

    @Override
    public String getPopupTvUnitStr() {
        return getUnitStr();
    }

    public final String getUnitStr() {
        int type = getSelectSourceIndex();
        // Returns an empty string when the matching label is still null (setChartData not yet run)
        // or the index is unknown.
        String str = "";
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    return str;
                }
                String str2 = this.secondUnitStr;
                if (str2 != null) {
                    str = str2;
                }
                return str;
            }
            String str3 = this.thirdUnitStr;
            if (str3 != null) {
                str = str3;
            }
            return str;
        }
        String str4 = this.defaultUnitStr;
        if (str4 != null) {
            str = str4;
        }
        return str;
    }

    @Override
    public void onChartUpdated() {

        // 清空当前显示的 listData
        super.onChartUpdated();
        getListData().clear();

        System.currentTimeMillis();

        // 根据 weekMode 设置日期格式
        SimpleDateFormat sdf;
        if (isWeekMode()) {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(getContext()).getLocale());
        } else {
            sdf = new SimpleDateFormat(StringDecoder.decode("", ""), AppSettings.getInstance(getContext()).getLocale());
        }

        Iterable dateList = getDateChartList();
        // maxNum starts at 0, so with no positive value maxIndex stays -1 and no bar is
        // highlighted.
        float maxNum = 0.0f;
        int maxIndex = -1;

        float aver = 0.0f;
        int notEmptyCount = 0;
        float totalBurn = 0.0f;
        int index = 0;

        for (Object item : dateList) {
            int i = index;
            index++;
            // The index only turns negative after wrapping past Integer.MAX_VALUE items, which
            // raises the Kotlin index-overflow error.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String key = (String) item;
            BaseChartView.ChartItem data = buildChartItem(chartValues.get(key));

            Long mapTime = (Long) getDateChartTimeMap().get(key);
            long dataTime = mapTime != null ? mapTime.longValue() : 0;
            data.setDataTime(dataTime);

            // Strict comparison keeps the earliest index when several days share the maximum.
            if (data.getRealValue() > maxNum) {
                maxNum = data.getRealValue();
                maxIndex = i;
            }

            if (data.getRealValue() > 0.0f) {
                notEmptyCount++;
            }
            // aver holds the running sum here and becomes the average once the loop ends;
            // totalBurn keeps the same sum as the total.
            aver += data.getRealValue();
            totalBurn += data.getRealValue();
            Long mapTime2 = (Long) getDateChartTimeMap().get(key);
            long dataTime2 = mapTime2 != null ? mapTime2.longValue() : 0;
            if (isWeekMode()) {
                BaseChartView.Companion companion = BaseChartView.companion;
                Context context = getContext();
                data.setBottomText(companion.getWeekdayName(context, dataTime2));
            } else if (i == 0 || i == 4 || i == 9 || i == 14 || i == 19 || i == 24 || i == getDateChartList().size() - 1) {
                data.setBottomText(sdf.format(new Date(dataTime2)));
            }
            getListData().add(data);
        }

        // 设置每个 item 的进度及条尾文案
        if (!getListData().isEmpty()) {

            // The bounds check skips highlighting when no day exceeded 0.
            if (maxIndex >= 0 && maxIndex < getListData().size()) {
                ((BaseChartView.ChartItem) getListData().get(maxIndex)).setShowStart(true);
            }

            // 平均值只按有数据的项计算，全部为空时按总项数
            int denom = notEmptyCount == 0 ? getListData().size() : notEmptyCount;
            // For values 3, 0, 5, 0, 0, 0, 4 the sum is 12 over 3 non-empty days, giving 4. When
            // every day is empty the sum is 0, so dividing by the list size yields 0 rather than
            // 0/0.
            aver /= (float) denom;

            float axisMax2 = roundUpAxisMax(maxNum);

            Iterator statisticData = getListData().iterator();
            while (statisticData.hasNext()) {
                BaseChartView.ChartItem sd = (BaseChartView.ChartItem) statisticData.next();
                // Without positive data every bar is flat, so dividing by the axis maximum is
                // skipped.
                if (maxNum > 0.0f) {
                    sd.setFraction(sd.getRealValue() / axisMax2);
                } else {
                    sd.setFraction(0.0f);
                }
            }

            // Mask 8 leaves the fourth argument at its default. With no data the top text falls
            // back to the source's default axis value and the average line sits at 0. Otherwise it
            // sits at aver/axisMax2.
            if (maxNum <= 0.0f) {
                BaseChartView.showCenterLabel$default(this, formatAxisValue(getDefaultTopValue()), formatAxisValue(aver), 0.0f, null, 8, null);
            } else {
                BaseChartView.showCenterLabel$default(this, formatAxisValue(axisMax2), formatAxisValue(aver), aver / axisMax2, null, 8, null);
            }
        }

        setupRecycler();

        // 更新汇总信息及箭头显示
        updateSummaryText(false, formatValue(totalBurn), formatValue(aver), getUnitStr());
        updateArrowVisibility();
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
    public final void setChartData(int secondSource, Map<String, ? extends ActivityDayData> chartVoMap) {
        // A null key or value in chartVoMap makes putAll throw NullPointerException, since
        // ConcurrentHashMap rejects nulls.
        chartValues.clear();
        chartValues.putAll(new HashMap<>(chartVoMap));

        if (getContext() != null) {
            // secondSource 0 and any other value pick different resources for the index-0 unit
            // label.
            this.defaultUnitStr = getContext().getString(secondSource == 0 ? 2131821859 : 2131821862);
            this.secondUnitStr = getContext().getString(2131821185);
            this.thirdUnitStr = getContext().getString(2131821314);
        }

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

        // Data, unit labels and time range are all stored before both refresh calls, so
        // onChartUpdated uses the new values.
        updateChartData();
        onChartUpdated();
    }
}

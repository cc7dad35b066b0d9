/*
 * Process-wide cache that holds the latest step and water chart maps, each stamped with the time
 * it was stored. A getter returns its map only while it is at most five minutes old. An older
 * entry is dropped and null is returned, so the caller must rebuild the map and store it again.
 * All state lives in static fields, so every user of INSTANCE shares it.
 */
package app.util;

import app.lorlavel.Logger;
import app.util2.StringDecoder;

import java.util.Map;

import running.tracker.gps.map.views.StepAndWaterAnalysisChart;

/**
 * 图表数据缓存
 */
public final class ChartDataCache {
    private static final String tag = StringDecoder.decode("", "");

    // 缓存数据
    private static Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> stepMap = null;
    private static Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> waterMap = null;

    // 缓存时间戳，5分钟有效期
    private static long stepMapTime = 0;
    private static long waterMapTime = 0;

    public static final ChartDataCache INSTANCE = new ChartDataCache();

    private ChartDataCache() {}

    /**
     * Storing null also refreshes the timestamp, so later reads return null without clearing
     * anything.
     */
    public void storeStepMap(Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> map) {
        stepMap = map;
        stepMapTime = System.currentTimeMillis();
        Logger.logError("" + (map != null ? map.size() : 0) + "", tag);
    }

    public void storeWaterMap(Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> map) {
        waterMap = map;
        waterMapTime = System.currentTimeMillis();
        Logger.logError("" + (map != null ? map.size() : 0) + "", tag);
    }

    public void clearAll() {
        clearStepMap();
        clearWaterMap();
        Logger.logError(StringDecoder.decode("", ""), tag);
    }

    /**
     * Resetting the time to 0 makes the next read count as expired, because the current time minus
     * 0 is far past the limit.
     */
    public void clearStepMap() {
        stepMap = null;
        stepMapTime = 0;
        Logger.logError(StringDecoder.decode("", ""), tag);
    }

    public void clearWaterMap() {
        waterMap = null;
        waterMapTime = 0;
        Logger.logError(StringDecoder.decode("", ""), tag);
    }

    public Map<Long, StepAndWaterAnalysisChart.DayRecord> getStepMap() {
        // A map that was never stored also has time 0 and takes this branch. Example: a map stored
        // at T is returned by a read at T+299999 ms, but a read at T+300001 ms clears it and
        // returns null.
        if (System.currentTimeMillis() - stepMapTime > 300000L) { // 5分钟缓存
            Logger.logError(StringDecoder.decode("", ""), tag);
            clearStepMap();
            return null;
        }
        Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> map = stepMap;
        Logger.logError("" + (map != null ? map.size() : 0) + "", tag);
        // This is an unchecked cast from the wildcard map. The returned reference is the stored
        // map itself, so edits made through it change the cache.
        return (Map<Long, StepAndWaterAnalysisChart.DayRecord>) stepMap;
    }

    /**
     * Follows the same expiry rule as getStepMap, using its own timestamp.
     */
    public Map<Long, StepAndWaterAnalysisChart.DayRecord> getWaterMap() {
        if (System.currentTimeMillis() - waterMapTime > 300000L) { // 5分钟缓存
            Logger.logError(StringDecoder.decode("", ""), tag);
            clearWaterMap();
            return null;
        }
        Map<Long, ? extends StepAndWaterAnalysisChart.DayRecord> map = waterMap;
        Logger.logError("" + (map != null ? map.size() : 0) + "", tag);
        return (Map<Long, StepAndWaterAnalysisChart.DayRecord>) waterMap;
    }
}

/*
 * Counts how often and on how many distinct days an event is reported, keeps those counts as JSON
 * in shared preferences, and records on which day since install a configured goal was first
 * reached. setConfig must come before reportEvent; without a config, reportEvent returns silently
 * in strict mode and throws otherwise. The install time and version are parsed once from a
 * preference string and cached in a static field, and the counters are cached the same way after
 * their first read. Each counted report updates the counters, stores them and logs an analytics
 * event carrying the install date, version, type and, once reached, the completion day.
 */
package app.northstar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import core.Analytics;

import java.util.List;

import app.ads.AdUrlBuilder;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class NorthStarManager {


    /**
     * Picks which counter the goal is checked against: DAY uses distinct report days, ONCE uses
     * the total number of reports.
     */
    public enum CycleUnit {
        DAY,
        ONCE
    }

    /**
     * Immutable goal in which completeNum is the threshold and completeNumUnit picks the counter
     * it is compared with; cycleNum is used only in equality, hashing and toString here.
     */
    public static final class NorthStarConfig {
        private final int completeNum;
        // 完成度次数单位
        private final CycleUnit completeNumUnit;
        private final int cycleNum;

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NorthStarConfig)) {
                return false;
            }
            NorthStarConfig config = (NorthStarConfig) obj;
            if (this.completeNum != config.completeNum) {
                return false;
            }
            if (this.completeNumUnit != config.completeNumUnit) {
                return false;
            }
            if (this.cycleNum != config.cycleNum) {
                return false;
            }
            return true;
        }

        public int hashCode() {
            int hashCode = Integer.hashCode(this.completeNum);
            return (((hashCode * 31) + this.completeNumUnit.hashCode()) * 31) + Integer.hashCode(this.cycleNum);
        }

        public String toString() {
            return "Config(completeNum=" + this.completeNum + ", completeNumUnit=" + this.completeNumUnit + ", cycleNum=" + this.cycleNum + ")";
        }

        public NorthStarConfig(int i, CycleUnit cycleUnit, int i2) {
            this.completeNum = i;
            this.completeNumUnit = cycleUnit;
            this.cycleNum = i2;
        }

        public final int getCompleteNum() {
            return this.completeNum;
        }

        public final CycleUnit getCompleteNumUnit() {
            return this.completeNumUnit;
        }

    }

    /**
     * Mutable counters that are persisted: total reports, distinct report days, the last day key
     * counted and the completion day, which stays non-positive until the goal is met.
     */
    public static final class NorthStarData {

        public static final Companion Companion;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Unparsable input falls back to an empty object, so sendNum and sendDay become 0 and
             * both day fields -1, which reportEvent reads as never counted and not completed.
             */
            public final NorthStarData parse(String json) {
                JSONObject obj;
                try {
                    obj = new JSONObject(json);
                } catch (Exception e) {
                    obj = new JSONObject();
                }
                return new NorthStarData(obj.optInt("sn", 0), obj.optInt("sd", 0), obj.optLong("ldf", -1), obj.optLong("cd", -1));
            }
        }

        private long lastDayFormat;
        private int sendDay;
        private int sendNum;

        private long completeDay;

        public NorthStarData() {
            // Mask 15 sets all four bits, so the values passed here are ignored and the fields get
            // 0, 0, -1 and -1.
            this(0, 0, 0, 0, 15, null);
        }

        public NorthStarData(int sendNum2, int sendDay2, long lastDayFormat2, long completeDay2) {
            this.sendNum = sendNum2;
            this.sendDay = sendDay2;
            this.lastDayFormat = lastDayFormat2;
            this.completeDay = completeDay2;
        }

        // Each set bit of mask replaces the matching argument with its default value.
        public NorthStarData(int sendNum2, int sendDay2, long lastDayFormat2, long completeDay2, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? 0 : sendNum2, (mask & 2) != 0 ? 0 : sendDay2, (mask & 4) != 0 ? -1L : lastDayFormat2, (mask & 8) != 0 ? -1L : completeDay2);
        }

        public final long getCompleteDay() {
            return this.completeDay;
        }

        public final long getLastDayFormat() {
            return this.lastDayFormat;
        }

        public final int getSendDay() {
            return this.sendDay;
        }

        public final int getSendNum() {
            return this.sendNum;
        }

        public final void setCompleteDay(long completeDay2) {
            this.completeDay = completeDay2;
        }

        public final void setLastDayFormat(long lastDayFormat2) {
            this.lastDayFormat = lastDayFormat2;
        }

        public final void setSendDay(int sendDay2) {
            this.sendDay = sendDay2;
        }

        public final void setSendNum(int sendNum2) {
            this.sendNum = sendNum2;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof NorthStarData)) {
                return false;
            }
            NorthStarData data = (NorthStarData) other;
            return this.sendNum == data.sendNum && this.sendDay == data.sendDay && this.lastDayFormat == data.lastDayFormat && this.completeDay == data.completeDay;
        }

        public int hashCode() {
            return (((((Integer.hashCode(this.sendNum) * 31) + Integer.hashCode(this.sendDay)) * 31) + Long.hashCode(this.lastDayFormat)) * 31) + Long.hashCode(this.completeDay);
        }

        /**
         * Writes the same short keys that parse reads, so stored data round-trips; a JSONException
         * is rethrown unchecked.
         */
        public final String toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("sn", this.sendNum);
                obj.put("sd", this.sendDay);
                obj.put("ldf", this.lastDayFormat);
                obj.put("cd", this.completeDay);
                return obj.toString();
            } catch (JSONException e) {
                throw rethrow(e);
            }
        }

        public String toString() {
            return "NorthStarData(sendNum=" + this.sendNum + ", sendDay=" + this.sendDay + ", lastDayFormat=" + this.lastDayFormat + ", completeDay=" + this.completeDay + ")";
        }

        // Rethrows the exception unchanged without declaring the checked type.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static {
            Companion = new Companion(null);
        }
    }

    /**
     * Cached pair of install day key and version; it stays null when parsing fails, so the next
     * report tries again.
     */
    private static Pair<Long, Integer> installInfo;
    private static NorthStarConfig config;
    /**
     * Shared by all reports: preferences are read only until this is set, and later reports change
     * this same object before writing it back.
     */
    private static NorthStarData cachedData;
    /**
     * When true, a report without a config is dropped and the debug log is skipped.
     */
    private static boolean strictMode;

    public static final NorthStarManager INSTANCE;

    /**
     * The flag given here also replaces strictMode.
     */
    public final void setConfig(NorthStarConfig config2, boolean value) {
        strictMode = value;
        config = config2;
    }

    /**
     * The tag is split on underscores into the install day key and the version; an empty tag, a
     * missing second part or non-numeric text throws, which is printed and leaves installInfo
     * null.
     */
    private final Pair<Long, Integer> loadInstallInfo(Context context) {
        if (installInfo == null) {
            try {
                String string = AdUrlBuilder.getPrefs(context).getString("core_event_tag", "");
                List<String> list = string == null ? null : StringsKt.split(string, new String[]{"_"}, false, 0);
                String t1 = list == null ? null : (String) list.get(0);
                long installTime = t1 == null ? -1 : Long.parseLong(t1);
                String t2 = list == null ? null : (String) list.get(1);
                int version = t2 == null ? -1 : Integer.parseInt(t2);
                installInfo = new Pair<>(Long.valueOf(installTime), Integer.valueOf(version));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return installInfo;
    }

    public final void reportEvent(Context context, String type) {
        // Without a config the goal can't be evaluated, so the report is either dropped (strict)
        // or a RuntimeException is thrown.
        if (config == null) {
            if (strictMode) {
                return;
            } else {
                throw new RuntimeException("NorthStar must set config in CoreInitHelper.init");
            }
        }
        Pair<Long, Integer> info = loadInstallInfo(context);
        if (info == null) {
            return;
        }
        // A negative install time or version stops the report before any counter changes.
        if (info.getFirst().longValue() < 0 || info.getSecond().intValue() < 0) {
            return;
        }
        NorthStarData northStarData = loadData(context);

        long todayFormat = DateHelper.INSTANCE.todayKey();
        // Every report adds one to sendNum, but sendDay grows only on the first report of a later
        // day key, because lastDayFormat then moves to today; from defaults, the first report
        // gives 1 and 1, and a second one that day gives 2 and 1.
        northStarData.setSendNum(northStarData.getSendNum() + 1);
        if (todayFormat > northStarData.getLastDayFormat()) {
            northStarData.setSendDay(northStarData.getSendDay() + 1);
            northStarData.setLastDayFormat(todayFormat);
        }
        // completeDay is set only once, and the install day counts as day 1, so meeting the goal
        // two days after install stores 3.
        if (northStarData.getCompleteDay() <= 0) {
            // With completeNum 3 and unit DAY, the third distinct report day completes the goal;
            // with ONCE, the third report does.
            if (config.getCompleteNumUnit() == CycleUnit.DAY) {
                NorthStarConfig config2 = config;
                if (northStarData.getSendDay() >= config2.getCompleteNum()) {
                    northStarData.setCompleteDay((1 + DateHelper.INSTANCE.dayDiff(todayFormat, info.getFirst().longValue())));
                }
            } else {
                NorthStarConfig config3 = config;
                if (northStarData.getSendNum() >= config3.getCompleteNum()) {
                    northStarData.setCompleteDay((1 + DateHelper.INSTANCE.dayDiff(todayFormat, info.getFirst().longValue())));
                }
            }
        }
        // Stored after every counted report with apply, which writes asynchronously; the cached
        // object already holds the new values.
        getPrefs(context).edit().putString("north_star_data", northStarData.toJson()).apply();
        Bundle bundle = new Bundle();
        bundle.putString("install_date", String.valueOf(info.getFirst().longValue()));
        bundle.putString("version", String.valueOf(info.getSecond().intValue()));
        bundle.putString("type", type);
        // complete_day is only sent once the goal has been met, so earlier events leave it out.
        if (northStarData.getCompleteDay() > 0) {
            bundle.putString("complete_day", String.valueOf(northStarData.getCompleteDay()));
        }
        Analytics.logEvent(context, "nsm_north_star", bundle);
        if (strictMode) {
            return;
        }
        Log.e("NorthStar", "nsm_north_star:" + bundle + "____northStarData:" + northStarData.toJson());
    }

    /**
     * If nothing is cached, a missing or null preference becomes an empty string, which parse
     * turns into default counters.
     */
    private final NorthStarData loadData(Context context) {
        NorthStarData northStarData = cachedData;
        if (northStarData != null) {
            return northStarData;
        }
        String string = getPrefs(context).getString("north_star_data", "");
        String orEmpty = string == null ? "" : string;
        NorthStarData northStarData2 = NorthStarData.Companion.parse(orEmpty);
        cachedData = northStarData2;
        return northStarData2;
    }

    /**
     * Opens the private preference file; on a NullPointerException the trace is printed and the
     * same call is made once more, and a second failure propagates.
     */
    private final SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences;
        try {
            sharedPreferences = context.getSharedPreferences("Alpha_NorthStar_sp", 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
            sharedPreferences = context.getSharedPreferences("Alpha_NorthStar_sp", 0);
        }
        return sharedPreferences;
    }

    private NorthStarManager() {
    }

    static {
        INSTANCE = new NorthStarManager();
        // strictMode starts true, so until setConfig changes it, reports without a config are
        // dropped and the debug log stays off.
        strictMode = true;
    }
}

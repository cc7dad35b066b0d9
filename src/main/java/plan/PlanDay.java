/*
 * Models one day of a training plan as ordered blocks of items, where each block repeats a set
 * number of times, plus a separate warm-up list. From these it derives per-zone time totals and
 * display values for duration, distance, intensity styling and names. The nested factory builds a
 * day from JSON in one of two shapes: a flat exercise list put into a single block, or a list of
 * typed blocks with their own items. It then applies status, sequence, intensity and label and
 * recomputes the totals. Each addUnit call recomputes the zone totals, and since the label takes
 * part in that computation, the totals are only final once the label is set.
 */
package plan;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.Triple;
import app.history.PaceConverter;
import app.history.PlanWorkoutSession;
import app.history.WorkoutLabels;
import math.MathUtils;
import app.media.UnitConverter;
import kotlin.text.Regex;
import app.util.SpeedConverter;
import app.util.NumberFormatter;
import app.util2.StringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import running.tracker.gps.map.R;

/**
 * Days are ordered by their absolute position in the plan. Cloning rebuilds the block list through
 * each block's copy() and the warm-ups through each item's clone(), while the plan reference is
 * shared.
 */
public final class PlanDay implements Serializable, Comparable<PlanDay>, Cloneable {
    /**
     * Stateless factory shared by create and by callers that parse JSON.
     */
    public static final PlanDayFactory FACTORY = new PlanDayFactory(null);
    private final int dayOfWeek;
    /**
     * Within this class it is only read when clone copies it.
     */
    public boolean enabled;
    /**
     * Holds the expanded exercise list. It is built on the first getExercises call and the same
     * list is returned afterwards, so blocks added later are not reflected.
     */
    private final Lazy lazyExercises;
    /**
     * clone assigns this reference to the copy, so both days point at the same plan object.
     */
    private WorkoutPlanVo plan;
    private final int planType;
    /**
     * getUnits returns this live list, so adding to it directly bypasses the recalculateZones call
     * that addUnit makes.
     */
    private final ArrayList<PlanBlock> units;
    private ArrayList<PlanVariantItem> warmUpList;
    private final int week;
    /**
     * recalculateZones compares this value to decide whether item types are stored with an offset.
     */
    private String label = StringDecoder.decode("", "");
    /**
     * Only copied by clone within this class.
     */
    private long timestamp;
    private int status;
    private int sequence;
    private int intensity;
    /**
     * The zone fields hold sums of items' durationMs values, and only recalculateZones writes
     * them.
     */
    private int zone0Seconds;
    private int zone1Seconds;
    private int zone2Seconds;
    private int zone3Seconds;
    private int zone4Seconds;
    private int zone5Seconds;
    /**
     * Sum of zones 2, 3 and 4, as computed at the end of recalculateZones.
     */
    private int zone2To4Seconds;
    /**
     * Sum of zones 0 through 5. Array slots 6 to 10 are accumulated but never added to any field.
     */
    private int totalSeconds;

    public PlanDay(int planType, int week, int dayOfWeek) {
        this.planType = planType;
        this.week = week;
        this.dayOfWeek = dayOfWeek;
        this.units = new ArrayList<>();
        this.warmUpList = new ArrayList<>();
        final PlanDay day = this;
        // The lambda captures this day, so the expansion sees the blocks present at the moment of
        // the first getExercises call.
        this.lazyExercises = LazyKt.lazy(() -> day.collectExercises());
    }

    /**
     * Produces either a single minute count or a min–max minute range over the blocks' total
     * durations. Blocks with a zero total are ignored.
     */
    private final String formatDuration(Context context) {
        List<PlanBlock> blocks = getUnits();
        if (blocks.isEmpty()) {
            return "";
        }
        boolean hasDuration = false;
        int minSeconds = Integer.MAX_VALUE;
        int maxSeconds = 0;
        for (PlanBlock block : blocks) {
            // totalDuration is treated as milliseconds here; integer division drops sub-second
            // remainders before the minute rounding.
            int seconds = block.totalDuration() / 1000;
            if (seconds > 0) {
                hasDuration = true;
                if (seconds < minSeconds) {
                    minSeconds = seconds;
                }
                if (seconds > maxSeconds) {
                    maxSeconds = seconds;
                }
            }
        }
        // Covers the case where every block totals under one second. Without this check the range
        // would be built from Integer.MAX_VALUE.
        if (!hasDuration) {
            return "";
        }
        // Example: blocks of 1,500,000 ms and 1,800,000 ms give 1500 s and 1800 s, which round to
        // 25 and 30 minutes, so the range string is returned.
        int minMinutes = MathUtils.roundToInt(minSeconds / 60.0);
        int maxMinutes = MathUtils.roundToInt(maxSeconds / 60.0);
        // Blocks that differ by seconds but round to the same minute collapse to a single value
        // here.
        if (minMinutes == maxMinutes) {
            return maxMinutes + " " + context.getString(R.string.common_minute_simple);
        }
        String string = context.getString(R.string.plan_duration_range, String.valueOf(minMinutes), String.valueOf(maxMinutes));
        Intrinsics.checkNotNull(string);
        return string;
    }

    /**
     * Adds up the warm-up items' second durations and rounds the sum to whole minutes. An empty
     * list still yields a zero-minute text rather than an empty string.
     */
    private final String formatWarmUpDuration(Context context) {
        ArrayList<PlanVariantItem> warmUps = getWarmUpList();
        if (warmUps.isEmpty()) {
            return "0 " + context.getString(R.string.common_minute_simple);
        }
        int totalSeconds = 0;
        Iterator<PlanVariantItem> it = warmUps.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            Object next = it.next();
            PlanVariantItem item = (PlanVariantItem) next;
            int i = totalSeconds;
            Intrinsics.checkNotNullExpressionValue(item, StringDecoder.decode("", ""));
            totalSeconds = i + item.getDurationSec();
        }
        // Example: items of 110 s and 60 s total 170 s, which is about 2.83 minutes and rounds to
        // 3.
        return MathUtils.roundToInt(totalSeconds / 60.0) + " " + context.getString(R.string.common_minute_simple);
    }

    /**
     * Flattens the blocks into a play-order list. Each block's items are appended once per repeat,
     * and every entry is a fresh clone so callers cannot alter the stored items.
     */
    private final List<PlanItem> collectExercises() {
        ArrayList accumulator = new ArrayList();
        Iterator<PlanBlock> it = this.units.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            PlanBlock block = it.next();
            Intrinsics.checkNotNullExpressionValue(block, StringDecoder.decode("", ""));
            PlanBlock unit = block;
            // A block with zero or negative repeats contributes nothing.
            for (int repeat = 0; repeat < unit.getRepeats(); repeat++) {
                Iterator<PlanItem> itemsIterator = unit.getItems().iterator();
                Intrinsics.checkNotNullExpressionValue(itemsIterator, StringDecoder.decode("", ""));
                while (itemsIterator.hasNext()) {
                    PlanItem item = itemsIterator.next();
                    Intrinsics.checkNotNullExpressionValue(item, StringDecoder.decode("", ""));
                    PlanItem exercise = item;
                    accumulator.add((PlanItem) exercise.clone());
                }
            }
        }
        return accumulator;
    }

    private final List<PlanItem> lazyExercises() {
        return (List) this.lazyExercises.getValue();
    }

    /**
     * Static shortcut that creates a day with no blocks, warm-ups or metadata.
     */
    public static final PlanDay create(int i, int i2, int i3) {
        return FACTORY.createEmpty(i, i2, i3);
    }

    /**
     * The sequence is 1-based: values from 1 to the label count select the label at sequence - 1,
     * and anything else falls back to a fixed string.
     */
    private final String getStageName() {
        WorkoutLabels workoutLabels = WorkoutLabels.instance;
        SparseArray<String> labels = workoutLabels.getLabels();
        int sequenceNumber = this.sequence;
        if (sequenceNumber > 0 && sequenceNumber <= labels.size()) {
            String label = workoutLabels.getLabel(this.sequence - 1);
            return label;
        }
        String fallbackName = StringDecoder.decode("", "");
        return fallbackName;
    }

    /**
     * Sums block distances, converts to miles when the unit setting is non-zero, and rounds to one
     * decimal place.
     */
    public final double getTotalDistance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        double totalKm = 0.0d;
        Iterator<PlanBlock> it = this.units.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            PlanBlock block = it.next();
            Intrinsics.checkNotNullExpressionValue(block, StringDecoder.decode("", ""));
            totalKm += block.totalDistance();
        }
        int unitType = NumberFormatter.getUnitType(context);
        // The total is narrowed to float before conversion, so very precise totals lose digits at
        // this step.
        double resultKm = unitType != 0 ? UnitConverter.kmToMiles((float) totalKm) : totalKm;
        // Example: 5.26 becomes 52.6, rounds to 53, and 53 / 10.0 gives 5.3.
        int roundToInt = MathUtils.roundToInt(10.0f * resultKm);
        double resultValue = roundToInt / 10.0;
        return resultValue;
    }

    /**
     * Same total and rounding as getTotalDistance, but returned as text with the unit name. A
     * total that rounds to zero or below gives an empty string.
     */
    public final String formatDistance(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        double totalKm = 0.0d;
        Iterator<PlanBlock> it = this.units.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            PlanBlock block = it.next();
            Intrinsics.checkNotNullExpressionValue(block, StringDecoder.decode("", ""));
            totalKm += block.totalDistance();
        }
        boolean isMetric = NumberFormatter.getUnitType(context) == 0;
        double resultKm = isMetric ? totalKm : UnitConverter.kmToMiles((float) totalKm);
        int roundToInt = MathUtils.roundToInt(10.0f * resultKm);
        double distanceValue = roundToInt / 10.0;
        // The text is built before the zero check, so the resource lookup runs even when an empty
        // string is returned.
        String unitLabel = distanceValue + " " + context.getString(isMetric ? R.string.common_unit_kilometer : R.string.common_unit_mile);
        if (distanceValue <= 0.0d) {
            return "";
        }
        return unitLabel + "";
    }

    /**
     * Intensities 0 to 4 each map to their own color string; any other value uses a shared default
     * color.
     */
    public final int getColor() {
        switch (this.intensity) {
            case 0:
                String walkColor = StringDecoder.decode("", "");
                return Color.parseColor(walkColor);
            case 1:
                String intervalColor = StringDecoder.decode("", "");
                return Color.parseColor(intervalColor);
            case 2:
                String easyColor = StringDecoder.decode("", "");
                return Color.parseColor(easyColor);
            case 3:
                String longColor = StringDecoder.decode("", "");
                return Color.parseColor(longColor);
            case 4:
                String tempoColor = StringDecoder.decode("", "");
                return Color.parseColor(tempoColor);
            default:
                String defaultColor = StringDecoder.decode("", "");
                return Color.parseColor(defaultColor);
        }
    }

    /**
     * Intensities 0 to 4 map to string resources, and any other value returns an empty string.
     */
    public final String getIntensityName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        switch (this.intensity) {
            case 0:
                String string = context.getString(2131821497);
                Intrinsics.checkNotNullExpressionValue(string, StringDecoder.decode("", ""));
                return string;
            case 1:
                String string2 = context.getString(2131821494);
                Intrinsics.checkNotNullExpressionValue(string2, StringDecoder.decode("", ""));
                return string2;
            case 2:
                String string3 = context.getString(2131821493);
                Intrinsics.checkNotNullExpressionValue(string3, StringDecoder.decode("", ""));
                return string3;
            case 3:
                String string4 = context.getString(2131821495);
                Intrinsics.checkNotNullExpressionValue(string4, StringDecoder.decode("", ""));
                return string4;
            case 4:
                String string5 = context.getString(2131821496);
                Intrinsics.checkNotNullExpressionValue(string5, StringDecoder.decode("", ""));
                return string5;
            default:
                return "";
        }
    }

    /**
     * Returns 0 for intensities outside 0 to 4, so callers must treat 0 as "no icon".
     */
    public final int getIntensityIcon() {
        switch (this.intensity) {
            case 0:
                return R.drawable.vector_ic_plan_day_walk_run;
            case 1:
                return R.drawable.vector_ic_plan_day_interval_run;
            case 2:
                return R.drawable.vector_ic_plan_day_easy_run;
            case 3:
                return R.drawable.vector_ic_plan_day_long_run;
            case 4:
                return R.drawable.vector_ic_plan_day_tempo_run;
            default:
                return 0;
        }
    }

    public final ArrayList<PlanVariantItem> getWarmUpList() {
        return this.warmUpList;
    }

    public final int getWeek() {
        return this.week;
    }

    public final int getTotalTime() {
        return this.totalSeconds;
    }

    public final WorkoutPlanVo getPlan() {
        return this.plan;
    }

    public final void setSequence(int i) {
        this.sequence = i;
    }

    public final void setIntensity(int i) {
        this.intensity = i;
    }

    public final void setLabel(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.label = str;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    /**
     * Replaces the list reference rather than copying it, so later changes to the caller's list
     * show up here.
     */
    public final void setWarmUpList(ArrayList<PlanVariantItem> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "mWarmUpList");
        this.warmUpList = arrayList;
    }

    public final void setPlan(WorkoutPlanVo workoutPlanVo) {
        this.plan = workoutPlanVo;
    }

    /**
     * Recomputes every zone total from scratch. Each item's type is used as an index into 11
     * slots, and its durationMs is added once per repeat of its block.
     */
    public final void recalculateZones() {
        int[] zoneDurations = new int[11];
        Iterator<PlanBlock> it = this.units.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            PlanBlock block = it.next();
            Intrinsics.checkNotNullExpressionValue(block, StringDecoder.decode("", ""));
            PlanBlock unit = block;
            int repeatIndex = 0;
            // repeatCount is read once before the loop starts. The update clause leaves it
            // unchanged, so the item loop runs getRepeats() times.
            for (int repeatCount = unit.getRepeats(); repeatIndex < repeatCount; repeatCount = repeatCount) {
                Iterator<PlanItem> itemsIterator = unit.getItems().iterator();
                Intrinsics.checkNotNullExpressionValue(itemsIterator, StringDecoder.decode("", ""));
                while (itemsIterator.hasNext()) {
                    PlanItem item = itemsIterator.next();
                    Intrinsics.checkNotNullExpressionValue(item, StringDecoder.decode("", ""));
                    PlanItem variant = item;
                    // After any offset, the type must fall in 0 to 10, otherwise the array access
                    // throws ArrayIndexOutOfBoundsException.
                    int zoneIndex = variant.type;
                    String unitsLabel = this.label;
                    String offsetLabel = StringDecoder.decode("", "");
                    // item types under this label are stored shifted by 8
                    if (Intrinsics.areEqual(unitsLabel, offsetLabel)) {
                        zoneIndex -= 8;
                    }
                    // Example: a block with 2 repeats holding a type-2 item of 60,000 ms and a
                    // type-0 item of 30,000 ms adds 120,000 to slot 2 and 60,000 to slot 0.
                    zoneDurations[zoneIndex] += variant.durationMs;
                }
                repeatIndex++;
            }
        }
        int i = zoneDurations[0];
        this.zone0Seconds = i;
        int i2 = zoneDurations[1];
        this.zone1Seconds = i2;
        int i3 = zoneDurations[2];
        this.zone2Seconds = i3;
        int i4 = zoneDurations[3];
        this.zone3Seconds = i4;
        int i5 = zoneDurations[4];
        this.zone4Seconds = i5;
        int i6 = zoneDurations[5];
        this.zone5Seconds = i6;
        // Slots 2 to 4 are summed once and reused for both zone2To4Seconds and the total.
        int middle = i3 + i4 + i5;
        this.zone2To4Seconds = middle;
        this.totalSeconds = i + i2 + middle + i6;
    }

    /**
     * Each addition triggers a full recalculation, so adding n blocks costs a pass over all blocks
     * n times.
     */
    public final void addUnit(PlanBlock planBlock) {
        Intrinsics.checkNotNullParameter(planBlock, "unit");
        this.units.add(planBlock);
        recalculateZones();
    }

    /**
     * Builds a fresh day with the same plan type, week and day, then copies the metadata before
     * the blocks.
     */
    @Override
    public PlanDay clone() {
        PlanDay cloned = new PlanDay(this.planType, this.week, this.dayOfWeek);
        cloned.enabled = this.enabled;
        cloned.status = this.status;
        cloned.intensity = this.intensity;
        cloned.sequence = this.sequence;
        // The label is copied before any addUnit call because it affects how item types are
        // indexed during recalculation.
        cloned.label = this.label;
        cloned.timestamp = this.timestamp;
        cloned.plan = this.plan;
        Iterator<PlanBlock> it = this.units.iterator();
        Intrinsics.checkNotNullExpressionValue(it, StringDecoder.decode("", ""));
        while (it.hasNext()) {
            PlanBlock block = it.next();
            Intrinsics.checkNotNullExpressionValue(block, StringDecoder.decode("", ""));
            PlanBlock unitClone = block;
            // addUnit recalculates after every copied block.
            cloned.addUnit(unitClone.copy());
        }
        for (PlanVariantItem warmUp : this.warmUpList) {
            cloned.warmUpList.add(warmUp.clone());
        }
        // A final pass so the totals are current even when the day has no blocks, in which case
        // addUnit never ran.
        cloned.recalculateZones();
        return cloned;
    }

    @Override
    public int compareTo(PlanDay planDay) {
        Intrinsics.checkNotNullParameter(planDay, "other");
        // Each side uses the days per week of its own plan type, so days from plans with different
        // week lengths are still compared by their own positions.
        WorkoutPlanVo.PlanStyle plan = WorkoutPlanVo.Companion;
        int thisWeekDays = plan.getWeekDays(getType());
        int thisDay = this.week;
        int thisDayOfWeek = this.dayOfWeek;
        int otherWeekDays = plan.getWeekDays(planDay.getType());
        int otherDay = planDay.week;
        int otherDayOfWeek = planDay.dayOfWeek;
        int thisComparable = (thisDay * thisWeekDays) + thisDayOfWeek;
        return thisComparable - ((otherDay * otherWeekDays) + otherDayOfWeek);
    }

    /**
     * Repeated calls return the same cached list.
     */
    public final List<PlanItem> getExercises() {
        return lazyExercises();
    }

    public final int getBackgroundRes() {
        switch (this.intensity) {
            case 0:
                return R.drawable.ic_bg_plan_day_detail_walk;
            case 1:
                return R.drawable.ic_bg_plan_day_detail_interval;
            case 2:
                return R.drawable.ic_bg_plan_day_detail_easy;
            case 3:
                return R.drawable.ic_bg_plan_day_detail_long;
            case 4:
                return R.drawable.ic_bg_plan_day_detail_tempo;
            default:
                return 0;
        }
    }

    public final int getDay() {
        return this.dayOfWeek;
    }

    /**
     * The type passed in decides the text, not this day's own plan type. Advanced types use the
     * stage name; 5, 21 and 22 have fixed strings; every other type shows "day N" with N =
     * getDayIndex() + 1.
     */
    public final String describeType(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (WorkoutPlanVo.Companion.isAdvanced(i)) {
            String label = getStageName();
            return label;
        }
        switch (i) {
            case 5:
                String string = context.getString(R.string.plan_type_edit_mode_custom);
                Intrinsics.checkNotNull(string);
                return string;
            case 21:
                String string2 = context.getString(R.string.plan_special_warmup);
                Intrinsics.checkNotNull(string2);
                return string2;
            case 22:
                String string3 = context.getString(R.string.plan_special_druing_workout);
                Intrinsics.checkNotNull(string3);
                return string3;
            default:
                String string4 = context.getString(R.string.common_day_number, String.valueOf(getDayIndex() + 1));
                Intrinsics.checkNotNull(string4);
                return string4;
        }
    }

    public final int getBackgroundShape() {
        switch (this.intensity) {
            case 0:
                return R.drawable.shape_rect_bg_walkrun;
            case 1:
                return R.drawable.shape_rect_bg_intervalrun;
            case 2:
                return R.drawable.shape_rect_bg_easyrun;
            case 3:
                return R.drawable.shape_rect_bg_longrun;
            case 4:
                return R.drawable.shape_rect_bg_temporun;
            default:
                return 0;
        }
    }

    public final int getType() {
        return this.planType;
    }

    /**
     * Types 21 and 22 report the total of their warm-up list. All others report the duration range
     * of their blocks.
     */
    public final String getSummary(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.planType == 21 || this.planType == 22) {
            String summary = formatWarmUpDuration(context);
            return summary;
        }
        String summary2 = formatDuration(context);
        return summary2;
    }

    /**
     * Converts week and 1-based day into a 0-based index across the whole plan. A day number above
     * the week length is wrapped with (day - 1) % weekDays, and the result is clamped at 0.
     */
    public final int getDayIndex() {
        int weekDays = WorkoutPlanVo.Companion.getWeekDays(getType());
        // Example: with 3 days per week, week 2 day 5 wraps to (5 - 1) % 3 = 1, giving 3 × 1 + 1 =
        // 4. Week 1 day 2 gives 0 + 1 = 1.
        int dayOfWeek = this.dayOfWeek > weekDays ? (this.dayOfWeek - 1) % weekDays : this.dayOfWeek - 1;
        // A week of 0 or a day of 0 could make the value negative; Math.max turns that into 0.
        return Math.max(weekDays * (this.week - 1) + dayOfWeek, 0);
    }

    public final List<PlanBlock> getUnits() {
        return this.units;
    }

    /**
     * Turns JSON day objects into PlanDay instances. It keeps no state between calls.
     */
    public static final class PlanDayFactory {
        /**
         * The marker argument is ignored; FACTORY passes null and the call reaches the private
         * constructor.
         */
        public PlanDayFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private PlanDayFactory() {
        }

        /**
         * Reads a flat exercise array into one block. If any entry is malformed, the JSONException
         * is printed and the day gets no block from this call, because addUnit only runs after the
         * loop finishes.
         */
        private final void parseExercises(JSONArray exercisesArray, PlanDay day) {
            try {
                // The arguments 1 and 2 sit in the positions that parse fills with a block type
                // and a repeat count.
                PlanBlock unit = new PlanBlock(1, 2, StringDecoder.decode("", ""));
                int count = exercisesArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject exercise = exercisesArray.getJSONObject(i);
                    String typeKey = StringDecoder.decode("", "");
                    // Both the type and the zone are required: getInt throws when either is
                    // missing.
                    int planType = exercise.getInt(typeKey);
                    String zoneKey = StringDecoder.decode("", "");
                    int zone = exercise.getInt(zoneKey);
                    // Only types present in the pause-speed table get a speed. The stored
                    // meters-per-second value is converted to km/h, and all other types get 0.
                    double speedKmh = PlanWorkoutSession.PAUSE_SPEED_FACTORS.containsKey(planType) ? SpeedConverter.INSTANCE.mpsToKmh(PlanWorkoutSession.PAUSE_SPEED_FACTORS.get(Integer.valueOf(planType)).floatValue()) : 0.0d;
                    String durationKey = StringDecoder.decode("", "");
                    // The JSON duration is treated as seconds and turned into minutes. Example: 90
                    // gives 1.5 minutes, and in the untimed branch 1.5 × 60 × 1000 = 90,000 ms.
                    double durationMin = exercise.optDouble(durationKey, 0.0d) / 60.0f;
                    PlanItem item = new PlanItem(planType);
                    if (speedKmh > 0.0d) {
                        // For moving types, calculatePace gets distance 0, the speed and the
                        // minutes, and returns distance, speed and a third value. That third value
                        // is used as minutes when setting the duration.
                        Triple<Double, Double, Double> paceInfo = PaceConverter.Companion.calculatePace(0.0d, speedKmh, durationMin);
                        double distanceKm = paceInfo.getFirst().doubleValue();
                        double speedKmh2 = paceInfo.getSecond().doubleValue();
                        double pace = paceInfo.getThird().doubleValue();
                        item.durationMs = (int) (pace * 60 * 1000);
                        item.zone = zone;
                        item.setDescription(StringDecoder.decode("", ""));
                        item.setSpeed(speedKmh2);
                        item.setDistance(distanceKm);
                        item.setTimed(true);
                    } else {
                        item.durationMs = (int) (durationMin * 60 * 1000);
                        item.zone = zone;
                        item.setDescription(StringDecoder.decode("", ""));
                        item.setSpeed(speedKmh);
                        item.setDistance(0.0d);
                        item.setTimed(true);
                    }
                    String rangeKey = StringDecoder.decode("", "");
                    // The range array is optional. Non-integer entries become 0 through optInt.
                    JSONArray rangeArray = exercise.optJSONArray(rangeKey);
                    if (rangeArray != null) {
                        ArrayList<Integer> rangeList = new ArrayList<>(rangeArray.length());
                        int rangeCount = rangeArray.length();
                        for (int index = 0; index < rangeCount; index++) {
                            rangeList.add(Integer.valueOf(rangeArray.optInt(index)));
                        }
                        item.range = rangeList;
                    }
                    String noteKey = StringDecoder.decode("", "");
                    item.note = exercise.optString(noteKey, "");
                    unit.addItem(item);
                }
                // A block with no items is not added, so the day stays without blocks for an empty
                // array.
                if (!unit.getItems().isEmpty()) {
                    day.addUnit(unit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a day from one JSON object. Every exception, including the declared
         * JSONException, is caught and printed, and null is returned, so callers must handle a
         * null day.
         */
        public final PlanDay parse(JSONObject jsonObject, int planType, int week, int dayOfWeek) throws JSONException {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            try {
                String exercisesKey = StringDecoder.decode("", "");
                JSONArray exercisesArray = jsonObject.optJSONArray(exercisesKey);
                PlanDay plan = createEmpty(planType, week, dayOfWeek);
                // The flat exercise array takes priority; the typed-block array is only read when
                // it is absent.
                if (exercisesArray != null) {
                    parseExercises(exercisesArray, plan);
                } else {
                    String unitsKey = StringDecoder.decode("", "");
                    JSONArray unitArray = jsonObject.optJSONArray(unitsKey);
                    if (unitArray != null) {
                        int unitCount = unitArray.length();
                        for (int i = 0; i < unitCount; i++) {
                            JSONObject unitObject = unitArray.getJSONObject(i);
                            String typeKey = StringDecoder.decode("", "");
                            // The block type and the items array are required (getInt and
                            // getJSONArray throw). The repeat count defaults to 2 and the name has
                            // a default.
                            int type = unitObject.getInt(typeKey);
                            String repeatsKey = StringDecoder.decode("", "");
                            int repeats = unitObject.optInt(repeatsKey, 2);
                            String nameKey = StringDecoder.decode("", "");
                            String defaultName = StringDecoder.decode("", "");
                            String unitName = unitObject.optString(nameKey, defaultName);
                            Intrinsics.checkNotNull(unitName);
                            PlanBlock block = new PlanBlock(type, repeats, unitName);
                            String itemsKey = StringDecoder.decode("", "");
                            JSONArray unitItems = unitObject.getJSONArray(itemsKey);
                            int itemCount = unitItems.length();
                            for (int j = 0; j < itemCount; j++) {
                                JSONObject itemObject = unitItems.getJSONObject(j);
                                String itemTypeKey = StringDecoder.decode("", "");
                                int itemType = itemObject.optInt(itemTypeKey);
                                String itemDurationKey = StringDecoder.decode("", "");
                                // The duration is read as whole minutes and multiplied in int
                                // arithmetic, so values above 35,791 minutes wrap past
                                // Integer.MAX_VALUE milliseconds.
                                int durationMin = itemObject.optInt(itemDurationKey);
                                String itemZoneKey = StringDecoder.decode("", "");
                                int itemZone = itemObject.optInt(itemZoneKey, 0);
                                PlanItem variant = new PlanItem(itemType);
                                variant.durationMs = durationMin * 60 * 1000;
                                variant.zone = itemZone;
                                // Each item takes its block's name as its description.
                                variant.setDescription(unitName);
                                String speedKey = StringDecoder.decode("", "");
                                if (itemObject.has(speedKey)) {
                                    String speedValueKey = StringDecoder.decode("", "");
                                    double speed = itemObject.optDouble(speedValueKey);
                                    variant.setSpeed(speed);
                                }
                                String distanceKey = StringDecoder.decode("", "");
                                if (itemObject.has(distanceKey)) {
                                    // a numeric value is read directly, any other text is parsed
                                    try {
                                        boolean numeric = false;
                                        // A JSON null for the distance skips the number test and
                                        // goes to the text fallback.
                                        if (!itemObject.isNull(distanceKey)) {
                                            String distanceText = itemObject.optString(distanceKey);
                                            String numberPattern = StringDecoder.decode("", "");
                                            numeric = new Regex(numberPattern).matches(distanceText);
                                        }
                                        if (numeric) {
                                            variant.setDistance(itemObject.optDouble(distanceKey));
                                        } else {
                                            // The text fallback reads its own key. An empty result
                                            // or one equal to the marker leaves the distance
                                            // unset, text that cannot be parsed sets 0, and any
                                            // other exception in this section also sets 0.
                                            String fallbackKey = StringDecoder.decode("", "");
                                            String fallbackDefault = StringDecoder.decode("", "");
                                            String distanceStr = itemObject.optString(fallbackKey, fallbackDefault);
                                            Intrinsics.checkNotNull(distanceStr);
                                            if (distanceStr.length() > 0) {
                                                String emptyMarker = StringDecoder.decode("", "");
                                                if (!Intrinsics.areEqual(distanceStr, emptyMarker)) {
                                                    try {
                                                        double distance = Double.parseDouble(distanceStr);
                                                        variant.setDistance(distance);
                                                    } catch (NumberFormatException e) {
                                                        variant.setDistance(0.0d);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        variant.setDistance(0.0d);
                                    }
                                }
                                String noteKey = StringDecoder.decode("", "");
                                if (itemObject.has(noteKey)) {
                                    // Read only when the key is present, so items without it keep
                                    // their existing note.
                                    variant.note = itemObject.getString(noteKey);
                                }
                                block.addItem(variant);
                            }
                            plan.addUnit(block);
                        }
                    }
                }
                String statusKey = StringDecoder.decode("", "");
                // Each piece of metadata is applied only when its key is present; otherwise the
                // day keeps its defaults.
                if (jsonObject.has(statusKey)) {
                    String statusValueKey = StringDecoder.decode("", "");
                    int status = jsonObject.optInt(statusValueKey);
                    plan.setStatus(status);
                }
                String sequenceKey = StringDecoder.decode("", "");
                if (jsonObject.has(sequenceKey)) {
                    String sequenceValueKey = StringDecoder.decode("", "");
                    int sequence = jsonObject.optInt(sequenceValueKey);
                    plan.setSequence(sequence);
                }
                String intensityKey = StringDecoder.decode("", "");
                if (jsonObject.has(intensityKey)) {
                    String intensityValueKey = StringDecoder.decode("", "");
                    int intensity = jsonObject.optInt(intensityValueKey);
                    plan.setIntensity(intensity);
                }
                String labelKey = StringDecoder.decode("", "");
                if (jsonObject.has(labelKey)) {
                    String labelValueKey = StringDecoder.decode("", "");
                    String label = jsonObject.optString(labelValueKey);
                    plan.setLabel(label);
                }
                // Needed because the label is set after the blocks were added, and the label
                // changes how item types map to zone slots during recalculation.
                plan.recalculateZones();
                return plan;
            } catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
        }

        /**
         * Returns a day with no blocks and zero totals; this is the starting point for both
         * parsing paths.
         */
        public final PlanDay createEmpty(int planType, int week, int dayOfWeek) {
            return new PlanDay(planType, week, dayOfWeek);
        }
    }
}

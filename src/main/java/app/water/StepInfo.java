/*
 * Holds one day of step counts and walking milliseconds in two 24-slot hour arrays, along with an
 * update time, a body weight with its timestamp, and a calorie total derived from the hours. Every
 * change to the hours runs computeCalorie, which asks RunMetrics hour by hour, so calories stay 0
 * without a context. A record moves in and out either as a JSON array (the constructor and
 * toJsonString) or as a semicolon string (serialize and fromBaseString). Two copies of the same
 * day are reconciled with mergeFrom.
 */
package app.water;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.lorlavel.RunMetrics;
import app.pedometer.DateUtils;

/**
 * One day of counted steps: steps and walking time per hour of the day, keyed by the integer
 * date (yyyyMMdd). Stored as JSON in the pedometer table and as a comma-free string in
 * preferences.
 */
public class StepInfo implements Cloneable {
    public long id;
    public long date;
    private Context context;
    /**
     * The index is the hour of day, 0 to 23, and hourMillis uses the same indexing.
     */
    private int[] hourSteps = new int[24];
    private long[] hourMillis = new long[24];
    /**
     * addSteps sets this to the sample's time, while setHourSteps sets it to the current clock.
     */
    private long updateTime;
    private float weight;
    private long weightTime;
    /**
     * Never set directly; it is recomputed from the hour arrays after every change to them.
     */
    private double calorie;

    public StepInfo(Context context, long timeMillis) {
        this(context, -1L, DateUtils.toDateIntFromMillis(timeMillis), null);
    }

    public StepInfo(Context context, long id, long date) {
        this(context, id, date, null);
    }

    public StepInfo(Context context, long id, long date, JSONArray info) {
        // Only the application context is kept, and a null context leaves calorie at 0.
        this.context = context != null ? context.getApplicationContext() : null;
        this.id = id;
        this.date = date;
        // The expected layout is [hour steps, hour millis, updateTime, weight, weightTime].
        // Missing entries read as 0 through the opt getters, so a short array still builds a
        // record.
        if (info != null) {
            JSONArray steps = info.optJSONArray(0);
            JSONArray millis = info.optJSONArray(1);
            for (int h = 0; h < 24; h++) {
                if (steps != null) hourSteps[h] = steps.optInt(h);
                if (millis != null) hourMillis[h] = millis.optLong(h);
            }
            updateTime = info.optLong(2);
            weight = (float) info.optDouble(3, 0.0d);
            weightTime = info.optLong(4);
        }
        computeCalorie();
    }

    /** Reads the form written by serialize; null when it does not parse. */
    public static StepInfo fromBaseString(Context context, String base, long date) {
        // The string "1000;60.5;900;10:5000|…" gives updateTime 1000, weight 60.5, weightTime 900,
        // and hour 0 with 10 steps over 5000 ms. Fewer than 24 pairs leave the remaining hours at
        // 0. A null string, a missing part or a bad number ends in the catch and returns null.
        try {
            String[] parts = base.split(";");
            StepInfo info = new StepInfo(context, -1L, date, null);
            info.updateTime = Long.parseLong(parts[0]);
            info.weight = Float.parseFloat(parts[1]);
            info.weightTime = Long.parseLong(parts[2]);
            String[] hours = parts[3].split("\\|");
            for (int h = 0; h < 24 && h < hours.length; h++) {
                String[] pair = hours[h].split(":");
                info.hourSteps[h] = Integer.parseInt(pair[0]);
                info.hourMillis[h] = Long.parseLong(pair[1]);
            }
            info.computeCalorie();
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static StepInfo parse(Context context, String base, long date) {
        return fromBaseString(context, base, date);
    }

    public String serialize() {
        StringBuilder sb = new StringBuilder(256);
        // The float is written in its default text form, which Float.parseFloat reads back, so
        // this output round-trips through fromBaseString.
        sb.append(updateTime).append(';').append(weight).append(';').append(weightTime).append(';');
        for (int h = 0; h < 24; h++) {
            if (h > 0) sb.append('|');
            sb.append(hourSteps[h]).append(':').append(hourMillis[h]);
        }
        return sb.toString();
    }

    public String toJsonString() {
        try {
            JSONArray array = new JSONArray();
            JSONArray steps = new JSONArray();
            JSONArray millis = new JSONArray();
            for (int h = 0; h < 24; h++) {
                steps.put(hourSteps[h]);
                millis.put(hourMillis[h]);
            }
            array.put(steps);
            array.put(millis);
            array.put(updateTime);
            // JSONArray.put(double) throws JSONException for NaN or infinite values, which is the
            // case that returns null here.
            array.put((double) weight);
            array.put(weightTime);
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds steps taken over ms milliseconds at timeMillis to that hour. Returns false, and adds
     * nothing, when timeMillis falls on another day than this record.
     */
    public boolean addSteps(Context context, long timeMillis, int steps, int ms) {
        // The check uses the same yyyyMMdd integer as date, so a sample just after midnight is
        // refused and needs another day's record.
        if (DateUtils.toDateIntFromMillis(timeMillis) != date) {
            return false;
        }
        // A call with zero steps and zero ms still returns true but leaves updateTime and calorie
        // unchanged.
        if (steps != 0 || ms != 0) {
            int hour = DateUtils.hourOfDay(timeMillis);
            hourSteps[hour] += steps;
            hourMillis[hour] += ms;
            updateTime = timeMillis;
            computeCalorie();
        }
        return true;
    }

    public boolean update(Context context, long timeMillis, int steps, int ms) {
        return addSteps(context, timeMillis, steps, ms);
    }

    public void setHourSteps(Context context, int hour, int steps) {
        // Out-of-range hours are ignored silently, and the hour's milliseconds are left unchanged.
        if (hour < 0 || hour > 23) {
            return;
        }
        hourSteps[hour] = steps;
        updateTime = System.currentTimeMillis();
        computeCalorie();
    }

    /** Keeps, hour by hour, whichever record counted more steps. */
    public void mergeFrom(StepInfo other) {
        // Dates are not compared, so the other record is expected to cover the same day.
        if (other == null || other == this) {
            return;
        }
        for (int h = 0; h < 24; h++) {
            // A strictly greater step count wins, and its milliseconds come with it. For example,
            // 100 steps over 60,000 ms against 150 steps over 50,000 ms becomes 150 over 50,000; a
            // tie keeps this record's values.
            if (other.hourSteps[h] > hourSteps[h]) {
                hourSteps[h] = other.hourSteps[h];
                hourMillis[h] = other.hourMillis[h];
            }
        }
        updateTime = Math.max(updateTime, other.updateTime);
        // The weight follows whichever record stamped it later, and equal times keep this record's
        // weight.
        if (other.weightTime > weightTime) {
            weight = other.weight;
            weightTime = other.weightTime;
        }
        computeCalorie();
    }

    public void mergeFrom(Context context, StepInfo other) {
        mergeFrom(other);
    }

    public void reloadConfig(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        computeCalorie();
    }

    private void computeCalorie() {
        double total = 0.0d;
        if (context != null) {
            RunMetrics metrics = RunMetrics.getInstance(context);
            for (int h = 0; h < 24; h++) {
                // Each hour's milliseconds are truncated to whole seconds, so 59,999 ms counts as
                // 59 s.
                total += metrics.computeRunResult(hourSteps[h], (int) (hourMillis[h] / 1000)).calories;
            }
        }
        calorie = total;
    }

    public int getStepCount() {
        int sum = 0;
        for (int s : hourSteps) {
            sum += s;
        }
        return sum;
    }

    public int getSteps() {
        return getStepCount();
    }

    public int getTotalSteps() {
        return getStepCount();
    }

    public int total() {
        return getStepCount();
    }

    public int getSeconds() {
        long sum = 0;
        for (long ms : hourMillis) {
            sum += ms;
        }
        // The hours are summed before dividing, so two hours of 1,500 ms give 3 s here, while
        // computeCalorie counts 1 s for each.
        return (int) (sum / 1000);
    }

    public double getCalorie() {
        return calorie;
    }

    public double getCalories() {
        return calorie;
    }

    public boolean isValid() {
        // A valid date with no steps still counts as invalid.
        return date > 0 && getStepCount() > 0;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public float getWeight() {
        return weight;
    }

    public long getWeightTime() {
        return weightTime;
    }

    public void setWeight(float weight, long weightTime) {
        this.weight = weight;
        this.weightTime = weightTime;
    }

    public void updateWeight(float weight, boolean force) {
        // The float comparison is exact, so an unchanged weight gets a new time only when force is
        // true.
        if (force || this.weight != weight) {
            this.weight = weight;
            this.weightTime = System.currentTimeMillis();
        }
    }

    public String toStepString() {
        return date + ":" + getStepCount() + " steps, " + getSeconds() + " s, update " + updateTime;
    }

    public String toLogString() {
        return String.format(Locale.ENGLISH, "date %d steps %d seconds %d calorie %.2f", date, getStepCount(), getSeconds(), calorie);
    }

    public String getDetailLog() {
        return toLogString() + " hours " + Arrays.toString(hourSteps);
    }

    @Override
    public StepInfo clone() {
        try {
            StepInfo copy = (StepInfo) super.clone();
            // The arrays are copied so the clone's hours change on their own; the context and
            // scalar fields are copied as they are.
            copy.hourSteps = hourSteps.clone();
            copy.hourMillis = hourMillis.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StepInfo)) return false;
        StepInfo other = (StepInfo) o;
        // Compares only date and the two hour arrays, ignoring id, weight, update time and
        // calorie; hashCode uses the same fields.
        return date == other.date && Arrays.equals(hourSteps, other.hourSteps)
                && Arrays.equals(hourMillis, other.hourMillis);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Long.hashCode(date) + Arrays.hashCode(hourSteps)) + Arrays.hashCode(hourMillis);
    }
}

/*
 * Holds the mutable counters, timestamps and scores of one level run, plus a TrackStats whose
 * values feed the derived mod, bonus and total getters. Several fields use sentinels: lastMark,
 * bestMark and wait start at -1 and delay at -10, so 0 stays a real value. reset returns the
 * object to those starting values and resets the TrackStats, but leaves startedAt and progress
 * unchanged.
 */
package app.history;

import app.track.TrackRecorder.TrackStats;

/**
 * 关卡执行状态的可变字段。
 */
public final class LevelState {
    private long totalTime;
    private long bonusTime;
    private long hintTime;
    private long pauseTime;
    private long lastTime;
    private long startedAt;
    private long lastMark;
    private int count;
    private long delay;
    private int stars;
    private int errors;
    /**
     * Owned for the object's lifetime; getModifiers hands out this same instance, so changes made
     * through it show in every derived getter.
     */
    private final TrackStats modifiers = new TrackStats();
    private float accuracy;
    private float power;
    private float speed;
    private float ratio;
    private float progress;
    private long bestMark;
    private long wait;
    private int flags;

    /**
     * Sets the sentinel starting values; all other fields start at Java's zero defaults.
     */
    public LevelState() {
        this.lastMark = -1L;
        this.bestMark = -1L;
        this.delay = -10L;
        this.wait = -1L;
    }

    /**
     * Keep these values in step with the constructor so a reset run starts from the same
     * sentinels; startedAt and progress are not touched.
     */
    public void reset() {
        totalTime = 0L;
        bonusTime = 0L;
        hintTime = 0L;
        pauseTime = 0L;
        lastTime = 0L;
        ratio = 0F;
        speed = 0F;
        accuracy = 0F;
        power = 0F;
        count = 0;
        stars = 0;
        errors = 0;
        modifiers.reset();
        lastMark = -1L;
        bestMark = -1L;
        flags = 0;
        delay = -10L;
        wait = -1L;
    }

    public void setLastTime(long time) {
        this.lastTime = time;
    }
    public long getLastTime() {
        return lastTime;
    }

    public void setPauseTime(long time) {
        this.pauseTime = time;
    }
    public long getPauseTime() {
        return pauseTime;
    }

    public void setHintTime(long time) {
        this.hintTime = time;
    }
    public long getHintTime() {
        return hintTime;
    }

    public void setBonusTime(long time) {
        this.bonusTime = time;
    }
    public long getBonusTime() {
        return bonusTime;
    }

    public void setTotalTime(long time) {
        this.totalTime = time;
    }
    public long getTotalTime() {
        return totalTime;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return count;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
    public long getDelay() {
        return delay;
    }

    public void setWait(long wait) {
        this.wait = wait;
    }
    public long getWait() {
        return wait;
    }
    /**
     * Restores the -1 sentinel used by the constructor and reset.
     */
    public void clearWait() {
        this.wait = -1L;
    }

    public void setStartedAt(long time) {
        this.startedAt = time;
    }
    public long getStartedAt() {
        return startedAt;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
    public int getFlags() {
        return flags;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
    public float getProgress() {
        return progress;
    }

    public void setLastMark(long mark) {
        this.lastMark = mark;
    }
    public long getLastMark() {
        return lastMark;
    }

    public void setBestMark(long mark) {
        this.bestMark = mark;
    }
    public long getBestMark() {
        return bestMark;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
    public float getAccuracy() {
        return accuracy;
    }

    /**
     * The mod and bonus parts come from the TrackStats minimum speed and minimum altitude; the
     * total is their sum.
     */
    public float getModAccuracy() {
        return modifiers.getMinSpeed();
    }
    public float getAccuracyBonus() {
        return modifiers.getMinAltitude();
    }
    public float getTotalAccuracy() {
        return modifiers.getMinSpeed() + modifiers.getMinAltitude();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    public float getSpeed() {
        return speed;
    }

    /**
     * Same pattern with the maxima: maximum speed plus maximum altitude.
     */
    public float getModSpeed() {
        return modifiers.getMaxSpeed();
    }
    public float getSpeedBonus() {
        return modifiers.getMaxAltitude();
    }
    public float getTotalSpeed() {
        return modifiers.getMaxSpeed() + modifiers.getMaxAltitude();
    }

    /**
     * Only the start time is exposed alone; the total adds the end time to it.
     */
    public long getDelayBonus() {
        return modifiers.getStartTime();
    }
    public long getTotalDelay() {
        return modifiers.getEndTime() + modifiers.getStartTime();
    }

    public void setPower(float power) {
        this.power = power;
    }
    public float getPower() {
        return power;
    }

    /**
     * Descent is the mod part and ascent the bonus; the total adds both.
     */
    public float getModPower() {
        return modifiers.getDescent();
    }
    public float getPowerBonus() {
        return modifiers.getAscent();
    }
    public float getTotalPower() {
        return modifiers.getDescent() + modifiers.getAscent();
    }

    public void setStars(int stars) {
        this.stars = stars;
    }
    public int getStars() {
        return stars;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }
    public int getErrors() {
        return errors;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
    public float getRatio() {
        return ratio;
    }

    /**
     * Returns the live final instance held by this object.
     */
    public TrackStats getModifiers() {
        return modifiers;
    }
}

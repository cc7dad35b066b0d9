/*
 * Mutable record of one run's summary figures: speeds, distance, paces, start, pause and elapsed
 * times, climb, descent, calories, heart rate, cadence and power. Each of its fifteen fields has a
 * final getter and setter that only store or return the value, so nothing is derived or validated
 * here. Callers that change one figure, such as avgSpeed, must update related ones such as
 * averagePace themselves.
 */
package app.model;

/**
 * 运动数据
 */
public final class RunStats {

    //最大速度
    private float maxSpeed;
    //最小速度
    private float minSpeed;
    //平均速度
    private float avgSpeed;
    //总里程
    private float totalDistance;
    //平均配速
    private float averagePace;
    //最快配速
    private float bestPace;

    //开始时间
    private long startTimeMillis;
    //暂停时间
    private long pauseTimeMillis;
    //运动时间
    private long elapsedMillis;
    //爬升
    private float climb;
    //下降
    private float descent;
    //卡路里
    private float calories;

    //心率
    private float heartRate;
    //步频
    private float cadence;
    //功率
    private float power;


    /**
     * The value is stored as given and is not compared with minSpeed or avgSpeed, so keeping them
     * in order is the caller's job.
     */
    public final void setMaxSpeed(float value) {
        this.maxSpeed = value;
    }

    public final void setHeartRate(float value) {
        this.heartRate = value;
    }

    public final void setClimb(float value) {
        this.climb = value;
    }

    /**
     * startTimeMillis, pauseTimeMillis and elapsedMillis are independent fields, and none is
     * computed from the others.
     */
    public final void setStartTimeMillis(long millis) {
        this.startTimeMillis = millis;
    }

    /**
     * bestPace and averagePace are stored apart from the speed fields and are never converted from
     * them.
     */
    public final float getBestPace() {
        return this.bestPace;
    }

    public final float getAvgSpeed() {
        return this.avgSpeed;
    }

    public final float getPower() {
        return this.power;
    }

    public final float getCalories() {
        return this.calories;
    }

    public final long getElapsedMillis() {
        return this.elapsedMillis;
    }

    public final float getAveragePace() {
        return this.averagePace;
    }

    public final float getMinSpeed() {
        return this.minSpeed;
    }

    public final float getCadence() {
        return this.cadence;
    }

    public final float getDescent() {
        return this.descent;
    }

    public final long getPauseTimeMillis() {
        return this.pauseTimeMillis;
    }

    public final float getTotalDistance() {
        return this.totalDistance;
    }

    public final float getMaxSpeed() {
        return this.maxSpeed;
    }

    public final float getHeartRate() {
        return this.heartRate;
    }

    public final float getClimb() {
        return this.climb;
    }

    public final long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    public final void setBestPace(float value) {
        this.bestPace = value;
    }

    public final void setAvgSpeed(float value) {
        this.avgSpeed = value;
    }

    public final void setPower(float value) {
        this.power = value;
    }

    public final void setCalories(float value) {
        this.calories = value;
    }

    public final void setElapsedMillis(long millis) {
        this.elapsedMillis = millis;
    }

    public final void setAveragePace(float value) {
        this.averagePace = value;
    }

    public final void setMinSpeed(float value) {
        this.minSpeed = value;
    }

    public final void setCadence(float value) {
        this.cadence = value;
    }

    /**
     * descent is kept apart from climb, and neither is netted against the other.
     */
    public final void setDescent(float value) {
        this.descent = value;
    }

    public final void setPauseTimeMillis(long millis) {
        this.pauseTimeMillis = millis;
    }

    public final void setTotalDistance(float value) {
        this.totalDistance = value;
    }
}

/*
 * Mutable holder for one movement reading: a millisecond timestamp plus float distance, speed and
 * altitude, read and written through final getters and setters.
 */
package app.model;

/**
 * 运动数据
 */
public final class MovementSample {

    //时间
    private long timestampMillis;
    //距离
    private float distance;
    //速度
    private float speed;
    //海拔
    private float altitude;


    public final float getDistance() {
        return this.distance;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final long getTimestampMillis() {
        return this.timestampMillis;
    }

    public final float getAltitude() {
        return this.altitude;
    }

    public final void setDistance(float value) {
        this.distance = value;
    }

    public final void setSpeed(float value) {
        this.speed = value;
    }

    /**
     * Stores the value as given with no range or order check, so readings are not forced into time
     * order.
     */
    public final void setTimestampMillis(long millis) {
        this.timestampMillis = millis;
    }

    public final void setAltitude(float value) {
        this.altitude = value;
    }
}

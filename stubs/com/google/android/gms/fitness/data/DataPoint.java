// Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final Map<Field, Value> values = new HashMap<>();
    private long timestampNanos;
    private long startNanos;
    private long endNanos;

    DataPoint() {
    }

    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        this.timestampNanos = unit.toNanos(timestamp);
        return this;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        this.startNanos = unit.toNanos(startTime);
        this.endNanos = unit.toNanos(endTime);
        return this;
    }

    public Value getValue(Field field) {
        // Any field gets a new Value on first use; the real class rejects fields not in its data
        // type.
        Value value = values.get(field);
        if (value == null) {
            value = new Value();
            values.put(field, value);
        }
        return value;
    }

    @Override
    public String toString() {
        return "DataPoint{" + values.size() + " values @" + startNanos + "-" + endNanos + ", " + timestampNanos + "}";
    }
}

// Stand-in for com.google.android.gms.fitness.data.DataType (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }
}

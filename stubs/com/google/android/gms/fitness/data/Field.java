// Stand-in for com.google.android.gms.fitness.data.Field (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_DISTANCE = new Field("distance");

    private final String name;

    private Field(String name) {
        this.name = name;
    }
}

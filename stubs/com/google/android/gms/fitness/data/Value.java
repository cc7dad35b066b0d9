// Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

public final class Value {
    private float value;

    public void setFloat(float value) {
        this.value = value;
    }
}

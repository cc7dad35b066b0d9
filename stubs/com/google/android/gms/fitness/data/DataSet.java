// Stand-in for com.google.android.gms.fitness.data.DataSet (play-services-fitness is not served).
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
    private final DataSource dataSource;
    private final List<DataPoint> dataPoints = new ArrayList<>();

    private DataSet(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static DataSet create(DataSource dataSource) {
        return new DataSet(dataSource);
    }

    public DataPoint createDataPoint() {
        return new DataPoint();
    }

    public void add(DataPoint dataPoint) {
        // Points are stored unchecked; the real add throws on a point that fails validation.
        dataPoints.add(dataPoint);
    }
}

// Stand-in for MPAndroidChart's LineData: the data sets a line chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of line data sets that skips nulls.
 */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}

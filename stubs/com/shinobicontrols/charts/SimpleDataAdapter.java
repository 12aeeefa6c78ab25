/*
 * Stand-in for the Shinobi chart library's SimpleDataAdapter (the library is not served): the data
 * points of one series, in the order they were added, which is the order ChartView joins them.
 */
package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.List;

public class SimpleDataAdapter<Tx, Ty> {
    private final List<DataPoint<Tx, Ty>> points = new ArrayList<>();

    public void add(DataPoint<Tx, Ty> point) {
        points.add(point);
    }

    public DataPoint<Tx, Ty> get(int index) {
        return points.get(index);
    }

    public int size() {
        return points.size();
    }
}

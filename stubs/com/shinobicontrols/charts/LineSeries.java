/*
 * Stand-in for the Shinobi chart library's LineSeries (the library is not served): a data adapter
 * drawn by ChartView as one line in its style.
 */
package com.shinobicontrols.charts;

public class LineSeries {
    private final LineSeriesStyle style = new LineSeriesStyle();
    SimpleDataAdapter<?, ?> dataAdapter = new SimpleDataAdapter<>();

    public LineSeriesStyle getStyle() {
        return style;
    }

    public void setDataAdapter(SimpleDataAdapter<?, ?> dataAdapter) {
        this.dataAdapter = dataAdapter;
    }
}

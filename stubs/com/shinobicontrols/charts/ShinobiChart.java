/*
 * Stand-in for the Shinobi chart library's ShinobiChart (the library is not served): keeps the
 * style, axes and line series it is given; its ChartView draws them.
 */
package com.shinobicontrols.charts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShinobiChart {
    private final ChartView view;
    private final ChartStyle style = new ChartStyle();
    private final List<LineSeries> series = new ArrayList<>();
    private String licenseKey;
    Axis xAxis;
    Axis yAxis;

    ShinobiChart(ChartView view) {
        this.view = view;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public ChartStyle getStyle() {
        return style;
    }

    /**
     * The series in the order they were added; a read-only view that follows later changes.
     */
    public List<LineSeries> getSeries() {
        return Collections.unmodifiableList(series);
    }

    public void addSeries(LineSeries lineSeries) {
        series.add(lineSeries);
        view.invalidate();
    }

    public void removeSeries(LineSeries lineSeries) {
        series.remove(lineSeries);
        view.invalidate();
    }

    public void setXAxis(Axis axis) {
        xAxis = axis;
        view.invalidate();
    }

    public void setYAxis(Axis axis) {
        yAxis = axis;
        view.invalidate();
    }
}

/*
 * Stand-in for the Shinobi chart library's Axis (the library is not served): the style, title and
 * default range of one chart axis, and the major tick positions and labels ChartView draws.
 */
package com.shinobicontrols.charts;

import java.util.Date;

public abstract class Axis {
    private final AxisStyle style = new AxisStyle();
    String title;
    Range defaultRange;

    public AxisStyle getStyle() {
        return style;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDefaultRange(Range range) {
        defaultRange = range;
    }

    /**
     * The plotted number for a data value: milliseconds for a Date, the value for a Number.
     */
    static double toDouble(Object value) {
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return ((Number) value).doubleValue();
    }

    abstract double[] majorTicks(double min, double max);

    abstract String label(double value);
}

/*
 * Stand-in for the Shinobi chart library's Range (the library is not served): the span an axis
 * shows, held as the numbers ChartView plots with (milliseconds for dates).
 */
package com.shinobicontrols.charts;

public abstract class Range {
    final double min;
    final double max;

    Range(double min, double max) {
        this.min = min;
        this.max = max;
    }
}

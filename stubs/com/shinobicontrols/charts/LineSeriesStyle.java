/*
 * Stand-in for the Shinobi chart library's LineSeriesStyle (the library is not served): the
 * colour and width (pixels) of a line series, and its point style.
 */
package com.shinobicontrols.charts;

import android.graphics.Color;

public class LineSeriesStyle {
    int lineColor = Color.BLACK;
    float lineWidth = 1;
    PointStyle pointStyle = new PointStyle();

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }
}

/*
 * Stand-in for the Shinobi chart library's AxisStyle (the library is not served): the axis line
 * and the gridline, tick and title styles ChartView draws the axis with.
 */
package com.shinobicontrols.charts;

import android.graphics.Color;

public class AxisStyle {
    int lineColor = Color.BLACK;
    float lineWidth = 1;
    GridlineStyle gridlineStyle = new GridlineStyle();
    TickStyle tickStyle = new TickStyle();
    AxisTitleStyle titleStyle = new AxisTitleStyle();

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setGridlineStyle(GridlineStyle style) {
        gridlineStyle = style;
    }

    public void setTickStyle(TickStyle style) {
        tickStyle = style;
    }

    public void setTitleStyle(AxisTitleStyle style) {
        titleStyle = style;
    }
}

/*
 * Stand-in for the Shinobi chart library's ChartStyle (the library is not served): the colours
 * ChartView fills behind the chart, the canvas and the plot area.
 */
package com.shinobicontrols.charts;

import android.graphics.Color;

public class ChartStyle {
    int backgroundColor = Color.WHITE;
    int canvasBackgroundColor = Color.WHITE;
    int plotAreaBackgroundColor = Color.TRANSPARENT;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setCanvasBackgroundColor(int color) {
        canvasBackgroundColor = color;
    }

    public void setPlotAreaBackgroundColor(int color) {
        plotAreaBackgroundColor = color;
    }
}

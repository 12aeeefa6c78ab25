/*
 * Stand-in for the Shinobi chart library's GridlineStyle (the library is not served): whether
 * ChartView draws a gridline at each major tick, and in which colour.
 */
package com.shinobicontrols.charts;

import android.graphics.Color;

public class GridlineStyle {
    int lineColor = Color.LTGRAY;
    boolean gridlinesShown = false;

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setGridlinesShown(boolean shown) {
        gridlinesShown = shown;
    }
}

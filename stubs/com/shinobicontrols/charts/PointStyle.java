/*
 * Stand-in for the Shinobi chart library's PointStyle (the library is not served): whether
 * ChartView marks each data point of a line, with what colours and radius (pixels).
 */
package com.shinobicontrols.charts;

import android.graphics.Color;

public class PointStyle {
    boolean pointsShown = false;
    int color = Color.BLACK;
    int innerColor = Color.BLACK;
    float radius = 3;

    public void setPointsShown(boolean shown) {
        pointsShown = shown;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setInnerColor(int color) {
        innerColor = color;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}

/*
 * Stand-in for the Shinobi chart library's TickStyle (the library is not served): how ChartView
 * draws an axis' tick marks and their labels. Sizes are in pixels.
 */
package com.shinobicontrols.charts;

import android.graphics.Color;
import android.graphics.Typeface;

public class TickStyle {
    int labelColor = Color.BLACK;
    int lineColor = Color.BLACK;
    float lineWidth = 1;
    float lineLength = 6;
    boolean labelsShown = true;
    boolean majorTicksShown = true;
    boolean minorTicksShown = false;
    Typeface labelTypeface = Typeface.DEFAULT;

    public void setLabelColor(int color) {
        labelColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setLineLength(float length) {
        lineLength = length;
    }

    public void setLabelsShown(boolean shown) {
        labelsShown = shown;
    }

    public void setMajorTicksShown(boolean shown) {
        majorTicksShown = shown;
    }

    public void setMinorTicksShown(boolean shown) {
        minorTicksShown = shown;
    }

    public void setLabelTypeface(Typeface typeface) {
        labelTypeface = typeface;
    }
}

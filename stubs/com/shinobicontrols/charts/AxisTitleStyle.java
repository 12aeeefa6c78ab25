/*
 * Stand-in for the Shinobi chart library's AxisTitleStyle (the library is not served): how
 * ChartView draws an axis title. Text size is in sp, padding and margin in pixels; a text size of
 * 0 draws no title.
 */
package com.shinobicontrols.charts;

import android.graphics.Typeface;

public class AxisTitleStyle {
    float padding = 4;
    float margin = 4;
    float textSize = 12;
    Typeface typeface = Typeface.DEFAULT;

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}

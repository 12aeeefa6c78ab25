/*
 * Stand-in for the Shinobi chart library's NumberAxis (the library is not served): a value axis
 * with about five major ticks on round numbers.
 */
package com.shinobicontrols.charts;

import java.text.DecimalFormat;

public class NumberAxis extends Axis {

    public NumberAxis() {
    }

    @Override
    double[] majorTicks(double min, double max) {
        double raw = (max - min) / 5;
        if (!(raw > 0)) {
            return new double[]{min};
        }
        // round the step to 1, 2 or 5 times a power of ten
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = magnitude * 10;
        if (raw <= magnitude) {
            step = magnitude;
        } else if (raw <= 2 * magnitude) {
            step = 2 * magnitude;
        } else if (raw <= 5 * magnitude) {
            step = 5 * magnitude;
        }
        double first = Math.ceil(min / step) * step;
        int count = (int) Math.floor((max - first) / step) + 1;
        double[] ticks = new double[Math.max(0, count)];
        for (int i = 0; i < ticks.length; i++) {
            ticks[i] = first + i * step;
        }
        return ticks;
    }

    @Override
    String label(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}

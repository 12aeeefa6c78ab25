/*
 * Stand-in for the Shinobi chart library's DateTimeAxis (the library is not served): a time axis
 * whose major ticks fall every given DateFrequency (or on whole days or hours chosen from the
 * span) and are labelled with the given format.
 */
package com.shinobicontrols.charts;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeAxis extends Axis {
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;

    private DateFormat labelFormat = new SimpleDateFormat("d/MM");
    private DateFrequency majorTickFrequency;

    public void setLabelFormat(DateFormat labelFormat) {
        this.labelFormat = labelFormat;
    }

    public void setMajorTickFrequency(DateFrequency frequency) {
        majorTickFrequency = frequency;
    }

    @Override
    double[] majorTicks(double min, double max) {
        DateFrequency frequency = majorTickFrequency;
        if (frequency == null) {
            // at most about eight ticks: every 6 hours within two days, else whole days
            double span = max - min;
            if (span <= 2 * DAY) {
                frequency = new DateFrequency(6, DateFrequency.Denomination.HOURS);
            } else {
                frequency = new DateFrequency((int) Math.ceil(span / (7.0 * DAY)), DateFrequency.Denomination.DAYS);
            }
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis((long) min);
        frequency.truncate(calendar);
        while (calendar.getTimeInMillis() < min) {
            frequency.step(calendar);
        }
        List<Double> ticks = new ArrayList<>();
        while (calendar.getTimeInMillis() <= max && ticks.size() < 100) {
            ticks.add((double) calendar.getTimeInMillis());
            frequency.step(calendar);
        }
        double[] result = new double[ticks.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ticks.get(i);
        }
        return result;
    }

    @Override
    String label(double value) {
        return labelFormat.format(new Date((long) value));
    }
}

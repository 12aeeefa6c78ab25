/*
 * Stand-in for the Shinobi chart library's DateFrequency (the library is not served): the
 * calendar step between two major ticks of a DateTimeAxis, e.g. 6 HOURS or 1 MONTHS.
 */
package com.shinobicontrols.charts;

import java.util.Calendar;

public class DateFrequency {
    public enum Denomination {
        HOURS(Calendar.HOUR_OF_DAY), DAYS(Calendar.DAY_OF_MONTH), WEEKS(Calendar.WEEK_OF_YEAR), MONTHS(Calendar.MONTH);

        final int calendarField;

        Denomination(int calendarField) {
            this.calendarField = calendarField;
        }
    }

    private final int amount;
    private final Denomination denomination;

    public DateFrequency(int amount, Denomination denomination) {
        // a step of 0 would never move on
        this.amount = Math.max(1, amount);
        this.denomination = denomination;
    }

    /**
     * Moves the calendar back to the start of its hour, day or month, so ticks fall on whole
     * units.
     */
    void truncate(Calendar calendar) {
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        if (denomination != Denomination.HOURS) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
        }
        if (denomination == Denomination.MONTHS) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
    }

    void step(Calendar calendar) {
        calendar.add(denomination.calendarField, amount);
    }
}

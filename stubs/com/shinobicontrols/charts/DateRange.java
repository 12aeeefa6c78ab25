/*
 * Stand-in for the Shinobi chart library's DateRange (the library is not served): a span of time
 * for a DateTimeAxis.
 */
package com.shinobicontrols.charts;

import java.util.Date;

public class DateRange extends Range {
    public DateRange(Date min, Date max) {
        super(min.getTime(), max.getTime());
    }
}

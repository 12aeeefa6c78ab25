/*
 * Stand-in for the Shinobi chart library's NumberRange (the library is not served): a span of
 * values for a NumberAxis.
 */
package com.shinobicontrols.charts;

public class NumberRange extends Range {
    public NumberRange(Double min, Double max) {
        super(min, max);
    }
}

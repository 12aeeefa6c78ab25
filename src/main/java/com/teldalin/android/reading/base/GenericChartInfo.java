/*
 * Describes a chart as plain serializable data: title, legend and sizing flags, an x and a y axis,
 * and a list of series that callers append to in order. Axis subclasses carry a numeric range, a
 * date range or no range at all, and a date axis may also carry a label pattern and a time unit
 * with a step. createXAxis replaces the x axis with one of a fixed set of date windows chosen by
 * day count, reading the 24-hour setting and label strings through the Context passed to the
 * constructor. That Context is transient, so a deserialized instance has none for the windows that
 * read it.
 */
package com.teldalin.android.reading.base;

import android.content.Context;
import android.text.format.DateFormat;

import com.teldalin.android.R;
import com.teldalin.android.model.KeyValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class GenericChartInfo implements Serializable {
    private boolean matchParent;
    private boolean showLegend;
    private String title;

    private Axis xAxis;
    private Axis yAxis;

    /**
     * Starts empty and keeps insertion order; getSeries returns this same list, so changes a
     * caller makes to it show here.
     */
    private List<Series> series = new ArrayList<>();
    /**
     * Skipped by serialization; only createXAxis reads it, for the device's clock setting and the
     * axis label strings.
     */
    private transient Context ctx;

    public GenericChartInfo(Context ctx) {
        this.ctx = ctx;
    }

    public boolean isMatchParent() {
        return matchParent;
    }

    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public Axis getXAxis() {
        return xAxis;
    }

    public void setXAxis(Axis xAxis) {
        this.xAxis = xAxis;
    }

    public Axis getYAxis() {
        return yAxis;
    }

    public void setYAxis(Axis yAxis) {
        this.yAxis = yAxis;
    }

    /**
     * Empty base so the series list can hold any kind of series; LineSeries is the only kind
     * defined here.
     */
    public static class Series implements Serializable {
    }

    /**
     * One line of points as key/value pairs, with a legend label and a colour int; the list
     * reference is stored as given, not copied.
     */
    public static class LineSeries<S, T> extends Series {
        public final List<KeyValue<S, T>> seriesData;
        public final String label;
        public final int colour;

        public LineSeries(List<KeyValue<S, T>> seriesData, String label, int colour) {
            this.seriesData = seriesData;
            this.label = label;
            this.colour = colour;
        }
    }

    public List<Series> getSeries() {
        return series;
    }

    public void addSeries(Series newSeries) {
        series.add(newSeries);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class Axis implements Serializable {
        public String label;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Both bounds are kept as given; nothing here checks that min is below max.
     */
    public static class NumberAxis<T extends Number> extends Axis implements Serializable {
        public final T min;
        public final T max;

        public NumberAxis(T min, T max) {
            this.min = min;
            this.max = max;
        }
    }

    /**
     * Carries only the inherited label and no range.
     */
    public static class InvisibleAxis extends Axis implements Serializable {
    }

    public static class DateAxis extends Axis implements Serializable {
        public final Date min;
        public final Date max;
        public final String labelFormat;
        public final Frequency timeUnit;
        public final double freq;

        /**
         * Full form, which stores a time unit together with a numeric step such as HOURS with 6 in
         * the one-day window.
         */
        public DateAxis(Date min, Date max, String labelFormat, Frequency timeUnit, double freq) {
            this.min = min;
            this.max = max;
            this.labelFormat = labelFormat;
            this.timeUnit = timeUnit;
            this.freq = freq;
        }

        /**
         * Short form: a null timeUnit with freq 0 marks that no step was given.
         */
        public DateAxis(Date min, Date max, String labelFormat) {
            this.min = min;
            this.max = max;
            this.labelFormat = labelFormat;
            this.timeUnit = null;
            this.freq = 0;
        }
    }

    public enum Frequency {HOURS, DAYS, WEEKS, MONTHS}

    /**
     * Builds the window from the current time, with starts and ends snapped to midnight except the
     * one-day end. For 30, if today is day D the axis runs from midnight of D-30 to midnight of
     * D+4, labelled day/month. Any count other than 1, 7, 30, 60, 90, 180 or 365 throws and leaves
     * xAxis unchanged. Only the 1 and 365 windows set an axis label; the rest leave it null.
     */
    public void createXAxis(int days) {
        switch (days) {
            case 1:
                // Today only: from midnight to 23:59:59, with an hour pattern that follows the
                // device's 24-hour setting.
                long today = new DateTime().withTimeAtStartOfDay().getMillis();
                DateTime end = new DateTime().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
                String format;
                if (DateFormat.is24HourFormat(ctx)) {
                    format = "H";
                } else {
                    format = "h a";
                }
                xAxis = new DateAxis(new Date(today), new Date(end.getMillis()), format, Frequency.HOURS, 6);
                xAxis.setLabel(ctx.getString(R.string.hours));
                break;
            case 7:
                // Seven days counting today: midnight six days back to midnight tomorrow, so
                // readings taken today fall inside the range.
                long week = new DateTime().minusDays(6).withTimeAtStartOfDay().getMillis();
                long day = new DateTime().plusDays(1).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(week), new Date(day), "EEE");
                break;
            case 30:
                long month = new DateTime().minusDays(30).withTimeAtStartOfDay().getMillis();
                long fourDays = new DateTime().plusDays(4).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(month), new Date(fourDays), "d/MM");
                break;
            case 60:
                long twoMonths = new DateTime().minusDays(60).withTimeAtStartOfDay().getMillis();
                long eightDays = new DateTime().plusDays(8).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(twoMonths), new Date(eightDays), "d/MM", Frequency.WEEKS, 2);
                break;
            case 90:
                long threeMonths = new DateTime().minusDays(90).withTimeAtStartOfDay().getMillis();
                long tenDays = new DateTime().plusDays(10).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(threeMonths), new Date(tenDays), "d/MM", Frequency.DAYS, 20);
                break;
            case 180:
                long sixMonths = new DateTime().minusDays(180).withTimeAtStartOfDay().getMillis();
                long twentyDays = new DateTime().plusDays(20).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(sixMonths), new Date(twentyDays), "MMM", Frequency.MONTHS, 1);
                break;
            case 365:
                // Steps back by calendar months rather than days, so the window covers twelve
                // months whatever their lengths.
                long yearAgo = new DateTime().minusMonths(12).withTimeAtStartOfDay().getMillis();
                long thirtyDays = new DateTime().plusDays(30).withTimeAtStartOfDay().getMillis();
                xAxis = new DateAxis(new Date(yearAgo), new Date(thirtyDays), "MMMMM", Frequency.MONTHS, 1);
                xAxis.setLabel(ctx.getString(R.string.months));
                break;
            default:
                throw new IllegalArgumentException("days must be 7, 30, 60, 90, 180 or 365");
        }
    }
}

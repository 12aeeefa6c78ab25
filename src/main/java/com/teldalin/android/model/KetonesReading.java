/*
 * Models one ketone measurement held as a single units value. New readings get the user's ids, the
 * current time and a random web id. toContentValues and fromCursor keep the value in a units
 * column, and the chart methods return it against the reading's date.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.teldalin.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class KetonesReading extends BaseReading {
    @SerializedName("Units")
    @Expose
    private double units;

    public KetonesReading() {
    }

    /**
     * The result argument is stored as units.
     */
    public KetonesReading(User user, double result) {
        super();
        this.setUserDbId(user.getDbId());
        this.setUserWebId(user.getWebId());
        this.setDate(System.currentTimeMillis());
        this.setWebId(UUID.randomUUID().toString());
        this.units = result;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.KETONES;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("units", getUnits());
        return cv;
    }

    public static KetonesReading fromCursor(Cursor c) {
        KetonesReading r = fromCursor(new KetonesReading(), c);
        int colUnits = c.getColumnIndex("units");
        r.setUnits(c.getDouble(colUnits));
        return r;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesToGet, User user) {
        // Only index 0, KETONES, is valid; other indexes throw ArrayIndexOutOfBoundsException.
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case KETONES:
                dataPoint = new KeyValue<>(new Date(getDate()), getUnits());
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int seriesToGet, double maxValue, User user) {
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case KETONES:
                // Divided by maxValue unchecked, e.g. 1.5 over a maxValue of 3.0 gives 0.5.
                dataPoint = new KeyValue<>(new Date(getDate()), getUnits() / maxValue);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    public String getShareString(Context ctx, User user) {
        // The unit label comes from the user's blood unit, so user must be non-null here, unlike
        // getDataPoint, which ignores it.
        return String.format(ctx.getString(R.string.share_ketones),
                             String.valueOf(getUnits()),
                             ctx.getString(user.getBloodUnit().stringId));
    }

    public enum Series {
        KETONES;
    }
}

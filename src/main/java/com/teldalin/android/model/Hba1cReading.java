/*
 * Models one HbA1c result, stored in mmol/mol and converted to percent on read only when the given
 * user prefers that unit. New readings get the user's ids, the current time and a random web id.
 * toContentValues and fromCursor move the raw value through the result column, and the chart and
 * share methods all read it through getResult(user) so they follow the user's unit.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.teldalin.android.R;
import com.teldalin.android.utils.Conversion;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class Hba1cReading extends BaseReading {
    @SerializedName("Result")
    @Expose
    private double result;

    public Hba1cReading() {
    }

    public Hba1cReading(User user, double result) {
        super();
        this.setUserDbId(user.getDbId());
        this.setUserWebId(user.getWebId());
        this.setDate(System.currentTimeMillis());
        this.setWebId(UUID.randomUUID().toString());
        this.result = result;
    }

    // The stored value is in mmol/mol; it is converted only for users who prefer percent.
    public double getResult(User user) {
        // A null user, or any unit other than PERCENTAGE, returns the raw value unchanged.
        if (user != null && user.getHbA1cUnit() == User.HbA1cUnit.PERCENTAGE) {
            return Conversion.convertMmolToPercent(result);
        } else {
            return result;
        }
    }

    public void setResult(double result) {
        this.result = result;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.HBA1C;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        // Passing null skips the conversion, so the database holds mmol/mol whatever the user
        // prefers.
        cv.put("result", getResult(null));
        return cv;
    }

    public static Hba1cReading fromCursor(Cursor c) {
        Hba1cReading r = fromCursor(new Hba1cReading(), c);
        int colResult = c.getColumnIndex("result");
        r.setResult(c.getDouble(colResult));
        return r;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesToGet, User user) {
        // Series has one constant, so only index 0 is valid; other indexes throw
        // ArrayIndexOutOfBoundsException.
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case HBA1C:
                dataPoint = new KeyValue<>(new Date(getDate()), getResult(user));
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
            case HBA1C:
                // The quotient is taken after unit conversion, so maxValue must be in the same
                // unit that getResult(user) returns.
                dataPoint = new KeyValue<>(new Date(getDate()), getResult(user) / maxValue);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    public String getShareString(Context ctx, User user) {
        // The number is formatted by Conversion.formatter and placed into the share_hba1c string
        // resource.
        return String.format(ctx.getString(R.string.share_hba1c),
                             Conversion.formatter.format(getResult(user)));
    }

    public enum Series {
        HBA1C
    }
}

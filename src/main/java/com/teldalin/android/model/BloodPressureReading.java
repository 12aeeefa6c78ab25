/*
 * A blood pressure reading keeps three integers: systolic, diastolic and pulse. It follows the
 * same construction, persistence and chart pattern as the other reading types. No unit conversion
 * applies, so the user argument of both data-point methods is ignored. Series ordinals 0, 1 and 2
 * select systolic, diastolic and pulse.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

public class BloodPressureReading extends BaseReading {

    @Expose
    @SerializedName("Systolic")
    private int systolic;

    @Expose
    @SerializedName("Diastolic")
    private int diastolic;

    @Expose
    @SerializedName("Pulse")
    private int pulse;

    public BloodPressureReading() {
    }

    /**
     * Uses the current time as the date and a random UUID string as the id, and takes both user
     * ids from loggedInUser, which must not be null.
     */
    public BloodPressureReading(User loggedInUser, int systolic, int diastolic, int pulse) {
        setUserDbId(loggedInUser.getDbId());
        setUserWebId(loggedInUser.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.BLOOD_PRESSURE;
    }

    @Override
    public ContentValues toContentValues() {
        // The parent class supplies the shared columns, and the three integers are added under
        // their own column names, which fromCursor reads back.
        ContentValues values = super.toContentValues();
        values.put("systolic", systolic);
        values.put("diastolic", diastolic);
        values.put("pulse", pulse);
        return values;
    }

    public static BloodPressureReading fromCursor(Cursor cursor) {
        BloodPressureReading reading = BaseReading.fromCursor(new BloodPressureReading(), cursor);

        int systolicIndex = cursor.getColumnIndex("systolic");
        int diastolicIndex = cursor.getColumnIndex("diastolic");
        int pulseIndex = cursor.getColumnIndex("pulse");

        reading.setSystolic(cursor.getInt(systolicIndex));
        reading.setDiastolic(cursor.getInt(diastolicIndex));
        reading.setPulse(cursor.getInt(pulseIndex));

        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int series, User loggedInUser) {
        // Indexes 0 to 2 are valid; any other value throws ArrayIndexOutOfBoundsException before
        // the switch, so the default branch cannot be reached.
        Series aux = Series.values()[series];
        KeyValue<Date, Double> data;

        switch (aux) {
            case SYSTOLIC:
                // The cast is needed because the value is an int, and an int autoboxes to Integer,
                // not the Double that KeyValue expects.
                data = new KeyValue<>(new Date(getDate()), (double) getSystolic());
                break;
            case DIASTOLIC:
                data = new KeyValue<>(new Date(getDate()), (double) getDiastolic());
                break;
            case PULSE:
                data = new KeyValue<>(new Date(getDate()), (double) getPulse());
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return data;
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int series, double binMax, User loggedInUser) {
        Series aux = Series.values()[series];
        KeyValue<Date, Double> data;

        switch (aux) {
            case SYSTOLIC:
                // An int divided by the double binMax is done in double arithmetic: systolic 120
                // with binMax 200 gives 0.6.
                data = new KeyValue<>(new Date(getDate()), getSystolic() / binMax);
                break;
            case DIASTOLIC:
                data = new KeyValue<>(new Date(getDate()), getDiastolic() / binMax);
                break;
            case PULSE:
                data = new KeyValue<>(new Date(getDate()), getPulse() / binMax);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return data;
    }

    /**
     * The order of these constants fixes the meaning of the series ints, so reordering them
     * changes which value every caller plots.
     */
    public enum Series {SYSTOLIC, DIASTOLIC, PULSE}
}

/*
 * Models a weight reading that keeps body mass in grams alongside BMI and body fat, and moves it
 * between three forms. Gson JSON goes through the exposed fields, SQLite rows through
 * toContentValues and fromCursor, and chart points through getPercentageDataPoint. Callers work in
 * kilograms via setWeightKilos and getWeightKilos, while the database column and the WeightInGrams
 * JSON field hold grams. getShareString renders the weight in the user's chosen unit for a share
 * message.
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

public class WeightReading extends BaseReading {
    /**
     * Mass in grams, the unit used in JSON, in the "weight" column and by setWeightGrams; the
     * kilogram accessors convert by a factor of 1000.
     */
    @Expose
    @SerializedName("WeightInGrams")
    private double weight;
    @Expose
    @SerializedName("BMI")
    private double bmi;
    @Expose
    @SerializedName("BodyFat")
    private double bodyFat;

    public WeightReading() {
    }

    /**
     * Creates a new reading for the user, stamped with the current time and a random UUID as its
     * web id; for example, weightKilos 72.5 is stored as 72500 grams.
     */
    public WeightReading(User user, double weightKilos, double bodyFat, double bmi) {
        setUserDbId(user.getDbId());
        setUserWebId(user.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());
        setWeightKilos(weightKilos);
        this.bmi = bmi;
        this.bodyFat = bodyFat;
    }

    public double getWeightKilos() {
        // Converts back to kilograms, so 72500 grams gives 72.5.
        return weight / 1000;
    }

    public void setWeightGrams(double weight) {
        this.weight = weight;
    }

    public void setWeightKilos(double weightKilos) {
        this.weight = weightKilos * 1000;
    }

    public double getBodyFat() {
        return bodyFat;
    }

    public void setBodyFat(double bodyFat) {
        this.bodyFat = bodyFat;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.WEIGHT;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("bmi", bmi);
        values.put("bodyFat", bodyFat);
        values.put("weight", weight);
        return values;
    }

    public static WeightReading fromCursor(Cursor cursor) {
        // The base class fills the shared columns into the fresh instance first; the weight column
        // is then read as grams, matching what toContentValues writes.
        WeightReading reading = BaseReading.fromCursor(new WeightReading(), cursor);
        int weightIndex = cursor.getColumnIndex("weight");
        int bodyFatIndex = cursor.getColumnIndex("bodyFat");
        int bmiIndex = cursor.getColumnIndex("bmi");

        reading.setWeightGrams(cursor.getDouble(weightIndex));
        reading.setBodyFat(cursor.getDouble(bodyFatIndex));
        reading.setBmi(cursor.getDouble(bmiIndex));
        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesId, User user) {
        throw new UnsupportedOperationException("This reading doesn't have non percentage data");
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int seriesId, double total, User user) {
        // seriesId is a Series ordinal: 0 selects KILO and 1 selects BMI, and a number outside
        // that range fails on the array lookup.
        Series series = Series.values()[seriesId];
        KeyValue<Date, Double> point;
        switch (series) {
            case KILO:
                // Divides by the caller's total, so 80 kg with a total of 100 gives 0.8, dated at
                // the reading's time.
                point = new KeyValue<>(new Date(getDate()), getWeightKilos() / total);
                break;
            case BMI:
                point = new KeyValue<>(new Date(getDate()), getBmi() / total);
                break;
            default:
                // Series has only KILO and BMI, and both are handled above.
                throw new IllegalStateException("Impossible to reach");
        }
        return point;
    }

    public String getShareString(Context ctx, User user) {
        // Stays empty if the user's unit matches none of the three cases below.
        String share = "";
        switch (user.getWeightUnit()) {
            case STONE_POUNDS:
                // Splits the kilograms into whole stone and remaining pounds, each formatted and
                // followed by its unit string.
                share = String.format("%s%s %s%s",
                        Conversion.formatter.format(Conversion.convertKilosToWholeStone(getWeightKilos())),
                        ctx.getString(R.string.unit_st),
                        Conversion.formatter.format(Conversion.convertKilosToRemainderPounds(getWeightKilos())),
                        ctx.getString(R.string.unit_lb));
                break;
            case KILOS:
                share = String.format("%s%s", Conversion.formatter.format(getWeightKilos()), ctx.getString(R.string.unit_kg));
                break;
            case POUNDS:
                share = String.format("%s%s", Conversion.formatter.format(Conversion.convertKilosToPounds(getWeightKilos())), ctx.getString(R.string.unit_lb));
                break;
        }
        // The unit-formatted weight is placed into the share_weight format string.
        return String.format(ctx.getString(R.string.share_weight), share);
    }

    /**
     * Constant order matters, because getPercentageDataPoint selects a series by ordinal.
     */
    public enum Series {KILO, BMI}
}

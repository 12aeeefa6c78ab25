/*
 * Models one insulin dose: the units given, a free-text injection site and a basal, bolus or both
 * type. New readings get the user's ids, the current time and a random web id. toContentValues and
 * fromCursor store the type by its constant name in a type column. The type also decides which
 * ReadingType the dose is filed under, and the chart and share methods expose the unit count.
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

public class InsulinReading extends BaseReading {
    @SerializedName("InjectionSite")
    @Expose
    private String injectionSite;
    @SerializedName("Units")
    @Expose
    private double units;
    /**
     * Unlike the other fields it has no Expose or SerializedName, so a Gson instance limited to
     * exposed fields leaves it out of JSON.
     */
    private Type type;

    public InsulinReading() {
    }

    /**
     * Only this constructor rejects a null type; the no-argument one leaves type null until
     * setType or fromCursor fills it.
     */
    public InsulinReading(User user, String injectionSite, double units, Type type) {
        super();
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }
        this.setUserDbId(user.getDbId());
        this.setUserWebId(user.getWebId());
        this.setDate(System.currentTimeMillis());
        this.setWebId(UUID.randomUUID().toString());
        this.injectionSite = injectionSite;
        this.units = units;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getInjectionSite() {
        return injectionSite;
    }

    public void setInjectionSite(String injectionSite) {
        this.injectionSite = injectionSite;
    }

    public double getUnits() {
        return units;
    }

    public void setUnits(double units) {
        this.units = units;
    }

    @Override
    public ReadingType getReadingType() {
        // Only BASAL maps to ReadingType.BASAL; BOTH, BOLUS and a null type all map to BOLUS.
        return type == Type.BASAL ? ReadingType.BASAL : ReadingType.BOLUS;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv = super.toContentValues();
        cv.put("injectionSite", injectionSite);
        cv.put("units", getUnits());
        // type must be set by this point, because name() is called on it.
        cv.put("type", getType().name());
        return cv;
    }

    public static InsulinReading fromCursor(Cursor c) {
        InsulinReading r = fromCursor(new InsulinReading(), c);

        int colInjectionSite = c.getColumnIndex("injectionSite");
        int colInsulinUnits = c.getColumnIndex("units");
        int colInsulinType = c.getColumnIndex("type");

        r.setInjectionSite(c.getString(colInjectionSite));
        r.setUnits(c.getDouble(colInsulinUnits));
        // The stored text must be a Type constant name such as BASAL, or valueOf throws
        // IllegalArgumentException.
        r.setType(InsulinReading.Type.valueOf(c.getString(colInsulinType)));
        return r;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesToGet, User user) {
        // Series has one constant, so only index 0 is valid.
        Series series = Series.values()[seriesToGet];
        KeyValue<Date, Double> dataPoint;
        switch (series) {
            case INSULIN:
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
            case INSULIN:
                // E.g. 6 units over a maxValue of 24 gives 0.25.
                dataPoint = new KeyValue<>(new Date(getDate()), getUnits() / maxValue);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return dataPoint;
    }

    public String getShareString(Context ctx) {
        // String.valueOf prints the double as is, so 4 units appear as 4.0, followed by the
        // localized title of the type.
        return String.format(ctx.getString(R.string.share_insulin),
                             String.valueOf(getUnits()),
                             ctx.getString(getType().title));
    }

    public enum Series {
        INSULIN
    }

    public enum Type {
        BASAL(R.string.type_basal),
        BOLUS(R.string.type_bolus),
        BOTH(R.string.type_insulin_both);

        public final int title;

        Type(final int title) {
            this.title = title;
        }
    }
}

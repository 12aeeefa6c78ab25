/*
 * A cholesterol reading keeps HDL, LDL and triglyceride values as doubles. Each getter converts
 * its value when the user's unit is MGDL: HDL and LDL use the cholesterol factor and triglycerides
 * use their own. Chart points and percentages are built from these converted getters, chosen by
 * the ordinals of Series (0 HDL, 1 LDL, 2 TRI). Rows use the columns hdlReading, ldlReading and
 * triglyceride, which differ from the field names.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.utils.Conversion;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.UUID;

/**
 * For Cholesterol and Triglyceride, the readings hold values
 * as doubles
 */
public class CholesterolReading extends BaseReading {

    @Expose
    @SerializedName("LdlReading")
    private double ldl;

    @Expose
    @SerializedName("HdlReading")
    private double hdl;

    @Expose
    @SerializedName("Triglycerides")
    private double tri;

    public CholesterolReading() {
    }

    /**
     * The parameters come in the order hdl, ldl, tri, which differs from the field order (ldl
     * before hdl). Callers must pass the values in this order, or the two will be swapped without
     * any error.
     */
    public CholesterolReading(User loggedInUser, double hdl, double ldl, double tri) {
        setUserDbId(loggedInUser.getDbId());
        setUserWebId(loggedInUser.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.hdl = hdl;
        this.ldl = ldl;
        this.tri = tri;
    }

    /**
     * Same rule as the other getters: only a non-null MGDL user gets converted values, HDL and LDL
     * by the cholesterol factor and triglycerides by their own.
     */
    public double getHdl(User loggedInUser) {

        if (loggedInUser != null && loggedInUser.getBloodUnit() == User.BloodUnit.MGDL) {
            return Conversion.convertCholesterolMmolToMgDl(this.hdl);
        } else {
            return this.hdl;
        }
    }

    public void setHdl(double hdl) {
        this.hdl = hdl;
    }

    public double getLdl(User loggedInUser) {

        if (loggedInUser != null && loggedInUser.getBloodUnit() == User.BloodUnit.MGDL) {
            return Conversion.convertCholesterolMmolToMgDl(this.ldl);
        } else {
            return this.ldl;
        }
    }

    public void setLdl(double ldl) {
        this.ldl = ldl;
    }

    public double getTri(User loggedInUser) {

        if (loggedInUser != null && loggedInUser.getBloodUnit() == User.BloodUnit.MGDL) {
            return Conversion.convertTriglycerideMmolToMgDl(this.tri);
        } else {
            return this.tri;
        }
    }

    public void setTri(double tri) {
        this.tri = tri;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.CHOLESTEROL;
    }

    @Override
    public ContentValues toContentValues() {
        // Column names here must match the ones fromCursor reads; renaming one side alone would
        // leave that value at 0.0 or throw when it is read back.
        ContentValues values = super.toContentValues();
        values.put("hdlReading", hdl);
        values.put("ldlReading", ldl);
        values.put("triglyceride", tri);
        return values;
    }

    public static CholesterolReading fromCursor(Cursor cursor) {
        CholesterolReading reading = BaseReading.fromCursor(new CholesterolReading(), cursor);

        int hdlIndex = cursor.getColumnIndex("hdlReading");
        int ldlIndex = cursor.getColumnIndex("ldlReading");
        int triIndex = cursor.getColumnIndex("triglyceride");

        reading.setHdl(cursor.getDouble(hdlIndex));
        reading.setLdl(cursor.getDouble(ldlIndex));
        reading.setTri(cursor.getDouble(triIndex));

        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int series, User loggedInUser) {
        // The int must be 0, 1 or 2; any other index throws ArrayIndexOutOfBoundsException before
        // the switch is reached.
        Series aux = Series.values()[series];
        KeyValue<Date, Double> data;

        switch (aux) {
            case HDL:
                data = new KeyValue<>(new Date(getDate()), getHdl(loggedInUser));
                break;
            case LDL:
                data = new KeyValue<>(new Date(getDate()), getLdl(loggedInUser));
                break;
            case TRI:
                data = new KeyValue<>(new Date(getDate()), getTri(loggedInUser));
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
            case HDL:
                // The converted value is divided, so binMax must be given in the user's unit: an
                // LDL shown as 116 mg/dL with binMax 232 gives 0.5. The same binMax given in
                // mmol/L would give a much larger ratio.
                data = new KeyValue<>(new Date(getDate()), getHdl(loggedInUser) / binMax);
                break;
            case LDL:
                data = new KeyValue<>(new Date(getDate()), getLdl(loggedInUser) / binMax);
                break;
            case TRI:
                data = new KeyValue<>(new Date(getDate()), getTri(loggedInUser) / binMax);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return data;
    }

    /**
     * The ordinal order (HDL, LDL, TRI) is what the series ints passed to the data-point methods
     * refer to.
     */
    public enum Series {HDL, LDL, TRI}
}

/*
 * Holds one logged medication dose: the medicine name, amount and unit, on top of the shared
 * reading fields. Gson-annotated fields map it to the web API, toContentValues writes a database
 * row, and fromCursor reads one back. Those last two must use the same "dose", "units" and "name"
 * keys. It reports ReadingType.MEDICATION and refuses chart requests.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class MedicineReading extends BaseReading {
    @Expose
    @SerializedName("Type")
    private String medicineName;

    @Expose
    @SerializedName("Dose")
    private double dose;

    @Expose
    @SerializedName("Units")
    private Medication.Unit units;

    public MedicineReading(){
        // required for fromCursor
    }

    /**
     * Stamps the reading with the user's local and web ids, the current time in milliseconds and a
     * new random UUID as its web id. The medicine name is not set here and comes through
     * setMedicineName. A null user throws NullPointerException.
     */
    public MedicineReading(User user, double dose, Medication.Unit units) {
        setUserDbId(user.getDbId());
        setUserWebId(user.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.dose = dose;
        this.units = units;
    }

    /**
     * Serialized as "Type" in the web API.
     * @return medicine name
     */
    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public double getDose() {
        return dose;
    }

    public void setDose(double dose) {
        this.dose = dose;
    }

    public Medication.Unit getUnit() {
        return units;
    }

    public void setUnits(Medication.Unit units) {
        this.units = units;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.MEDICATION;
    }


    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("dose", dose);
        // Stores the unit by its enum constant name, which fromCursor turns back into a constant.
        // A null unit throws NullPointerException here.
        values.put("units", units.name());
        values.put("name", getMedicineName());

        return values;
    }

    /**
     * Use to populate an object from a cursor
     * @param cursor to read
     * @return a populated medicine reading
     */
    public static MedicineReading fromCursor(Cursor cursor){
        MedicineReading reading = BaseReading.fromCursor(new MedicineReading(), cursor);

        int indexUnits = cursor.getColumnIndex("units");
        int indexDose = cursor.getColumnIndex("dose");
        int indexName = cursor.getColumnIndex("name");

        // The text is upper-cased with Locale.US before valueOf, so lower-case stored text still
        // matches a constant and a device locale such as Turkish cannot change the letters. Text
        // matching no constant throws IllegalArgumentException.
        reading.setUnits(Medication.Unit.valueOf(cursor.getString(indexUnits).toUpperCase(Locale.US)));
        reading.setDose(cursor.getDouble(indexDose));
        reading.setMedicineName(cursor.getString(indexName));

        return reading;
    }

    /* Not supported */

    @Override
    public KeyValue<Date, Double> getDataPoint(int seriesId, User user) {
        // Medication readings have no numeric series, so callers must not chart them.
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int seriesId, double maxHigh, User user) {
        throw new UnsupportedOperationException("This reading doesn't support charts");
    }
}

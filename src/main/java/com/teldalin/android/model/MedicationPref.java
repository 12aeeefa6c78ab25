/*
 * Models one user's preference for a medication: the dose, preferred unit, favourite flag and the
 * web ids linking it to the user and the medication. toContentValues writes those fields under
 * column names that fromCursor reads back, with the medication id kept in medWebId. Gson maps the
 * exposed fields; userDbId and dbId are local only.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class MedicationPref implements Serializable {
    private long userDbId;
    @SerializedName("UserId")
    @Expose
    private String userWebId;
    private long dbId;
    @SerializedName("Id")
    @Expose
    private String webId;
    @SerializedName("IsFavourite")
    @Expose
    private boolean isFavourite;
    @SerializedName("MedicationId")
    @Expose
    private String medId;
    @SerializedName("PreferedUnit")
    @Expose
    private Medication.Unit unit;
    @SerializedName("Dose")
    @Expose
    private double dose;

    /**
     * This constructor defaults the unit to UNITS; the User constructor leaves it null, so a
     * preference built that way needs setPreferredUnit before toContentValues, which calls name()
     * on it.
     */
    public MedicationPref() {
        this.webId = UUID.randomUUID().toString();
        this.unit = Medication.Unit.UNITS;
    }

    /**
     * user must be non-null; both of its ids are copied, as setUser does later.
     */
    public MedicationPref(User user) {
        this.userDbId = user.getDbId();
        this.userWebId = user.getWebId();
        webId = UUID.randomUUID().toString();
    }

    public long getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(final long userDbId) {
        this.userDbId = userDbId;
    }

    public void setUser(final User user) {
        this.userDbId = user.getDbId();
        this.userWebId = user.getWebId();
    }

    public String getUserWebId() {
        return userWebId;
    }

    public void setUserWebId(final String userWebId) {
        this.userWebId = userWebId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(final String webId) {
        this.webId = webId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(final long dbId) {
        this.dbId = dbId;
    }

    public String getMedId() {
        return medId;
    }

    public void setMedId(final String medId) {
        this.medId = medId;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(final boolean favourite) {
        isFavourite = favourite;
    }

    public Medication.Unit getPreferredUnit() {
        return unit;
    }

    public void setPreferredUnit(final Medication.Unit preferredUnit) {
        this.unit = preferredUnit;
    }

    public double getDose() {
        return dose;
    }

    public void setDose(final double dose) {
        this.dose = dose;
    }

    /**
     * userDbId and dbId are not written, and fromCursor does not read userDbId, so after a
     * database round trip it stays 0.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("webId", webId);
        values.put("medWebId", medId);
        values.put("dose", dose);
        values.put("preferredUnit", unit.name());
        // The boolean goes into the favourite column, and fromCursor reads it back as an integer,
        // any value above 0 meaning true.
        values.put("favourite", isFavourite);
        values.put("userWebId", userWebId);
        return values;
    }

    public static MedicationPref fromCursor(final Cursor c) {
        // The constructor's random web id and UNITS default are both overwritten from the row.
        final MedicationPref pref = new MedicationPref();
        final int colDbId = c.getColumnIndex("_id");
        final int colWebId = c.getColumnIndex("webId");
        final int colMedWebId = c.getColumnIndex("medWebId");
        final int colDose = c.getColumnIndex("dose");
        final int colUnit = c.getColumnIndex("preferredUnit");
        final int colFav = c.getColumnIndex("favourite");
        final int colUserWebId = c.getColumnIndex("userWebId");

        // _id is read with getInt and widened to the long dbId.
        pref.setDbId(c.getInt(colDbId));
        pref.setWebId(c.getString(colWebId));
        pref.setMedId(c.getString(colMedWebId));
        pref.setDose(c.getDouble(colDose));
        pref.setPreferredUnit(Medication.Unit.valueOf(c.getString(colUnit)));
        pref.setUserWebId(c.getString(colUserWebId));
        pref.setFavourite(c.getInt(colFav) > 0);
        return pref;
    }
}

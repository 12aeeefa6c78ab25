/*
 * Models a medication with a name, a default unit and a user or system type, optionally paired
 * with a user's preference for it. A new instance gets a random web id at construction, which the
 * cursor readers replace with the stored one. fromCursor reads a plain medication row, while
 * fromCombinedPrefCursor reads a row carrying both medication and preference columns and builds
 * the MedicationPref only when the preference part is present. Enums are stored in the database by
 * constant name and in JSON by their SerializedName spelling.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.StringRes;

import com.teldalin.android.R;
import com.teldalin.android.database.DatabaseContract;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.UUID;

public class Medication implements Serializable {
    /**
     * The local row id; toContentValues leaves it out, and only the cursor readers set it from
     * _id.
     */
    private long dbId;
    @SerializedName("Id")
    @Expose
    private String webId = UUID.randomUUID().toString();
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("DefaultUnits")
    @Expose
    private Unit unit;
    /**
     * type and pref carry no Expose annotation, so a Gson instance limited to exposed fields skips
     * them.
     */
    private Type type;

    private MedicationPref pref;

    public MedicationPref getPref() {
        return pref;
    }

    public void setPref(final MedicationPref pref) {
        this.pref = pref;
    }

    public Type getType() {
        return type;
    }

    public void setType(final Type type) {
        this.type = type;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(final long dbId) {
        this.dbId = dbId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(final String webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Unit getDefaultUnit() {
        return unit;
    }

    public void setDefaultUnit(final Unit defaultUnit) {
        this.unit = defaultUnit;
    }

    public ContentValues toContentValues() {
        // unit and type must both be set, since name() is called on each.
        final ContentValues values = new ContentValues();
        values.put("webId", webId);
        values.put("name", name);
        values.put("defaultUnit", unit.name());
        values.put("type", type.name());

        return values;
    }

    public static Medication fromCursor(final Cursor c) {
        final Medication med = new Medication();
        final int colDbId = c.getColumnIndex("_id");
        final int colWebId = c.getColumnIndex("webId");
        final int colName = c.getColumnIndex("name");
        final int colUnit = c.getColumnIndex("defaultUnit");
        final int colType = c.getColumnIndex("type");

        // _id is read with getInt and widened to the long dbId.
        med.setDbId(c.getInt(colDbId));
        med.setWebId(c.getString(colWebId));
        med.setName(c.getString(colName));
        med.setDefaultUnit(Unit.valueOf(c.getString(colUnit)));
        med.setType(Type.valueOf(c.getString(colType)));
        return med;
    }

    public static Medication fromCombinedPrefCursor(final Cursor c) {
        final Medication med = new Medication();
        // Each name goes through its table's uniqueForCursor, because both tables have columns
        // named _id and webId.
        final int colDbId = c.getColumnIndex(DatabaseContract.MedicationTable.uniqueForCursor(
                "_id"));
        final int colWebId = c.getColumnIndex(DatabaseContract.MedicationTable.uniqueForCursor(
                "webId"));
        final int colName = c.getColumnIndex(DatabaseContract.MedicationTable.uniqueForCursor(
                "name"));
        final int colUnit = c.getColumnIndex(DatabaseContract.MedicationTable.uniqueForCursor(
                "defaultUnit"));
        final int colType = c.getColumnIndex(DatabaseContract.MedicationTable.uniqueForCursor(
                "type"));

        final int colFav = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "favourite"));
        final int colUnitPref = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "preferredUnit"));
        final int colDose = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "dose"));
        final int colUserWebId = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "userWebId"));
        final int colWebIdPref = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "webId"));
        final int colDbIdPref = c.getColumnIndex(DatabaseContract.MedicationPrefTable.uniqueForCursor(
                "_id"));
        med.setDbId(c.getInt(colDbId));
        med.setWebId(c.getString(colWebId));
        med.setName(c.getString(colName));
        med.setDefaultUnit(Unit.valueOf(c.getString(colUnit)));
        med.setType(Type.valueOf(c.getString(colType)));
        // A null preferredUnit is taken to mean the row has no preference, leaving pref null; the
        // other preference columns are then not read.
        if (c.getString(colUnitPref) != null) {
            med.setPref(new MedicationPref());
            // Only exactly 1 counts as favourite here, whereas MedicationPref.fromCursor accepts
            // any positive value.
            med.getPref().setFavourite(c.getInt(colFav) == 1);
            med.getPref().setPreferredUnit(Unit.valueOf(c.getString(colUnitPref)));
            med.getPref().setDose(c.getDouble(colDose));
            // The preference's medication id is taken from the medication's own web id rather than
            // from a column.
            med.getPref().setMedId(med.getWebId());

            med.getPref().setUserWebId(c.getString(colUserWebId));
            med.getPref().setWebId(c.getString(colWebIdPref));
            med.getPref().setDbId(c.getLong(colDbIdPref));
        }
        return med;
    }

    public enum Type {
        USER, SYSTEM
    }

    public enum Unit {
        /**
         * JSON uses lowercase names such as mg, while the database stores MG and the other
         * constant names via name().
         */
        @SerializedName("mg")
        MG(R.string.mg),
        @SerializedName("mcg")
        MCG(R.string.mcg),
        @SerializedName("tablets")
        TABLETS(R.string.tablets),
        @SerializedName("units")
        UNITS(R.string.units);

        public int titleId;

        Unit(@StringRes final int titleId) {
            this.titleId = titleId;
        }
    }
}

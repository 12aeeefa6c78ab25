/*
 * A glucose reading adds a level, a time-of-day string and a meal-type string to the base fields.
 * Values for charts and the share text go through getLevel, which chooses the unit from the user's
 * blood unit setting. The Series enum has a single constant, so both data-point methods accept
 * only index 0. getMealTimeAndTypes builds a phrase from the two strings, and getShareString
 * places it in a localized share message.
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

/**
 * Glucose readings hold the level as a double and the time of day
 * and the meal type as strings
 */
public class BloodGlucoseReading extends BaseReading {
    @Expose
    @SerializedName("Level")
    private double level;

    @Expose
    @SerializedName("MealType")
    private String mealType;
    @Expose
    @SerializedName("TimeOfDay")
    private String timeOfDay;


    public BloodGlucoseReading() {
    }

    /**
     * Stamps the new reading with the current time and a random UUID string, and copies both ids
     * from the user; loggedInUser must not be null here, unlike in getLevel.
     */
    public BloodGlucoseReading(User loggedInUser, double level, String timeOfDay, String mealType) {
        setUserDbId(loggedInUser.getDbId());
        setUserWebId(loggedInUser.getWebId());
        setDate(System.currentTimeMillis());
        setWebId(UUID.randomUUID().toString());

        this.level = level;
        this.timeOfDay = timeOfDay;
        this.mealType = mealType;
    }

    /**
     * The stored level is never changed. The conversion runs on each call and only for a non-null
     * user whose unit is MGDL; a null user or any other unit gets the stored value unchanged.
     */
    public double getLevel(User loggedInUser) {

        if (loggedInUser != null && loggedInUser.getBloodUnit() == User.BloodUnit.MGDL) {
            return Conversion.convertMmolToMgDl(this.level);
        } else {
            return this.level;
        }
    }

    public void setLevel(double level) {
        this.level = level;
    }

    public String getTimeOfDay() {
        return timeOfDay;
    }

    public void setTimeOfDay(String timeOfDay) {
        this.timeOfDay = timeOfDay;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    @Override
    public ReadingType getReadingType() {
        return ReadingType.BLOOD_GLUCOSE;
    }

    /**
     * Example: timeOfDay "before dinner" and mealType "meat|beans" give "before dinner meat and
     * beans", while mealType "meat" gives "before dinner meat". Only the first two parts of a
     * split are used, so "a|b|c" yields "a and b". Both strings must be non-null, because calling
     * contains on null throws, and so does new StringBuilder(null).
     */
    public String getMealTimeAndTypes() {
        StringBuilder mealTimeAndType = new StringBuilder(getTimeOfDay());

        /* EXAMPLE
         timeOfDay + mealType
        (before dinner, meat | beans carbohydrate)
         */

        if (getMealType().contains("|")) { // checks for 2 meal types
            // split takes a regular expression, so the pipe is escaped; an unescaped "|" would
            // split between every character.
            String[] mealTypes = getMealType().split("\\|");
            mealTimeAndType.append(" ").append(mealTypes[0]).append(" ").append("and").append(" ").append(mealTypes[1]);
        } else {
            mealTimeAndType.append(" ").append(getMealType());
        }

        return mealTimeAndType.toString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("level", level);
        values.put("timeOfDay", timeOfDay);
        values.put("mealType", mealType);
        return values;
    }

    public static BloodGlucoseReading fromCursor(Cursor cursor) {
        // The base class fills the shared columns first, then the three glucose columns are looked
        // up by name.
        BloodGlucoseReading reading = BaseReading.fromCursor(new BloodGlucoseReading(), cursor);

        int levelIndex = cursor.getColumnIndex("level");
        int mealTypeIndex = cursor.getColumnIndex("mealType");
        int timeOfDayIndex = cursor.getColumnIndex("timeOfDay");

        reading.setTimeOfDay(cursor.getString(timeOfDayIndex));
        reading.setMealType(cursor.getString(mealTypeIndex));
        reading.setLevel(cursor.getDouble(levelIndex));

        return reading;
    }

    @Override
    public KeyValue<Date, Double> getDataPoint(int series, User loggedInUser) {
        // The int is used as an ordinal of Series, and only 0 exists; any other index throws
        // ArrayIndexOutOfBoundsException here, before the switch is reached.
        Series aux = Series.values()[series];
        KeyValue<Date, Double> data = null;

        switch (aux) {
            case BLOOD_GLUCOSE:
                data = new KeyValue<>(new Date(getDate()), getLevel(loggedInUser));
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return data;
    }

    @Override
    public KeyValue<Date, Double> getPercentageDataPoint(int series, double binMax, User loggedInUser) {
        Series aux = Series.values()[series];
        KeyValue<Date, Double> data = null;

        switch (aux) {
            case BLOOD_GLUCOSE:
                // The ratio uses the level in the user's unit, so binMax must be in that unit too:
                // a level of 7.0 with binMax 14.0 gives 0.5. Because the division is on doubles,
                // binMax 0 gives Infinity instead of throwing.
                data = new KeyValue<>(new Date(getDate()), getLevel(loggedInUser) / binMax);
                break;
            default:
                throw new IllegalStateException("Impossible to reach");
        }

        return data;
    }

    /**
     * Fills the format arguments of the share_blood_glucose string in this order: the level
     * formatted by Conversion.formatter, the label of the user's blood unit, and the meal phrase.
     * loggedInUser is dereferenced here, so it must be non-null.
     */
    public String getShareString(Context ctx, User loggedInUser) {
        return String.format(
                ctx.getString(R.string.share_blood_glucose),
                Conversion.formatter.format(getLevel(loggedInUser)),
                ctx.getString(loggedInUser.getBloodUnit().stringId),
                getMealTimeAndTypes());
    }

    public enum Series {BLOOD_GLUCOSE}
}

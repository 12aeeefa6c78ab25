/*
 * Holds the fields every reading type shares: the ids serialized as "UserId" and "Id", a date and
 * a deleted flag, plus two local row ids that carry no @Expose annotation. Subclasses extend
 * toContentValues by calling super and adding their own columns. Their static fromCursor methods
 * pass a new instance to the generic fromCursor here, which fills the shared columns before they
 * read their own. getDataPoint and getPercentageDataPoint are implemented per subclass to turn a
 * series index into one chart value for this reading's date.
 */
package com.teldalin.android.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.Date;

/**
 * Base class for all readings
 */
public abstract class BaseReading {

    @Expose
    @SerializedName("UserId")
    private String userWebId;

    @Expose
    @SerializedName("Id")
    private String webId;

    @Expose
    @SerializedName("Date")
    private Date date = new Date();

    @Expose
    @SerializedName("IsDeleted")
    private boolean isDeleted;

    private long dbId;
    private long userDbId;

    public String getUserWebId() {
        return userWebId;
    }

    public void setUserWebId(String userWebId) {
        this.userWebId = userWebId;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public long getUserDbId() {
        return userDbId;
    }

    public void setUserDbId(long userDbId) {
        this.userDbId = userDbId;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    /**
     * Returns epoch milliseconds rather than the Date itself, so callers cannot change the stored
     * Date through the getter.
     */
    public long getDate() {
        return date.getTime();
    }

    public void setDate(long date) {
        this.date.setTime(date);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    /**
     * Returns a KeyValue with date<->value to be plotted
     */
    public abstract KeyValue<Date, Double> getDataPoint(int series, User user);

    /**
     * Returns a KeyValue with date<->value in value/binMax to be plotted
     */
    public abstract KeyValue<Date, Double> getPercentageDataPoint(int series, double binMax, User user);

    public abstract ReadingType getReadingType();

    /**
     * The keys are table column names, and the user row id goes under "userId"; dbId is not put,
     * so the result never holds an "_id" column.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("userId", userDbId);
        values.put("userWebId", userWebId);
        values.put("webId", webId);
        values.put("date", date.getTime());
        values.put("isDeleted", isDeleted);
        return values;
    }

    /**
     * The caller supplies the instance and gets it back filled, which lets each subclass create
     * its own concrete type and then read its extra columns; the cursor must already be positioned
     * on a row.
     */
    public static <T extends BaseReading> T fromCursor(T reading, Cursor cursor) {
        int idIndex = cursor.getColumnIndex("_id");
        int userIDIndex = cursor.getColumnIndex("userId");
        int userWebIdIndex = cursor.getColumnIndex("userWebId");
        int webIdIndex = cursor.getColumnIndex("webId");
        int dateIndex = cursor.getColumnIndex("date");
        int isDeletedIndex = cursor.getColumnIndex("isDeleted");

        reading.setDbId(cursor.getLong(idIndex));
        reading.setUserDbId(cursor.getInt(userIDIndex));
        reading.setUserWebId(cursor.getString(userWebIdIndex));
        reading.setWebId(cursor.getString(webIdIndex));
        reading.setDate(cursor.getLong(dateIndex));
        // SQLite keeps the boolean put by toContentValues as the integer 1 or 0, so it is turned
        // back into a boolean here.
        reading.setDeleted(cursor.getInt(isDeletedIndex) == 1); // checks for equality to 1

        return reading;
    }

    /**
     * Sorts newest first: a reading at 2000 ms compared with one at 1000 ms returns -1, so the
     * later reading comes first; equal dates return 0.
     */
    public static class DateComparator implements Comparator<BaseReading> {
        @Override
        public int compare(BaseReading lhs, BaseReading rhs) {
            if (lhs.getDate() > rhs.getDate())
                return -1;
            else if (lhs.getDate() < rhs.getDate())
                return 1;

            return 0;
        }
    }

}

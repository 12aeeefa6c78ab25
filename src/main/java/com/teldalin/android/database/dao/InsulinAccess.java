/*
 * Stores and reads insulin doses in the insulin table through a DatabaseFacade obtained once, in
 * the constructor. Reads filter by user, by time and optionally by dose type, and turn each row
 * into an object with InsulinReading.fromCursor. Deletion only sets the isDeleted flag, so the
 * rows stay and getSinceWithDeleted can still return them. The batch save and delete wrap their
 * per-row work in a begin/commit pair on the facade.
 */
package com.teldalin.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.utils.QLog;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class InsulinAccess {

    protected DatabaseFacade database;

    @Inject
    public InsulinAccess(Lazy<DatabaseFacade> databaseProvider) {
        // Lazy.get is called right away, so the facade is resolved when this object is
        // constructed, not at the first query.
        this.database = databaseProvider.get();
    }

    /**
     * Returns the user's non-deleted readings dated strictly after startTime. Type.BOTH drops the
     * type filter, and any other type compares the type column with the enum constant's name. For
     * example, a startTime of 1000 excludes a reading dated exactly 1000.
     */
    public List<InsulinReading> getSince(long userId, long startTime, InsulinReading.Type type) {
        final String selection;
        final String[] selectionArgs;
        if (type == InsulinReading.Type.BOTH) {
            selection = String.format(" %s > ? AND %s == 0 AND %s == ? ",
                    "date",
                    "isDeleted",
                    "userId");

            // The argument order must follow the placeholders: date first, then userId.
            selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(userId)};
        } else {
            selection = String.format(" %s > ? AND %s == 0 AND %s == ? AND %s == ? ",
                    "date",
                    "isDeleted",
                    "userId",
                    "type");

            // type.name() sends the constant's name as a string, so the type column is matched
            // against enum names.
            selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(userId), type.name()};
        }

        Cursor c = database.query("insulin", DatabaseContract.InsulinTable.PROJECTION,
                selection, selectionArgs, null, null, null);

        List<InsulinReading> readings = new ArrayList<>();

        // When no rows match, the result is an empty list, never null.
        while (c.moveToNext()) {
            readings.add(InsulinReading.fromCursor(c));
        }
        c.close();
        return readings;
    }

    /**
     * Uses the same filters as getSince but without the isDeleted condition, so soft-deleted
     * readings are included.
     */
    public List<InsulinReading> getSinceWithDeleted(long userId, long startTime, InsulinReading.Type type) {
        final String selection;
        final String[] selectionArgs;
        if (type == InsulinReading.Type.BOTH) {
            selection = String.format(" %s > ? AND %s == ? ",
                    "date",
                    "userId");

            selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(userId)};
        } else {
            selection = String.format(" %s > ? AND %s == ? AND %s == ? ",
                    "date",
                    "userId",
                    "type");

            selectionArgs = new String[]{String.valueOf(startTime), String.valueOf(userId), type.name()};
        }

        Cursor c = database.query("insulin", DatabaseContract.InsulinTable.PROJECTION,
                selection, selectionArgs, null, null, null);

        List<InsulinReading> readings = new ArrayList<>();

        while (c.moveToNext()) {
            readings.add(InsulinReading.fromCursor(c));
        }
        c.close();
        return readings;
    }

    /**
     * Returns the user's single newest non-deleted reading by date, or null when no row matches.
     */
    public InsulinReading getLatest(long userId, InsulinReading.Type type) {
        final String selection;
        final String[] selectionArgs;
        if (type == InsulinReading.Type.BOTH) {
            selection = String.format(" %s == ? AND %s == 0 ",
                    "userId",
                    "isDeleted");
            selectionArgs = new String[]{String.valueOf(userId)};
        } else {
            selection = String.format(" %s == ? AND %s == ? AND %s == 0 ",
                    "userId",
                    "type",
                    "isDeleted");
            selectionArgs = new String[]{String.valueOf(userId), type.name()};
        }

        String sortOrder = String.format(
                " %s DESC ",
                "date");

        // The date DESC order together with the "1" limit keeps only the newest row.
        Cursor cursor = database.query("insulin", DatabaseContract.InsulinTable.PROJECTION,
                selection, selectionArgs, null, null, sortOrder, "1");

        InsulinReading reading = null;
        if (cursor.moveToFirst()) {
            reading = InsulinReading.fromCursor(cursor);
        }

        cursor.close();
        return reading;
    }

    public List<InsulinReading> getFromToday(long userId, InsulinReading.Type type) {
        // The DateTime is built without a zone, so Joda uses the default zone, and midnight here
        // is local midnight.
        DateTime dateTime = new DateTime(System.currentTimeMillis());
        // Midnight of the current day
        final long startTime = dateTime.millisOfDay().withMinimumValue().getMillis();
        // getSince compares with >, so a reading stamped exactly at local midnight is left out.
        return getSince(userId, startTime, type);
    }

    /**
     * Inserts one row and writes the returned row id into the reading, then returns the same
     * object.
     */
    public InsulinReading save(InsulinReading reading) {
        ContentValues values = reading.toContentValues();
        long id = database.insert("insulin", null, values);
        reading.setDbId(id);
        return reading;
    }

    /**
     * Marks each reading deleted by matching its dbId against _id inside one transaction. A dbId
     * that matches no row updates 0 rows, and that count is only logged.
     */
    public void delete(List<InsulinReading> readingList) {
        database.beginTransaction();

        // Readings are soft-deleted by setting the flag
        ContentValues cv = new ContentValues(1);
        cv.put("isDeleted", "1");

        final String selection = String.format(" %s = ? ",
                "_id");

        for (InsulinReading aReading: readingList) {
            String[] selectionArgs = new String[]{String.valueOf(aReading.getDbId())};
            int updated = database.update("insulin", cv, selection, selectionArgs);
            Log.d("Insulin", "" + updated);
        }

        database.commitTransaction();
    }

    public void save(List<InsulinReading> readingList) {
        database.beginTransaction();
        Cursor c = database.rawQuery("SELECT count(_id) FROM insulin", null);
        // A count query always returns one row, so moveToFirst succeeds even on an empty table,
        // where the count is 0.
        c.moveToFirst();
        int original = c.getInt(0);
        c.close();
        for (InsulinReading reading : readingList) {
            save(reading);
        }
        Cursor newCountCursor = database.rawQuery("SELECT count(_id) FROM insulin", null);
        newCountCursor.moveToFirst();
        int newCount = newCountCursor.getInt(0);
        newCountCursor.close();
        // The difference counts how many rows were actually added. For example, 10 rows before and
        // 13 after for 4 readings logs "3 of 4".
        QLog.d("Insulin saved: " + (newCount - original) + " of " + readingList.size());
        database.commitTransaction();
    }

    /**
     * Closing the facade affects any other object that holds the same DatabaseFacade instance.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }
}

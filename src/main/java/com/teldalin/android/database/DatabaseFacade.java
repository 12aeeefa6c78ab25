/*
 * Declares database access in SQLite terms: raw SQL and table queries that return a Cursor,
 * inserts that return a long, and updates and deletes that return an int. It also covers SQL
 * execution with or without bind arguments, beginning and committing a transaction, a full wipe, a
 * wipe for one User, and close.
 */
package com.teldalin.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.model.User;

public interface DatabaseFacade {
    Cursor rawQuery(String sql, String[] selectionArgs);

    Cursor query(String tableName, String[] projection, String selection, String[] whereArgs, String groupBy, String having, String sortOrder);

    /**
     * Same as the query above, plus a limit string.
     */
    Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit);

    long insertOrThrow(String tableName, String nullColumnsHack, ContentValues values);

    long insertWithOnConflict(String tableName, String nullColumnsHack, ContentValues initialValues, int conflictAlgorithm);

    long insert(String tableName, String nullColumnsHack, ContentValues values);

    int update(String tableName, ContentValues values, String where, String[] whereArgs);

    int delete(String tableName, String where, String[] whereArgs);

    void execSQL(String sql, Object[] bindArgs);

    void execSQL(String sql);

    void beginTransaction();

    void commitTransaction();

    void completeWipe();

    void wipe(User user);

    void close();
}

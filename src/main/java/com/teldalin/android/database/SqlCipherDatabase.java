/*
 * Passes each DatabaseFacade call straight to the SQLCipher SQLiteDatabase it wraps and adds two
 * bulk deletes. completeWipe empties every listed table. wipe removes one user's rows, matching
 * the reading tables on the user's local id and the web id tables on their server id. Both run
 * inside a transaction opened by beginTransaction and closed by commitTransaction.
 */
package com.teldalin.android.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.model.User;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The app's database: a SQLCipher database opened with the key kept by DbOpenHelper.
 */
public class SqlCipherDatabase implements DatabaseFacade {
    // Tables whose rows belong to a user through its local id.
    private static final String[] READING_TABLES = {
            DatabaseContract.InsulinTable.TABLE_NAME,
            DatabaseContract.BloodGlucoseTable.TABLE_NAME,
            DatabaseContract.BloodPressureTable.TABLE_NAME,
            DatabaseContract.CholesterolTable.TABLE_NAME,
            DatabaseContract.ExerciseTable.TABLE_NAME,
            DatabaseContract.FoodTable.TABLE_NAME,
            DatabaseContract.Hba1cTable.TABLE_NAME,
            DatabaseContract.KetonesTable.TABLE_NAME,
            DatabaseContract.MedicineTable.TABLE_NAME,
            DatabaseContract.MoodTable.TABLE_NAME,
            DatabaseContract.WeightTable.TABLE_NAME,
    };
    // Tables whose rows belong to a user through its server id.
    private static final String[] WEB_ID_TABLES = {
            DatabaseContract.RequestTable.TABLE_NAME,
            DatabaseContract.MedicationPrefTable.TABLE_NAME,
    };

    /**
     * Given in the constructor and shared by every method here; close closes it.
     */
    private final SQLiteDatabase database;

    public SqlCipherDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public Cursor query(String tableName, String[] projection, String selection, String[] whereArgs, String groupBy, String having, String sortOrder) {
        return database.query(tableName, projection, selection, whereArgs, groupBy, having, sortOrder);
    }

    @Override
    public Cursor query(String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return database.query(tableName, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    @Override
    public long insertOrThrow(String tableName, String nullColumnsHack, ContentValues values) {
        return database.insertOrThrow(tableName, nullColumnsHack, values);
    }

    @Override
    public long insertWithOnConflict(String tableName, String nullColumnsHack, ContentValues initialValues, int conflictAlgorithm) {
        return database.insertWithOnConflict(tableName, nullColumnsHack, initialValues, conflictAlgorithm);
    }

    @Override
    public long insert(String tableName, String nullColumnsHack, ContentValues values) {
        return database.insert(tableName, nullColumnsHack, values);
    }

    @Override
    public int update(String tableName, ContentValues values, String where, String[] whereArgs) {
        return database.update(tableName, values, where, whereArgs);
    }

    @Override
    public int delete(String tableName, String where, String[] whereArgs) {
        return database.delete(tableName, where, whereArgs);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void commitTransaction() {
        // Marking the transaction successful before ending it is what commits it; endTransaction
        // on its own would roll the changes back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    @Override
    public void completeWipe() {
        beginTransaction();
        for (String table : READING_TABLES) {
            // A null where clause deletes every row of the table.
            database.delete(table, null, null);
        }
        for (String table : WEB_ID_TABLES) {
            database.delete(table, null, null);
        }
        // The medication and user tables are emptied last, after the tables whose rows refer to a
        // user.
        database.delete(DatabaseContract.MedicationTable.TABLE_NAME, null, null);
        database.delete(DatabaseContract.UserTable.TABLE_NAME, null, null);
        commitTransaction();
    }

    @Override
    public void wipe(User user) {
        // The local id is bound as a string argument: a user with db id 7 binds "7" for each
        // "USER_ID = ?" delete.
        String[] dbId = {String.valueOf(user.getDbId())};
        beginTransaction();
        for (String table : READING_TABLES) {
            database.delete(table, DatabaseContract.ReadingTable.USER_ID + " = ?", dbId);
        }
        // Without a server id the web id tables are left untouched, since their rows are matched
        // on that id alone.
        if (user.getWebId() != null) {
            for (String table : WEB_ID_TABLES) {
                database.delete(table, DatabaseContract.ReadingTable.USER_WEB_ID + " = ?", new String[]{user.getWebId()});
            }
        }
        // Only this user's own row is removed from the user table, and only after their readings.
        database.delete(DatabaseContract.UserTable.TABLE_NAME, DatabaseContract.UserTable._ID + " = ?", dbId);
        commitTransaction();
    }

    @Override
    public void close() {
        database.close();
    }
}

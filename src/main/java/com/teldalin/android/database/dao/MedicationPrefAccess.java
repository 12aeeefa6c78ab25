/*
 * Keeps medication preferences in medication_pref, looked up by the medication's web id. save
 * writes a row and replaces any row it conflicts with, getPrefForMedication reads a row back, and
 * clear empties the table.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.Medication;
import com.teldalin.android.model.MedicationPref;

import dagger.Lazy;

import javax.inject.Inject;

public class MedicationPrefAccess {

    protected DatabaseFacade database;

    @Inject
    public MedicationPrefAccess(Lazy<DatabaseFacade> databaseProvider) {
        this.database = databaseProvider.get();
    }

    public void clear() {
        // A null selection deletes every row.
        database.delete("medication_pref", null, null);
    }
    
    public MedicationPref save(MedicationPref pref) {
        // CONFLICT_REPLACE removes the row that breaks a uniqueness constraint and inserts the new
        // one, so the returned id can differ from the old row's id.
        long id = database.insertWithOnConflict("medication_pref", null, pref.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE);
        pref.setDbId(id);
        return pref;
    }

    public MedicationPref getPrefForMedication(Medication medication) {
        final String selection = String.format(" %s = ? ", "medWebId");
        String[] selectionArgs = new String[] {medication.getWebId()};
        Cursor cursor = database.query("medication_pref",
                DatabaseContract.MedicationPrefTable.PROJECTION, selection, selectionArgs,
                null, null, null);

        MedicationPref pref = null;

        // Only the first matching row is used; a null result means no preference is stored for
        // this medication.
        if (cursor.moveToFirst()) {
            pref = MedicationPref.fromCursor(cursor);
        }

        cursor.close();
        return pref;
    }
}

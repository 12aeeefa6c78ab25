/*
 * Manages the medication_list table. It inserts single medications or whole batches, deletes the
 * rows whose type is SYSTEM, and loads the full list sorted by name without regard to case. The
 * DatabaseFacade is taken from the Lazy at construction.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.Medication;
import com.teldalin.android.utils.QLog;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MedicationAccess {

    protected DatabaseFacade database;

    @Inject
    public MedicationAccess(Lazy<DatabaseFacade> databaseProvider) {
        this.database = databaseProvider.get();
    }

    /**
     * Removes only the rows whose type is SYSTEM; rows of every other type stay.
     */
    public void clearSystemMedication() {
        final String selection = String.format(" %s = ? ",
                "type");
        final String[] selectionArgs = new String[]{Medication.Type.SYSTEM.name()};

        database.delete("medication_list", selection, selectionArgs);
    }

    public void saveList(List<Medication> medications) {
        if (!medications.isEmpty()) {
            // Only the first item is logged, and an empty list skips logging so that get(0) cannot
            // throw.
            QLog.d("Saving list starting with: " + medications.get(0).toString());
        }
        // All inserts share one begin/commit pair, and an empty list still opens and commits a
        // transaction.
        database.beginTransaction();
        for (Medication medication: medications) {
            database.insert("medication_list", null, medication.toContentValues());
        }
        database.commitTransaction();
    }

    public Medication save(Medication medication) {
        // Unlike saveList, this writes the new row id back into the medication.
        long id = database.insert("medication_list", null, medication.toContentValues());
        medication.setDbId(id);
        return medication;
    }

    public List<Medication> loadList() {
        // LOWER makes the ordering case-insensitive, so "aspirin" sorts before "Ibuprofen".
        String orderBy = String.format(" LOWER(%s) ASC",
                "name");

        Cursor cursor = database.query("medication_list",
                DatabaseContract.MedicationTable.PROJECTION, null, null, null, null, orderBy);

        List<Medication> medications = new ArrayList<>();

        while (cursor.moveToNext()) {
            medications.add(Medication.fromCursor(cursor));
        }
        cursor.close();
        return medications;
    }
}

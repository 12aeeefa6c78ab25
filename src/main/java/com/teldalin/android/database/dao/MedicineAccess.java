/*
 * Ties BaseReadingAccess to the medicine table by providing its name, its projection and the
 * MedicineReading factory that the base class uses to turn rows into objects.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.MedicineReading;

import dagger.Lazy;

import javax.inject.Inject;

public class MedicineAccess extends BaseReadingAccess<MedicineReading> {

    @Inject
    public MedicineAccess(Lazy<DatabaseFacade> databaseProvider) {
        // The base class receives the Lazy as is; nothing in this class resolves the
        // DatabaseFacade.
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "medicine";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.MedicineTable.PROJECTION;
    }

    @Override
    public MedicineReading buildFromCursor(Cursor cursor) {
        return MedicineReading.fromCursor(cursor);
    }
}

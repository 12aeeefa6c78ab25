/*
 * Specialises BaseReadingAccess for HbA1c readings by naming the hba1c table, its projection and
 * the Hba1cReading factory that turns a cursor row into a model object.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.Hba1cReading;

import dagger.Lazy;

import javax.inject.Inject;

public class Hba1cAccess extends BaseReadingAccess<Hba1cReading> {

    @Inject
    public Hba1cAccess(Lazy<DatabaseFacade> databaseProvider) {
        // The Lazy is handed straight to the base class; nothing here resolves the DatabaseFacade.
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "hba1c";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.Hba1cTable.PROJECTION;
    }

    @Override
    public Hba1cReading buildFromCursor(Cursor cursor) {
        return Hba1cReading.fromCursor(cursor);
    }
}

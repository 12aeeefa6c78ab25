/*
 * Supplies the inherited reading access in BaseReadingAccess with the "mood" table, the MoodTable
 * projection and a MoodReading built from each cursor row. Dagger's adapter constructs it with a
 * lazy DatabaseFacade and then injects the members declared in BaseReadingAccess.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.MoodReading;

import dagger.Lazy;

import javax.inject.Inject;

public class MoodAccess extends BaseReadingAccess<MoodReading> {

    @Inject
    public MoodAccess(Lazy<DatabaseFacade> databaseProvider) {
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "mood";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.MoodTable.PROJECTION;
    }

    @Override
    public MoodReading buildFromCursor(Cursor c) {
        return MoodReading.fromCursor(c);
    }
}

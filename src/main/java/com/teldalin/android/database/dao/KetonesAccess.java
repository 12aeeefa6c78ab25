/*
 * Adapts BaseReadingAccess to ketone readings by supplying the ketones table name, its column
 * projection and the KetonesReading conversion that the base class applies to cursor rows.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.KetonesReading;

import dagger.Lazy;

import javax.inject.Inject;

public class KetonesAccess extends BaseReadingAccess<KetonesReading> {

    @Inject
    public KetonesAccess(Lazy<DatabaseFacade> databaseProvider) {
        // The Lazy goes to the base class unresolved, so this class never calls get on it.
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "ketones";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.KetonesTable.PROJECTION;
    }

    @Override
    public KetonesReading buildFromCursor(Cursor cursor) {
        return KetonesReading.fromCursor(cursor);
    }
}

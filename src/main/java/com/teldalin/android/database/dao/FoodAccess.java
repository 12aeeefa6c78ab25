/*
 * Points the generic BaseReadingAccess at the food table: it supplies the table name, the column
 * projection and the row-to-FoodReading conversion that the base class uses for its work.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.FoodReading;

import dagger.Lazy;

import javax.inject.Inject;

public class FoodAccess extends BaseReadingAccess<FoodReading> {

    @Inject
    public FoodAccess(Lazy<DatabaseFacade> databaseProvider) {
        // The Lazy is passed on without calling get, so this class leaves obtaining the
        // DatabaseFacade to the base class.
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "food";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.FoodTable.PROJECTION;
    }

    @Override
    public FoodReading buildFromCursor(Cursor cursor) {
        return FoodReading.fromCursor(cursor);
    }
}

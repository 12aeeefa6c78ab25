package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.WeightReading;

import dagger.Lazy;

import javax.inject.Inject;

public class WeightAccess extends BaseReadingAccess<WeightReading> {

    @Inject
    public WeightAccess(Lazy<DatabaseFacade> databaseProvider) {
        // Supplies the inherited reading access in BaseReadingAccess with the "weight" table, the
        // WeightTable projection and a WeightReading built from each cursor row. Dagger's adapter
        // constructs it with a lazy DatabaseFacade and then injects the members declared in
        // BaseReadingAccess.
        super(databaseProvider);
    }

    @Override
    public String getTable() {
        return "weight";
    }

    @Override
    public String[] getProjection() {
        return DatabaseContract.WeightTable.PROJECTION;
    }

    @Override
    public WeightReading buildFromCursor(Cursor c) {
        return WeightReading.fromCursor(c);
    }
}

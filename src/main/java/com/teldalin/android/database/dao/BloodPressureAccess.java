/*
 * Binds the generic reading DAO to the bloodPressure table, so the inherited queries, counts and
 * soft deletes run there and each row becomes a BloodPressureReading.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.BloodPressureReading;

import dagger.Lazy;

import javax.inject.Inject;

public class BloodPressureAccess extends BaseReadingAccess<BloodPressureReading> {

	@Inject
	public BloodPressureAccess(Lazy<DatabaseFacade> databaseProvider) {
		super(databaseProvider);
	}


	@Override
	public String getTable() {
		// Must match the table name created in DbOpenHelper, because every inherited query
		// concatenates or passes this string.
		return "bloodPressure";
	}


	@Override
	public String[] getProjection() {
		return DatabaseContract.BloodPressureTable.PROJECTION;
	}


	@Override
	public BloodPressureReading buildFromCursor(Cursor cursor) {
		return BloodPressureReading.fromCursor(cursor);
	}
}

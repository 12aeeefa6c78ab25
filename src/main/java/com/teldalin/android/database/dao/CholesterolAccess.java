/*
 * Points the generic reading DAO at the cholesterol table: the inherited queries and soft deletes
 * use this name and projection, and each row is built into a CholesterolReading.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.CholesterolReading;

import dagger.Lazy;

import javax.inject.Inject;

public class CholesterolAccess extends BaseReadingAccess<CholesterolReading> {

	@Inject
	public CholesterolAccess(Lazy<DatabaseFacade> databaseProvider) {
		super(databaseProvider);
	}


	@Override
	public String getTable() {
		// Must equal the table name created in DbOpenHelper, since it is used directly in raw SQL.
		return "cholesterol";
	}


	@Override
	public String[] getProjection() {
		return DatabaseContract.CholesterolTable.PROJECTION;
	}


	@Override
	public CholesterolReading buildFromCursor(Cursor cursor) {
		return CholesterolReading.fromCursor(cursor);
	}

}

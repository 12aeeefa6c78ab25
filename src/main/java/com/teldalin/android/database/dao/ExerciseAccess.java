/*
 * Points the generic reading DAO at the exercise table: the inherited queries and soft deletes use
 * this table and projection, and each row is built into an ExerciseReading.
 */
package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.ExerciseReading;

import dagger.Lazy;

import javax.inject.Inject;

public class ExerciseAccess extends BaseReadingAccess<ExerciseReading> {

	@Inject
	public ExerciseAccess(Lazy<DatabaseFacade> databaseProvider) {
		super(databaseProvider);
	}


	@Override
	public String getTable() {
		// Must equal the table name created in DbOpenHelper, since it is used directly in raw SQL.
		return "exercise";
	}


	@Override
	public String[] getProjection() {
		return DatabaseContract.ExerciseTable.PROJECTION;
	}


	@Override
	public ExerciseReading buildFromCursor(Cursor cursor) {
		return ExerciseReading.fromCursor(cursor);
	}
}

package com.teldalin.android.database.dao;

import android.database.Cursor;

import com.teldalin.android.database.DatabaseContract;
import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.BloodGlucoseReading;

import dagger.Lazy;

import javax.inject.Inject;

public class BloodGlucoseAccess extends BaseReadingAccess<BloodGlucoseReading> {



	@Inject
	public BloodGlucoseAccess(Lazy<DatabaseFacade> databaseProvider) {
		super(databaseProvider);
	}


	/**
	 * Gets the number of the user's readings, omitting those marked as 'deleted', with a value
	 * above the specified level and after the specified date/time.
	 * @param level
     */
	public int getCountWithValueAbove(final long userId, final double level, final long minDate) {
		String select = String.format("SELECT count(%s) FROM %s WHERE %s == ? AND %s == 0 AND %s >= ? AND %s > ?",
				"_id",
				"bloodGlucose",
				"userId",
				"isDeleted",
				"level",
				"date");
		String[] selectArgs = new String[] {String.valueOf(userId), String.valueOf(level), String.valueOf(minDate)};
		Cursor cursor = database.rawQuery(select, selectArgs);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}


	/**
	 * Gets the number of the user's readings, omitting those marked as 'deleted', with a value
	 * below the specified level and after the specified date/time.
	 * @param level
     */
	public int getCountWithValueBelow(final long userId, final double level, final long minDate) {
		String select = String.format("SELECT count(%s) FROM %s WHERE %s == ? AND %s == 0 AND %s <= ? AND %s > ?",
				"_id",
				"bloodGlucose",
				"userId",
				"isDeleted",
				"level",
				"date");
		String[] selectArgs = new String[] {String.valueOf(userId), String.valueOf(level), String.valueOf(minDate)};

		Cursor cursor = database.rawQuery(select, selectArgs);
		int count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}


	@Override
	public String getTable() {
		return "bloodGlucose";
	}


	@Override
	public String[] getProjection() {
		return DatabaseContract.BloodGlucoseTable.PROJECTION;
	}


	@Override
	public BloodGlucoseReading buildFromCursor(Cursor cursor) {
		return BloodGlucoseReading.fromCursor(cursor);
	}
}

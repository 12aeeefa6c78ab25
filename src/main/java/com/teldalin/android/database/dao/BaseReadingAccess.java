package com.teldalin.android.database.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.teldalin.android.database.DatabaseFacade;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.utils.QLog;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Base DAO
 *
 */
public abstract class BaseReadingAccess<T extends BaseReading> {

	protected DatabaseFacade database;


	public BaseReadingAccess(Lazy<DatabaseFacade> databaseProvider) {
		this.database = databaseProvider.get();
	}


	/**
	 * Get all readings registered since the specified date/time;
	 * omitting the row's which have been marked as 'deleted'.
	 *
	 * @param userId User Id to get
	 * @param date (ms from epoch)
	 */
	public List<T> getSince(final long userId, final long date) {
		String select = String.format(" %s > ? AND %s == 0 AND %s == ?", "date", "isDeleted", "userId");
		String[] selectArgs = new String[] { String.valueOf(date),String.valueOf(userId) };

		Cursor cursor = database.query(getTable(), getProjection(), select, selectArgs, null, null, null);
		final List<T> items = new ArrayList<T>();
		while(cursor.moveToNext()) {
			T reading = buildFromCursor(cursor);
			items.add(reading);
		}
		cursor.close();
		return items;
	}

	/**
	 * Get all readings registered since today
	 * omitting the row's which have been marked as 'deleted'.
	 *
	 * @param userId User Id to get
	 */
	public List<T> getFromToday(final long userId){

		DateTime now = new DateTime(System.currentTimeMillis());
		long minStamp = now.withTimeAtStartOfDay().getMillis();

		return getSince(userId,minStamp);
	}

	/**
	 * Get all readings registered since the specified date/time;
	 * INCLUDING the row's which have been marked as 'deleted'.
	 *
	 * @param userId User Id to get
	 * @param date (ms from epoch)
	 */
	public List<T> getSinceWithDeleted(final long userId, final long date) {
		String select = String.format(" %s > ? AND %s == ?", "date", "userId");
		String[] selectArgs = new String[] { String.valueOf(date),String.valueOf(userId) };

		Cursor cursor = database.query(getTable(), getProjection(), select, selectArgs, null, null, null);
		final List<T> items = new ArrayList<T>();
		while(cursor.moveToNext()) {
			T reading = buildFromCursor(cursor);
			items.add(reading);
		}
		cursor.close();
		return items;
	}


	/**
	 * Saves the specified collection of readings
	 * @param readings Collection of readings
	 */
	public List<T> save(final List<T> readings) {
		database.beginTransaction();

		Cursor cursor = database.rawQuery("SELECT count(_id) FROM "+getTable(), null);
		cursor.moveToFirst();
		final int preCount = cursor.getInt(0);
		cursor.close();

		for (T reading : readings) {
			save(reading);
		}

		cursor = database.rawQuery("SELECT count(_id) FROM "+getTable(), null);
		cursor.moveToFirst();
		final int postCount = cursor.getInt(0);
		cursor.close();
		QLog.d(getTable() + " saved: " + (postCount - preCount) + " of " + readings.size());
		database.commitTransaction();
		return readings;
	}


	public T getLatest(long userId) {
		String select = String.format(" %s == ? AND %s == 0 ", "userId", "isDeleted");
		String[] selectArgs = new String[] {String.valueOf(userId)};
		String order = String.format(" %s DESC", "date");
		Cursor cursor = database.query(getTable(), getProjection(), select, selectArgs, null, null, order, "1");
		T reading = null;
		if (cursor.moveToFirst()) {
			reading = buildFromCursor(cursor);
		}
		cursor.close();
		return reading;
	}


	/**
	 * Saves the specified reading
	 * @param reading the reading
	 */
	public T save(final T reading) {
		final ContentValues values = reading.toContentValues();
		final long dbId = database.insert(getTable(), null, values);
		reading.setDbId(dbId);
		return reading;
	}


	/**
	 * Mark the specified list of readings as 'deleted'
	 * and commit to database
	 */
	public void delete(final List<T> readings) {
		database.beginTransaction();
		final ContentValues cv = new ContentValues(1);
		cv.put("isDeleted","1");
		String where = String.format(" %s = ? ", "_id");
		String[] whereArgs;
		for (final T item : readings) {
			whereArgs = new String[] {String.valueOf(item.getDbId())};
			database.update(getTable(), cv, where, whereArgs);
		}
		database.commitTransaction();
	}


	/**
	 * Get the table name
	 */
	public abstract String getTable();


	/**
	 * Get a full column projection based on value class
	 */
	public abstract String[] getProjection();


	/**
	 * Build an object from the specified cursor
	 */
	public abstract T buildFromCursor(Cursor cursor);

	public void close() {
		if(database !=null)
			database.close();
	}
}

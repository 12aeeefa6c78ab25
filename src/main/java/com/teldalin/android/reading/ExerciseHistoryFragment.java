/*
 * Shows a history of exercise readings as a list, with no chart and no header. The boolean and
 * header methods tell HistoryFragment which parts to display. getAdapter supplies the rows.
 * deleteReadings removes readings through exerciseAccess. load fetches this user's readings from a
 * start time given by Utils.getMillisBeforeNow, sorts them by date and hands them to the base
 * class.
 */
package com.teldalin.android.reading;

import android.view.View;

import com.teldalin.android.database.dao.ExerciseAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.ExerciseReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.ExerciseAdapter;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class ExerciseHistoryFragment extends HistoryFragment<ExerciseReading> {

	@Inject ExerciseAccess exerciseAccess;

	public ExerciseHistoryFragment() {
	}

	public static ExerciseHistoryFragment newInstance() {
		return new ExerciseHistoryFragment();
	}

	@Override
	public void deleteReadings(List<ExerciseReading> list) {
		// The whole list goes to the data-access object in one call.
		exerciseAccess.delete(list);
	}

	@Override
	public boolean hasChart() {
		return false;
	}

	@Override
	public boolean hasReadingHeader() {
		return false;
	}

	@Override
	public boolean hasList() {
		return true;
	}

	/**
	 * Returns null, matching hasReadingHeader returning false.
	 */
	@Override
	public View getReadingHeader() {
		return null;
	}

	@Override
	public Dashboard.Type getType() {
		return Dashboard.Type.EXERCISE;
	}

	@Override
	public BaseReadingAdapter getAdapter() {
		// Each call builds a new adapter bound to the current activity and user.
		return new ExerciseAdapter(getActivity(), user);
	}

	/**
	 * buttonPosition is not used; each call starts its own thread.
	 */
	@Override
	public void load(HistoryFragment.ButtonPosition buttonPosition) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ExerciseReading> list = exerciseAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));
				// Sorting happens before setData, so the base class gets the list in date order.
				Collections.sort(list, new BaseReading.DateComparator());
				setData(list);
				// setData and onLoadFinished are called on this background thread, not the main
				// thread.
				onLoadFinished();
			}
		}).start();
	}
}

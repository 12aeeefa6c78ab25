/*
 * History screen for HbA1c readings on top of HistoryFragment. load is given the chosen range
 * button, queries the user's readings since a cutoff and sorts them by date. It then derives
 * y-axis bounds from the lowest and highest results, sets the x-axis length, and hands the data
 * and a line series to chartBuilder before calling onLoadFinished. The list adapter gets a share
 * listener that sends a reading's share text through ACTION_SEND, and deletes go straight to the
 * injected Hba1cAccess.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.Hba1cAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.Hba1cReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.Hba1cAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class Hba1cHistoryFragment extends HistoryFragment<Hba1cReading> {

	//DI
	@Inject Hba1cAccess hba1cAccess;
	
	@Override
	public BaseReadingAdapter getAdapter() {
		return new Hba1cAdapter(getActivity(), user, shareListener);
	}
	
	public static Hba1cHistoryFragment newInstance() {
		return new Hba1cHistoryFragment();
	}
	
	/**
	 * Set by a field initializer at construction, so it is already non-null whenever getAdapter
	 * passes it on; it expects each clicked view's tag to be an Hba1cReading, and clicks do
	 * nothing while deleting is set.
	 */
	private View.OnClickListener shareListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!deleting) {
				Hba1cReading reading = (Hba1cReading) v.getTag();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity(), user));
				sendIntent.setType("text/plain");
				startActivity(sendIntent);
			}
		}
	};
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Label order matches the windows load uses for LEFT, MIDDLE and RIGHT: 3, 6 and 12
		// months.
		setRangeButtonLabels(R.string.three_months,
				R.string.six_months,
				R.string.one_year);
	}
	@Override
	public Dashboard.Type getType() {
		return Dashboard.Type.HBA1C;
	}

	@Override
	public View getReadingHeader() {
		// Null is consistent with hasReadingHeader returning false.
		return null;
	}

	@Override
	public boolean hasList() {
		return true;
	}

	@Override
	public boolean hasReadingHeader() {
		return false;
	}

	@Override
	public boolean hasChart() {
		return true;
	}

	@Override
	public void deleteReadings(List<Hba1cReading> readings) {
		hba1cAccess.delete(readings);
	}

	@Override
	public void load(final ButtonPosition position) {
		// Runs on the thread that called load, HistoryFragment's load thread, so the range buttons
		// stay disabled until it is done. The query window and the x-axis length follow the same
		// button: LEFT is 3 months and 90 days, MIDDLE is 6 months and 180 days, RIGHT is 12
		// months and 365 days.
		Runnable t = new Runnable() {
			
			@Override
			public void run() {
				List<Hba1cReading> readings = null;
				switch (position) {
				case LEFT:
					// The first argument to getMillisBeforeNow is the button's month count.
					readings = hba1cAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(3, 0));
					break;
				case MIDDLE:
					readings = hba1cAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(6, 0));
					break;
				case RIGHT:
					readings = hba1cAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(12, 0));
					break;
				default:
					break;
				}
				// Sorted with DateComparator before setData and series conversion, so the list and
				// the line share that order.
				Collections.sort(readings, new BaseReading.DateComparator());
				// Fallback axis range used only when no readings fall in the window.
				double min = 10;
				double max = 20;
				if (readings.size() > 0) {
					double lowestReading = getLowestReading(readings);
					double highestReading = getHighestReading(readings);
					double spread = highestReading - lowestReading;
					// Margin is a quarter of the spread plus 1. For example, lowest 40 and highest
					// 60 give diff 6, so the axis runs from 34 to 66. Lowest 1 and highest 9 give
					// diff 3, and because 1 - 3 is negative min clamps to 0, with max 12. Equal
					// readings still get a margin of 1.
					double diff = (spread / 4) + 1;
					min = lowestReading - diff > 0 ? lowestReading - diff : 0;
					max = highestReading + diff;
				}
				switch (position) {
				case LEFT:
					chartBuilder.createXAxis(90);
					break;
				case MIDDLE:
					chartBuilder.createXAxis(180);
					break;
				case RIGHT:
					chartBuilder.createXAxis(365);
					break;
				default:
					break;
				}
				GenericChartInfo.NumberAxis yAxis = new GenericChartInfo.NumberAxis<>(min, max);
				// Axis label follows the user's chosen HbA1c unit.
				yAxis.setLabel(resources.getString(user.getHbA1cUnit().stringId));
				setData(readings);
				chartBuilder.setYAxis(yAxis);
				chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPair(readings, Hba1cReading.Series.HBA1C.ordinal(), user), "", resources.getColor(R.color.green)));
				onLoadFinished();
			}
		};
		t.run();
	}
	
	/**
	 * The 1 returned for an empty list is never reached from load, which calls this only when
	 * readings is non-empty. Values are compared through getResult(user), the same values the axis
	 * bounds come from.
	 */
	private double getLowestReading(List<Hba1cReading> readings) {
		double lowestReading;
		if (readings.size() == 0) {
			lowestReading = 1;
		} else {
			lowestReading = readings.get(0).getResult(user);
			for (Hba1cReading reading : readings) {
				if (lowestReading > reading.getResult(user)) {
					lowestReading = reading.getResult(user);
				}
			}
		}
		return lowestReading;
	}
	
	private double getHighestReading(List<Hba1cReading> readings) {
		double highestReading;
		if (readings.size() == 0) {
			highestReading = 1;
		} else {
			highestReading = readings.get(0).getResult(user);
			for (Hba1cReading reading : readings) {
				if (highestReading < reading.getResult(user)) {
					highestReading = reading.getResult(user);
				}
			}
		}
		return highestReading;
	}
}

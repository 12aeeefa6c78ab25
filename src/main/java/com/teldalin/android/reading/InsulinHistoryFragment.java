/*
 * Shows a user's insulin history as a two-line chart (basal and bolus) above a list of readings,
 * for a span of one, seven or thirty days chosen by three range buttons. The injected
 * InsulinAccess drives all the data. load queries basal, bolus and BOTH readings for the chosen
 * span and sorts each by date. It then sets up the chart axis, hands the BOTH list to setData,
 * adds the two line series and calls onLoadFinished. The list adapter gets a click listener that
 * shares a reading as plain text unless a delete is in progress.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.InsulinAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.InsulinReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.InsulinAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class InsulinHistoryFragment extends HistoryFragment<InsulinReading> {

    public static InsulinHistoryFragment newInstance() {
        return new InsulinHistoryFragment();
    }

    /**
     * Set by the generated inject adapter before it injects HistoryFragment's members; both load
     * and deleteReadings depend on it being present.
     */
    @Inject InsulinAccess insulinAccess;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The labels go left, middle, right, matching the LEFT, MIDDLE and RIGHT positions that
        // load turns into 1, 7 and 30 axis units.
        setRangeButtonLabels(R.string.one_day, R.string.seven_days, R.string.thirty_days);
    }

    @Override
    public void deleteReadings(List<InsulinReading> items) {
        // Deletion goes straight through the data access object; refreshing what is shown is left
        // to the caller.
        insulinAccess.delete(items);
    }

    @Override
    public void load(final ButtonPosition position) {
        // The queries run on HistoryFragment's load thread, so the range buttons stay disabled
        // until they are done. One button picks the same cutoff for all three types, so the
        // series cover one span. onLoadFinished comes last, after every series is added.
        new Runnable() {
            // run() is called directly on this anonymous Runnable, so its body executes on
            // whichever thread called load.
            public void run() {

                // LEFT queries with getFromToday, while MIDDLE and RIGHT query with getSince and a
                // cutoff from Utils.getMillisBeforeNow. The same three-way choice repeats below
                // for bolus and BOTH, so all three lists share one span.
                List<InsulinReading> basal = null;
                switch (position) {
                    case LEFT:
                        basal = insulinAccess.getFromToday(user.getDbId(), InsulinReading.Type.BASAL);
                        break;
                    case MIDDLE:
                        basal = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7), InsulinReading.Type.BASAL);
                        break;
                    case RIGHT:
                        basal = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0), InsulinReading.Type.BASAL);
                        break;
                }
                // Each list is sorted with BaseReading.DateComparator, so every series and the
                // list receive readings in date order whatever order the query returned them in.
                Collections.sort(basal, new BaseReading.DateComparator());

                List<InsulinReading> bolus = null;
                switch (position) {
                    case LEFT:
                        bolus = insulinAccess.getFromToday(user.getDbId(), InsulinReading.Type.BOLUS);
                        break;
                    case MIDDLE:
                        bolus = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7), InsulinReading.Type.BOLUS);
                        break;
                    case RIGHT:
                        bolus = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0), InsulinReading.Type.BOLUS);
                        break;
                }
                Collections.sort(bolus, new BaseReading.DateComparator());

                // BOTH readings never become a chart line; this list is passed only to setData.
                List<InsulinReading> both = null;
                switch (position) {
                    case LEFT:
                        both = insulinAccess.getFromToday(user.getDbId(), InsulinReading.Type.BOTH);
                        break;
                    case MIDDLE:
                        both = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7), InsulinReading.Type.BOTH);
                        break;
                    case RIGHT:
                        both = insulinAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0), InsulinReading.Type.BOTH);
                        break;
                }
                Collections.sort(both, new BaseReading.DateComparator());

                // Each series gets its own maximum, so the basal and bolus lines are each built
                // against their own highest dose rather than a shared one.
                double bolusHighest = getHighestReading(bolus);
                double basalHighest = getHighestReading(basal);

                // The axis size matches the range labels: LEFT gives 1, MIDDLE gives 7 and RIGHT
                // gives 30.
                switch (position) {
                    case LEFT:
                        chartBuilder.createXAxis(1);
                        break;
                    case MIDDLE:
                        chartBuilder.createXAxis(7);
                        break;
                    case RIGHT:
                        chartBuilder.createXAxis(30);
                        break;
                }

                setData(both);
                chartBuilder.setShowLegend(true);
                chartBuilder.setYAxis(new GenericChartInfo.InvisibleAxis());
                // Basal is added first in green and bolus second in red. Both use the INSULIN
                // series ordinal and carry a legend name from resources.
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(basal, basalHighest, InsulinReading.Series.INSULIN.ordinal(), user),
                        resources.getString(R.string.type_basal),
                        resources.getColor(R.color.green)));
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(bolus, bolusHighest, InsulinReading.Series.INSULIN.ordinal(), user),
                        resources.getString(R.string.type_bolus),
                        resources.getColor(R.color.red)));
                // Called only after the axis, data and both series are in place, so whatever it
                // triggers sees the finished chart.
                onLoadFinished();
            }
        }.run();
    }

    /**
     * Returns the largest getUnits() in the list; for units 2.5, 4 and 3 it returns 4.
     */
    private double getHighestReading(List<InsulinReading> readings) {
        double highest;
        // An empty list gives 1 rather than 0, so an empty series still hands a nonzero maximum to
        // the conversion.
        if (readings.size() == 0) {
            highest = 1;
        } else {
            // The first element seeds the maximum, so lists where every value is negative or zero
            // still return their true largest value.
            highest = readings.get(0).getUnits();
            for (InsulinReading r : readings) {
                if (highest < r.getUnits())
                    highest = r.getUnits();
            }
        }
        return highest;
    }

    @Override
    public boolean hasChart() {
        return true;
    }

    @Override
    public boolean hasReadingHeader() {
        return false;
    }

    @Override
    public boolean hasList() {
        return true;
    }

    @Override
    public View getReadingHeader() {
        return null;
    }

    @Override
    public Dashboard.Type getType() {
        return Dashboard.Type.INSULIN;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // A new adapter is built on each call and receives shareListener, so share clicks in the
        // list route to the listener below.
        return new InsulinAdapter(getActivity(), user, shareListener);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While deleting is set, clicks do nothing, so selecting rows for deletion never opens
            // the share chooser.
            if (!deleting) {
                // The clicked view's tag must hold an InsulinReading; any other tag makes this
                // cast throw.
                InsulinReading reading = (InsulinReading) v.getTag();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity()));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }
    };
}

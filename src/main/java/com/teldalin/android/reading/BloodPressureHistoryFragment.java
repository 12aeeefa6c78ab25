/*
 * Shows a chart and a list of one user's blood-pressure readings over a range chosen with three
 * buttons. load takes the pressed button's position and queries BloodPressureAccess for readings
 * since a cutoff. It sorts them by date, sizes the x axis in days, and adds diastolic, systolic
 * and pulse line series, each scaled against its own highest value. bloodPressureAccess is filled
 * by field injection, so load and deleteReadings need injection to have happened first. The has
 * and get overrides tell the base class to build a chart and a list but no reading header.
 */
package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodPressureAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodPressureReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.BloodPressureAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Displays a graph of the users blood pressure history
 */
public class BloodPressureHistoryFragment extends HistoryFragment<BloodPressureReading> {
    /**
     * Set by the inject adapter after construction; it stays null until injection has run.
     */
    @Inject
    BloodPressureAccess bloodPressureAccess;

    /**
     * @return A new instance of a fragment to display the users blood pressure history
     */
    public static BloodPressureHistoryFragment newInstance() {
        // Takes no arguments; the access object is supplied later by injection, not here.
        return new BloodPressureHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three labels line up with the LEFT, MIDDLE and RIGHT positions that load turns into
        // 30, 90 and 365 day axes.
        setRangeButtonLabels(R.string.thirty_days, R.string.ninety_days, R.string.one_year);
    }

    @Override
    public void deleteReadings(List<BloodPressureReading> reading) {
        // Passes the whole list to the access object in one call.
        bloodPressureAccess.delete(reading);
    }

    @Override
    public void load(ButtonPosition position) {
        List<BloodPressureReading> readings = null;
        // Each position asks for this user's readings since a cutoff before now, so only readings
        // after that cutoff reach the chart and list.
        switch (position) {
            case LEFT:
                readings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));

                break;
            case MIDDLE:
                readings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(3, 0));

                break;
            case RIGHT:
                readings = bloodPressureAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(12, 0));

                break;
        }
        // Sorting once before both setData and the series means the list and the plotted points
        // share one date order.
        Collections.sort(readings, new BaseReading.DateComparator());
        switch (position) {
            case LEFT:
                // The axis length in days matches the query window: 30, 90 or 365.
                chartBuilder.createXAxis(30);
                break;
            case MIDDLE:
                chartBuilder.createXAxis(90);
                break;
            case RIGHT:
                chartBuilder.createXAxis(365);
                break;
        }
        // The three maxima are computed separately, so each series is scaled against its own peak
        // rather than a shared one.
        double diastolicHighest = getHighestDiastolicReading(readings);
        double systolicHighest = getHighestSystolicReading(readings);
        double pulseHighest = getHighestPulseReading(readings);
        // The same sorted list feeds the base class's data, so list rows and chart points come
        // from one query.
        setData(readings);

        //Show the legend
        chartBuilder.setShowLegend(true);
        // An invisible y axis is used because each series has its own scale, so no single set of
        // axis labels would fit all three.
        chartBuilder.setYAxis(new GenericChartInfo.InvisibleAxis());
        //We need to pass all readings, the highest value in this range, the series from the reading for the y axis and the users details
        chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, diastolicHighest, BloodPressureReading.Series.DIASTOLIC.ordinal(), user), resources.getString(R.string.diastolic), resources.getColor(R.color.green)));
        chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, systolicHighest, BloodPressureReading.Series.SYSTOLIC.ordinal(), user), resources.getString(R.string.systolic), resources.getColor(R.color.red)));
        chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, pulseHighest, BloodPressureReading.Series.PULSE.ordinal(), user), resources.getString(R.string.pulse), resources.getColor(R.color.blue)));
    }

    @Override
    public boolean hasChart() {
        return true;
    }

    @Override
    public boolean hasReadingHeader() {
        // No reading header is used, which matches getReadingHeader returning null.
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
        return Dashboard.Type.BLOOD_PRESSURE;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // A new adapter is created on every call, bound to the current activity and user.
        return new BloodPressureAdapter(getActivity(), user);
    }

    /**
     * Returns the largest systolic value, or 1 for an empty list so the scale divisor is never
     * zero. For example, readings of 120, 135 and 128 give 135. If every value is 0, the result is
     * 0, because the first reading replaces the starting 1.
     */
    private double getHighestSystolicReading(List<BloodPressureReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getSystolic();
        //iterate through and compare to highest
        for (BloodPressureReading bloodPressureReading : readings) {
            if (highest < bloodPressureReading.getSystolic()) {
                highest = bloodPressureReading.getSystolic();
            }
        }
        return highest;
    }

    /**
     * Uses the same scan as getHighestSystolicReading over diastolic values: for example, 80, 85
     * and 78 give 85, and an empty list gives 1.
     */
    private double getHighestDiastolicReading(List<BloodPressureReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getDiastolic();
        //iterate through and compare to highest
        for (BloodPressureReading bloodPressureReading : readings) {
            if (highest < bloodPressureReading.getDiastolic()) {
                highest = bloodPressureReading.getDiastolic();
            }
        }
        return highest;
    }

    /**
     * Uses the same scan over pulse values: for example, 72, 64 and 90 give 90, and an empty list
     * gives 1.
     */
    private double getHighestPulseReading(List<BloodPressureReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getPulse();
        //iterate through and compare to highest
        for (BloodPressureReading bloodPressureReading : readings) {
            if (highest < bloodPressureReading.getPulse()) {
                highest = bloodPressureReading.getPulse();
            }
        }
        return highest;
    }
}

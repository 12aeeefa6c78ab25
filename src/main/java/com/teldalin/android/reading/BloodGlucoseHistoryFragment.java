/*
 * Shows one user's blood glucose history as a chart, a header for the latest reading, and a list,
 * all through the HistoryFragment base. load is called with one of three range buttons. It fetches
 * that range's readings through the injected BloodGlucoseAccess, sorts them by date, derives
 * padded y-axis bounds, sets the x-axis span, passes the list to setData, and adds a green line
 * series. The header and the list adapter read the same user, and the adapter receives
 * shareListener so each row can share its reading as plain text.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.BloodGlucoseAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.BloodGlucoseReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.BloodGlucoseAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Conversion;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class BloodGlucoseHistoryFragment extends HistoryFragment<BloodGlucoseReading> {

    @Inject
    BloodGlucoseAccess bloodGlucoseAccess;

    /**
     * Expects the clicked view's tag to hold a BloodGlucoseReading.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the inherited deleting flag is set, taps are ignored, so selecting rows for
            // deletion never opens the share sheet.
            if (!deleting) {
                BloodGlucoseReading reading = (BloodGlucoseReading) v.getTag();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text comes from the reading itself, formatted for the current
                // activity and user.
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity(), user));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }
    };

    public static BloodGlucoseHistoryFragment newInstance() {
        return new BloodGlucoseHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three range buttons map to the LEFT, MIDDLE and RIGHT positions that load switches
        // on.
        int today = R.string.one_day;
        int sevenDays = R.string.seven_days;
        int thirtyDays = R.string.thirty_days;
        setRangeButtonLabels(today, sevenDays, thirtyDays);
    }

    @Override
    public void deleteReadings(List<BloodGlucoseReading> reading) {
        bloodGlucoseAccess.delete(reading);
    }

    @Override
    public void load(ButtonPosition position) {
        // Each listed position replaces this null with a fetched list.
        List<BloodGlucoseReading> readings = null;

        switch (position) {
            case LEFT:
                readings = bloodGlucoseAccess.getFromToday(user.getDbId());
                break;
            case MIDDLE:
                // Last 7 days
                readings = bloodGlucoseAccess
                        .getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7));
                break;

            case RIGHT:
                // Last 30 days
                readings = bloodGlucoseAccess
                        .getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));
                break;

            default:
                break;
        }

        // Sort by date first
        Collections.sort(readings, new BaseReading.DateComparator());

        // These are the y-axis bounds used when the range has no readings.
        double min = 10.0;
        double max = 20.0;
        if (readings.size() > 0) {
            double lowest = getLowestReading(readings);
            double highest = getHighestReading(readings);

            // Pads both ends by a quarter of the spread plus one. For example, lowest 4 and
            // highest 12 give a differential of 3, so the axis runs from 1 to 15.
            double differential = ((highest - lowest) / 4) + 1;
            // The lower bound never goes below zero. For example, lowest 2 and highest 10 give 2 -
            // 3 = -1, so min becomes 0 and max becomes 13.
            min = lowest - differential > 0 ? lowest - differential : 0;
            max = highest + differential;
        }

        switch (position) {
            case LEFT:
                // The x-axis span in days matches the fetched range: 1 for today, 7 and 30 for the
                // longer ranges.
                chartBuilder.createXAxis(1);
                break;
            case MIDDLE:
                chartBuilder.createXAxis(7);
                break;
            case RIGHT:
                chartBuilder.createXAxis(30);
                break;
            default:
                break;
        }

        setData(readings);

        GenericChartInfo.NumberAxis yAxis = new GenericChartInfo.NumberAxis<>(min, max);
        // The axis label follows the user's chosen blood unit, so it matches the values getLevel
        // returns.
        yAxis.setLabel(resources.getString(user.getBloodUnit().stringId));
        chartBuilder.setYAxis(yAxis);

        // The readings are turned into chart points for the BLOOD_GLUCOSE series in the user's
        // unit. The series has an empty title and uses the green colour resource.
        chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(
                convertBaseReadingToPair(readings,
                        BloodGlucoseReading.Series.BLOOD_GLUCOSE.ordinal(), user), "", resources
                .getColor(R.color.green)));
    }

    /**
     * This fragment turns on all three parts of the base layout: the chart, the reading header and
     * the list.
     */
    @Override
    public boolean hasChart() {
        return true;
    }

    @Override
    public boolean hasReadingHeader() {
        return true;
    }

    @Override
    public boolean hasList() {
        return true;
    }

    @Override
    public View getReadingHeader() {
        // Inflating against listView with attachToRoot false gives the header the right layout
        // params without adding it to the list.
        View readingHeader = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_blood_glucose, listView, false);
        final TextView latestReadingUnit = (TextView) readingHeader.findViewById(R.id.unit);
        final TextView latestReadingValue = (TextView) readingHeader.findViewById(R.id.value);

        TextView hypo = (TextView) readingHeader.findViewById(R.id.hypo);
        TextView hyper = (TextView) readingHeader.findViewById(R.id.hyper);
        BloodGlucoseReading reading = bloodGlucoseAccess.getLatest(user.getDbId());
        // With no saved reading, an empty header replaces the inflated one, and the counts and
        // delayed relayout below are skipped.
        if (reading == null) {
            readingHeader = getEmptyReadingHeader();
        } else {
            double value = reading.getLevel(user);
            double hypoValue = user.getHypo();
            double hyperValue = user.getHyper();

            // A value at or below the hypo threshold turns blue, and one at or above the hyper
            // threshold turns red. If both checks pass, red wins because it is applied second.
            if (value <= hypoValue) {
                latestReadingValue.setTextColor(getResources().getColor(R.color.blue));
            }
            if (value >= hyperValue) {
                latestReadingValue.setTextColor(getResources().getColor(R.color.red_text));
            }

            latestReadingUnit.setText(user.getBloodUnit().stringId);
            latestReadingValue.setText(Conversion.formatter.format(value));

            // The counts compare against the mmol thresholds, matching how submitReading stores
            // values in mmol. The displayed value and thresholds, by contrast, are in the user's
            // unit.
            int hypoCount = bloodGlucoseAccess.
                    getCountWithValueBelow(user.getDbId(), user.getHypoInMmol(), Utils.getMillisBeforeNow(0, 1));
            int hyperCount = bloodGlucoseAccess.
                    getCountWithValueAbove(user.getDbId(), user.getHyperInMmol(), Utils.getMillisBeforeNow(0, 1));

            hypo.setText(getString(R.string.hypo_header, hypoCount, Conversion.formatter
                    .format(hypoValue)));
            hyper.setText(getString(R.string.hyper_header, hyperCount, Conversion.formatter
                    .format(hyperValue)));

            final View headerView = readingHeader;
            // Schedules a relayout and redraw of this header 200 ms after it is returned.
            readingHeader.postDelayed(new Runnable(){
                @Override
                public void run() {
                    headerView.requestLayout();
                    headerView.invalidate();
                }
            }, 200);
        }

        return readingHeader;
    }

    @Override
    public Dashboard.Type getType() {
        return Dashboard.Type.BLOOD_GLUCOSE;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // A new adapter is built on every call, wired to shareListener for its share buttons.
        return new BloodGlucoseAdapter(getActivity(), user, shareListener);
    }

    /**
     * Starts from the first reading's level and keeps the smaller value. It returns 1 for an empty
     * list, but load only calls it when the list is non-empty.
     */
    private double getLowestReading(List<BloodGlucoseReading> readings) {
        double lowest = 1;
        if (readings.size() == 0) {
            return lowest;
        }

        lowest = readings.get(0).getLevel(user);
        for (BloodGlucoseReading reading : readings) {
            if (lowest > reading.getLevel(user)) {
                lowest = reading.getLevel(user);
            }
        }

        return lowest;
    }

    /**
     * Mirrors getLowestReading but keeps the larger level, with the same fallback of 1 for an
     * empty list.
     */
    private double getHighestReading(List<BloodGlucoseReading> readings) {
        double highest = 1;
        if (readings.size() == 0) {
            return highest;
        }

        highest = readings.get(0).getLevel(user);
        for (BloodGlucoseReading reading : readings) {
            if (highest < reading.getLevel(user)) {
                highest = reading.getLevel(user);
            }
        }

        return highest;
    }
}

/*
 * Shows a user's ketone readings as a line chart and a list, over a span picked with three range
 * buttons. load takes the pressed button and queries KetonesAccess for the user, then sorts by
 * date. It derives a padded y-axis range, sizes the x axis, adds one series, stores the list with
 * setData and then calls onLoadFinished. The fields user, resources, chartBuilder and deleting are
 * not declared here; they come from HistoryFragment. Deletions go straight to KetonesAccess, and
 * each list row can share its reading as plain text through an ACTION_SEND intent.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.KetonesAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.KetonesReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.KetonesAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Chart for displaying users Ketone readings
 */
public class KetonesHistoryFragment extends HistoryFragment<KetonesReading> {
    /**
     * Filled by KetonesHistoryFragment$$InjectAdapter, and null until that has run, so load and
     * deleteReadings depend on injection happening first.
     */
    @Inject
    KetonesAccess ketonesAccess;

    public static KetonesHistoryFragment newInstance() {
        return new KetonesHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The labels pair with the x-axis sizes chosen in load: 1 for LEFT, 7 for MIDDLE and 30
        // for RIGHT.
        setRangeButtonLabels(R.string.one_day, R.string.seven_days,
                R.string.thirty_days);
    }

    @Override
    public void deleteReadings(List<KetonesReading> reading) {
        // Only the database is touched here; nothing in this method updates the chart or the list.
        ketonesAccess.delete(reading);
    }

    @Override
    public void load(final ButtonPosition position) {
        // The query and chart setup run on the thread that called load, HistoryFragment's load
        // thread, so the range buttons stay disabled until they are done.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                List<KetonesReading> readings = null;
                // LEFT reads today's readings, while MIDDLE and RIGHT read everything since a
                // cutoff from Utils.getMillisBeforeNow, matching the seven-day and thirty-day
                // labels.
                switch (position) {
                    case LEFT:
                        readings = ketonesAccess.getFromToday(user.getDbId());
                        break;
                    case MIDDLE:
                        readings = ketonesAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7));
                        break;
                    case RIGHT:
                        readings = ketonesAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));
                        break;
                }

                // Sort readings by date
                Collections.sort(readings, new BaseReading.DateComparator());

                // These defaults apply only when the query returns no readings, giving an axis
                // from 10 to 20.
                double from = 10;
                double to = 20;
                if (readings.size() > 0) {
                    double lowest = getLowestReading(readings);
                    double highest = getHighestReading(readings);

                    // Pads each side by a quarter of the spread plus 1. Readings from 10 to 14
                    // give diff 2 and an axis of 8 to 16. Readings from 2 to 10 give diff 3, so
                    // from would be -1 and is clamped to 0, and to is 13. A single reading of 5
                    // gives diff 1 and an axis of 4 to 6.
                    double diff = ((highest - lowest) / 4) + 1;

                    if (lowest - diff > 0) {
                        from = lowest - diff;
                    } else {
                        from = 0;
                    }

                    to = highest + diff;
                }

                GenericChartInfo.NumberAxis axis = new GenericChartInfo.NumberAxis<>(from, to);
                // The axis label is the string for the user's blood unit.
                axis.setLabel(resources.getString(user.getBloodUnit().stringId));

                // The x axis is sized 1, 7 or 30 to match the button that triggered the load.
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

                // The same sorted list backs the list view and the series added below.
                setData(readings);
                chartBuilder.setYAxis(axis);

                // KETONES.ordinal() selects which value of each reading becomes the y value. The
                // series has an empty title and is drawn in green.
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(
                        convertBaseReadingToPair(readings, KetonesReading.Series.KETONES.ordinal(), user),
                        "",
                        resources.getColor(R.color.green)));

                // Called only after the axes and series are all set, so the finish step in
                // HistoryFragment sees a complete chart.
                onLoadFinished();
            }
        };

        task.run();
    }

    /**
     * Scans getUnits starting from the first element. An empty list returns 1, but load only calls
     * this when readings exist.
     */
    private double getLowestReading(List<KetonesReading> values) {
        double lowestReading = 1;

        if (values.size() == 0) {
            return lowestReading;
        } else {
            lowestReading = values.get(0).getUnits();

            for (KetonesReading reading : values) {
                if (lowestReading > reading.getUnits()) {
                    lowestReading = reading.getUnits();
                }
            }

            return lowestReading;
        }
    }

    /**
     * Mirrors getLowestReading but keeps the largest getUnits value, and also returns 1 for an
     * empty list.
     */
    private double getHighestReading(List<KetonesReading> values) {
        double highestReading = 1;

        if (values.size() == 0) {
            return highestReading;
        } else {
            highestReading = values.get(0).getUnits();

            for (KetonesReading reading : values) {
                if (highestReading < reading.getUnits()) {
                    highestReading = reading.getUnits();
                }
            }

            return highestReading;
        }
    }

    /**
     * Together these flags ask HistoryFragment for a chart and a list but no reading header, which
     * is why getReadingHeader can return null.
     */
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
        return Dashboard.Type.KETONES;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // The share listener goes to the adapter so that each row's share control reaches the
        // handler below.
        return new KetonesAdapter(getActivity(), user, shareListener);
    }

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps are ignored while deleting is set. The clicked view's tag must hold a
            // KetonesReading, or the cast throws.
            if (!deleting) {
                KetonesReading reading = (KetonesReading) view.getTag();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity(), user));
                sendIntent.setType("text/plain");

                startActivity(sendIntent);
            }
        }
    };
}

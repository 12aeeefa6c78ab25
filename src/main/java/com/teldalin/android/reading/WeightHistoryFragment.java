/*
 * Shows a user's weight history as a chart and a list, with three range buttons choosing a 30, 60
 * or 90 day window. It overrides HistoryFragment hooks: load() fetches readings through the
 * injected WeightAccess, sorts them by date, sizes the x-axis, builds a weight series and a BMI
 * series each scaled by its own maximum, and passes the list to setData(). The has* flags ask for
 * a chart and a list but no header. getAdapter() wires each row's share tap to shareListener.
 * weightAccess must be injected before load() or deleteReadings() run.
 */
package com.teldalin.android.reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.WeightAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.WeightReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.WeightAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class WeightHistoryFragment extends HistoryFragment<WeightReading> {

    /**
     * Package-visible so the generated inject adapter can assign it directly; it stays null until
     * injection.
     */
    @Inject
    WeightAccess weightAccess;

    public static WeightHistoryFragment newInstance() {
        return new WeightHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three labels line up with the LEFT, MIDDLE and RIGHT cases in load(), which fetch
        // 30, 60 and 90 days.
        setRangeButtonLabels(R.string.thirty_days, R.string.sixty_days, R.string.ninety_days);
    }

    @Override
    public void deleteReadings(List<WeightReading> readings) {
        weightAccess.delete(readings);
    }

    @Override
    public void load(ButtonPosition position) {
        List<WeightReading> readings = null;

        // Each button picks the second argument to getMillisBeforeNow, and getSince returns this
        // user's readings from that moment on.
        switch (position) {
            case LEFT:
                readings = weightAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 30));
                break;
            case MIDDLE:
                readings = weightAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 60));
                break;
            case RIGHT:
                readings = weightAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 90));
                break;
        }

        // Sorting here means the chart series and the list passed to setData() both get the
        // readings in date order.
        Collections.sort(readings, new BaseReading.DateComparator());

        // The axis width repeats the day count of the query above, so MIDDLE pairs createXAxis(60)
        // with the 60-day fetch.
        switch (position) {
            case LEFT:
                chartBuilder.createXAxis(30);
                break;
            case MIDDLE:
                chartBuilder.createXAxis(60);
                break;
            case RIGHT:
                chartBuilder.createXAxis(90);
                break;
        }

        // Weight and BMI each get their own maximum, so a 72.5 kg peak and a 23.7 BMI peak scale
        // their own series and do not share one range.
        double kiloHighest = getHighestKiloReading(readings);
        double bmiHighest = getHighestBmiReading(readings);

        GenericChartInfo.LineSeries<Date, Double> kiloSeries = new GenericChartInfo.LineSeries<>(
                convertBaseReadingToPercentagePair(readings, kiloHighest, WeightReading.Series.KILO.ordinal(), user),
                resources.getString(R.string.weight), resources.getColor(R.color.green));

        GenericChartInfo.LineSeries<Date, Double> bmiSeries = new GenericChartInfo.LineSeries<>(
                convertBaseReadingToPercentagePair(readings, bmiHighest, WeightReading.Series.BMI.ordinal(), user),
                resources.getString(R.string.bmi), resources.getColor(R.color.red));

        // The list shows the same sorted readings that feed the chart.
        setData(readings);

        chartBuilder.setShowLegend(true);

        // The two series are scaled by different maxima, so no single value axis fits both, and
        // the y-axis is hidden.
        chartBuilder.setYAxis(new GenericChartInfo.InvisibleAxis());

        chartBuilder.addSeries(kiloSeries);
        chartBuilder.addSeries(bmiSeries);
    }

    @Override
    public boolean hasChart() {
        return true;
    }

    @Override
    public boolean hasReadingHeader() {
        // No header is used, which is why getReadingHeader() returns null.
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


    /**
     * Handles share taps from list rows. The tapped view's tag must hold a WeightReading, and taps
     * are ignored while the inherited deleting flag is set.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (deleting == false) {
                WeightReading reading = (WeightReading) v.getTag();
                // An implicit ACTION_SEND intent with text/plain lets the system offer any app
                // that accepts shared text.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, reading.getShareString(getActivity(), user));
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        }
    };

    @Override
    public Dashboard.Type getType() {
        return Dashboard.Type.WEIGHT;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // Each call creates a new adapter, and every one gets the same shareListener.
        return new WeightAdapter(getActivity(), user, shareListener);
    }

    /**
     * Returns the largest kilo value, or 1.0 for an empty list so the scaling maximum is never
     * zero; for 70.2, 72.5 and 71.0 it returns 72.5.
     */
    private double getHighestKiloReading(List<WeightReading> readings) {
        double highest;

        if (readings.size() == 0) {
            highest = 1.0;
        } else {
            highest = readings.get(0).getWeightKilos();

            for (WeightReading reading : readings) {
                if (highest < reading.getWeightKilos()) {
                    highest = reading.getWeightKilos();
                }
            }
        }

        return highest;
    }

    /**
     * Same scan as getHighestKiloReading but over getBmi(), with the same 1.0 result when there
     * are no readings.
     */
    private double getHighestBmiReading(List<WeightReading> readings) {
        double highest;

        if (readings.size() == 0) {
            highest = 1.0;
        } else {
            highest = readings.get(0).getBmi();

            for (WeightReading reading : readings) {
                if (highest < reading.getBmi()) {
                    highest = reading.getBmi();
                }
            }
        }

        return highest;
    }
}

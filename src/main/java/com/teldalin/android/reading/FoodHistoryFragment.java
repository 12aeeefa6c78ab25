/*
 * Shows the user's food readings as a list and as a two-line chart of calories and carbohydrates
 * over a range chosen by three buttons labelled one, seven and thirty days. load queries
 * FoodAccess for the chosen range and sorts the results by date. It then sizes the chart's x-axis,
 * hands the readings to setData, adds one series per nutrient scaled against that nutrient's
 * highest value, and calls onLoadFinished. Deletions from the list go straight to FoodAccess.
 */
package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.FoodAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.FoodReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.FoodAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FoodHistoryFragment extends HistoryFragment<FoodReading> {

    @Inject
    FoodAccess foodAccess;

    public static FoodHistoryFragment newInstance() {
        return new FoodHistoryFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRangeButtonLabels(R.string.one_day, R.string.seven_days, R.string.thirty_days);
    }

    @Override
    public void deleteReadings(List<FoodReading> reading) {
        foodAccess.delete(reading);
    }

    /**
     * Each button position picks both the query range and the number of x-axis slots. LEFT is
     * today with 1, MIDDLE uses getMillisBeforeNow(0, 7) with 7, and RIGHT uses
     * getMillisBeforeNow(1, 0) with 30. The Runnable's run() is called directly, so the body runs
     * synchronously inside load.
     */
    @Override
    public void load(final ButtonPosition position) {
        // Database queries and chart building run on HistoryFragment's load thread, so the range
        // buttons stay disabled until they are done. onLoadFinished is called once the data and
        // both series are in place.
        new Runnable() {
            @Override
            public void run() {

                List<FoodReading> readings = null;

                switch (position) {
                    case LEFT:
                        readings = foodAccess.getFromToday(user.getDbId());
                        break;
                    case MIDDLE:
                        readings = foodAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 7));
                        break;
                    case RIGHT:
                        readings = foodAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(1, 0));
                        break;
                }
                // Sorting happens before setData and the series conversion, so both receive the
                // readings in date order.
                Collections.sort(readings, new BaseReading.DateComparator());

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

                // Each nutrient's maximum is taken separately, so each line is scaled against its
                // own peak. Each maximum is passed with its series ordinal to
                // convertBaseReadingToPercentagePair.
                double cal = getHighestCalReading(readings);
                double carb = getHighestCarbReading(readings);
                setData(readings);
                chartBuilder.setShowLegend(true);
                chartBuilder.setYAxis(new GenericChartInfo.InvisibleAxis());

                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, cal, FoodReading.Series.CALORIES.ordinal(), user), resources.getString(R.string.calories), resources.getColor(R.color.green)));
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, carb, FoodReading.Series.CARBS.ordinal(), user), resources.getString(R.string.carbs), resources.getColor(R.color.red)));

                onLoadFinished();
            }
        }.run();
    }

    @Override
    public boolean hasChart() {
        return true;
    }

    @Override
    public boolean hasList() {
        return true;
    }

    @Override
    public View getReadingHeader() {
        // Returns null, consistent with hasReadingHeader returning false.
        return null;
    }

    @Override
    public Dashboard.Type getType() {
        return Dashboard.Type.FOOD;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        // Builds a new FoodAdapter on each call, bound to the current user.
        return new FoodAdapter(getActivity(), user);
    }

    @Override
    public boolean hasReadingHeader() {
        return false;
    }

    /**
     * Returns 1 for an empty list so the scale is never zero; otherwise it returns the largest
     * calorie value, e.g. 300, 850, 600 gives 850. A list whose values are all 0 returns 0.
     */
    private double getHighestCalReading(List<FoodReading> readings) {
        double highest = 0;
        if (readings.size() == 0) {
            return 1;
        } else {
            highest = readings.get(0).getCalories();

            for (FoodReading reading : readings) {
                if (highest < reading.getCalories()) {
                    highest = reading.getCalories();
                }
            }
        }
        return highest;
    }
    /**
     * Works like getHighestCalReading but over carbohydrates, and also returns 1 for an empty
     * list.
     */
    private double getHighestCarbReading(List<FoodReading> readings) {
        double highest = 0;
        if (readings.size() == 0) {
            return 1;
        } else {
            highest = readings.get(0).getCarbohydrates();

            for (FoodReading reading : readings) {
                if (highest < reading.getCarbohydrates()) {
                    highest = reading.getCarbohydrates();
                }
            }
        }
        return highest;
    }
}

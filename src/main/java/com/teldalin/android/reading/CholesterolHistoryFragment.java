package com.teldalin.android.reading;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.teldalin.android.R;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.model.BaseReading;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.reading.adapter.BaseReadingAdapter;
import com.teldalin.android.reading.adapter.CholesterolAdapter;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.utils.Dashboard;
import com.teldalin.android.utils.Utils;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Displays a graph of the users cholesterol history
 */
public class CholesterolHistoryFragment extends HistoryFragment<CholesterolReading> {
    /**
     * Set by CholesterolHistoryFragment$$InjectAdapter before load or deleteReadings can use it.
     */
    @Inject
    CholesterolAccess cholesterolAccess;

    /**
     * @return A new instance of a fragment to display the users cholesterol history
     */
    public static CholesterolHistoryFragment newInstance() {
        return new CholesterolHistoryFragment();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The labels map to LEFT, MIDDLE and RIGHT in load: 30 days, 90 days and one year.
        setRangeButtonLabels(R.string.thirty_days, R.string.ninety_days, R.string.one_year);

    }

    @Override
    public void deleteReadings(List<CholesterolReading> reading) {
        cholesterolAccess.delete(reading);
    }

    @Override
    public void load(final ButtonPosition position) {
        // The query and chart setup run on HistoryFragment's load thread, so the range buttons stay
        // disabled until they are done. position is final so the Runnable can read it.
        new Runnable() {
            @Override
            public void run() {
                List<CholesterolReading> readings = null;
                switch (position) {
                    case LEFT:
                        // LEFT and MIDDLE pass 0 and 30, and 0 and 90, to getMillisBeforeNow.
                        // RIGHT passes 12 and 0. These pair with the 30, 90 and 365 day axes
                        // below.
                        readings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 30));
                        break;
                    case MIDDLE:
                        readings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(0, 90));
                        break;
                    case RIGHT:
                        readings = cholesterolAccess.getSince(user.getDbId(), Utils.getMillisBeforeNow(12, 0));
                        break;
                }
                // Sorted in place by date before setData and the series see the list, so both get
                // the same time order.
                Collections.sort(readings, new BaseReading.DateComparator());
                switch (position) {
                    case LEFT:
                        chartBuilder.createXAxis(30);
                        break;
                    case MIDDLE:
                        chartBuilder.createXAxis(90);
                        break;
                    case RIGHT:
                        chartBuilder.createXAxis(365);
                        break;
                }
                // Each of HDL, LDL and triglyceride is scaled against its own maximum, which is
                // why the y axis is invisible.
                double hdlHighest = getHighestHdlReading(readings);
                double ldlHighest = getHighestLdlReading(readings);
                double triglycerideHighest = getHighestTriglycerideReading(readings);
                setData(readings);

                //Show the legend
                chartBuilder.setShowLegend(true);
                chartBuilder.setYAxis(new GenericChartInfo.InvisibleAxis());
                //We need to pass all readings, the highest value in this range, the series from the reading for the y axis and the users details
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, hdlHighest, CholesterolReading.Series.HDL.ordinal(), user), resources.getString(R.string.hdl), resources.getColor(R.color.green)));
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, ldlHighest, CholesterolReading.Series.LDL.ordinal(), user), resources.getString(R.string.ldl), resources.getColor(R.color.red)));
                chartBuilder.addSeries(new GenericChartInfo.LineSeries<>(convertBaseReadingToPercentagePair(readings, triglycerideHighest, CholesterolReading.Series.TRI.ordinal(), user), resources.getString(R.string.triglyceride), resources.getColor(R.color.blue)));
                // Called only after setData and all three series have been added.
                onLoadFinished();
            }
        }.run();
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
        return Dashboard.Type.CHOLESTEROL;
    }

    @Override
    public BaseReadingAdapter getAdapter() {
        return new CholesterolAdapter(getActivity(), user);
    }

    /**
     * Returns the largest HDL value, or 1 for an empty list. Values are read through user, the
     * same user passed to the series conversion, so the maximum matches the plotted values.
     */
    private double getHighestHdlReading(List<CholesterolReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getHdl(user);
        //iterate through and compare to highest
        for (CholesterolReading cholesterolReading : readings) {
            if (highest < cholesterolReading.getHdl(user)) {
                highest = cholesterolReading.getHdl(user);
            }
        }
        return highest;
    }

    /**
     * Same search over LDL values, also read through user.
     */
    private double getHighestLdlReading(List<CholesterolReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getLdl(user);
        //iterate through and compare to highest
        for (CholesterolReading cholesterolReading : readings) {
            if (highest < cholesterolReading.getLdl(user)) {
                highest = cholesterolReading.getLdl(user);
            }
        }
        return highest;
    }

    /**
     * Same search over triglyceride values. Readings of 150, 210 and 180 give 210.
     */
    private double getHighestTriglycerideReading(List<CholesterolReading> readings) {
        double highest = 1;
        //if there are no values then just return 1 as the highest
        if (readings.size() == 0) {
            return highest;
        }
        highest = readings.get(0).getTri(user);
        //iterate through and compare to highest
        for (CholesterolReading cholesterolReading : readings) {
            if (highest < cholesterolReading.getTri(user)) {
                highest = cholesterolReading.getTri(user);
            }
        }
        return highest;
    }
}

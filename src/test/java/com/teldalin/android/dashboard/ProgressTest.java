/*
 * Logs in a user with one cholesterol reading and opens the progress screen. The test waits for
 * the first chart, then picks the HDL row and checks both the chart fragment's arguments and the
 * chart it draws. Each wait also needs the row list enabled again, which is taken as the sign that
 * the chart has finished loading.
 */
package com.teldalin.android.dashboard;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.shinobicontrols.charts.ChartView;
import com.teldalin.android.R;
import com.teldalin.android.database.dao.CholesterolAccess;
import com.teldalin.android.model.CholesterolReading;
import com.teldalin.android.model.User;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.utils.Dashboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /** HDL's row: the rows follow ProgressActivity.ChartSeries. */
    private static final int HDL_ROW = 6;

    @Test
    public void chosenSeriesIsDrawnInItsOwnColour() throws Exception {
        User user = Dashboards.logIn(true, Dashboard.Type.CHOLESTEROL);
        // The HDL chart is expected to hold just this one reading, whichever of its three values
        // is HDL.
        Dashboards.get(CholesterolAccess.class).save(new CholesterolReading(user, 1.2, 3.1, 1.5));
        final ProgressActivity activity = Robolectric.buildActivity(ProgressActivity.class).setup().get();
        final ListView rows = (ListView) activity.findViewById(R.id.list);
        Dashboards.waitFor("the first chart", () -> chart(activity) != null && rows.isEnabled());
        // The first chart shown has no series until a row is chosen.
        assertEquals(0, chart(activity).getSeries().size());

        rows.performItemClick(rows.getAdapter().getView(HDL_ROW, null, rows), HDL_ROW, HDL_ROW);
        // Clicking the row adds that row's series, so the wait ends once there is exactly one.
        Dashboards.waitFor("the HDL chart", () -> chart(activity).getSeries().size() == 1 && rows.isEnabled());

        GenericChartInfo.LineSeries<?, ?> hdl = (GenericChartInfo.LineSeries<?, ?>) chart(activity).getSeries().get(0);
        assertEquals(1, hdl.seriesData.size());
        // HDL is expected in the platform's dark red.
        assertEquals(activity.getResources().getColor(android.R.color.holo_red_dark), hdl.colour);
        ChartView drawn = (ChartView) activity.getSupportFragmentManager().findFragmentByTag("chart").getView().findViewById(R.id.chart);
        assertEquals(1, drawn.getShinobiChart().getSeries().size());
    }

    /** What the shown chart fragment was made from, or null before one is shown. */
    private static GenericChartInfo chart(ProgressActivity activity) {
        Fragment chart = activity.getSupportFragmentManager().findFragmentByTag("chart");
        if (chart == null) {
            return null;
        }
        // The loop returns the first argument it finds, so the fragment is expected to hold its
        // chart info as its only argument. With no arguments, the loop falls through to null.
        for (String key : chart.getArguments().keySet()) {
            return (GenericChartInfo) chart.getArguments().getSerializable(key);
        }
        return null;
    }
}

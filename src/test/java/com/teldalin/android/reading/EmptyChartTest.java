/*
 * Builds charts inside the history page with no data, or with series added and then reset, and
 * checks their series and legend. A chart is drawn by measuring, laying out and drawing it onto a
 * bitmap, so an exception thrown while drawing fails the test. Fragments are swapped with
 * commitNow, so the new fragment can be found by its tag on the very next line.
 */
package com.teldalin.android.reading;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.teldalin.android.LocalServerRule;
import com.teldalin.android.R;
import com.teldalin.android.reading.base.GenericChartInfo;
import com.teldalin.android.reading.base.HistoryFragment;
import com.teldalin.android.reading.base.ShinobiChartFragment;
import com.teldalin.android.utils.Dashboard;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * History's chart for a range with no readings, and a chart with no axes and no series, are shown
 * and drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyChartTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    @Test
    public void chartsWithoutReadingsOrAxesAreDrawn() throws Exception {
        // A logged-in user has no readings, so the glucose history starts with an empty range.
        Readings.logIn();
        ReadingActivity activity = Readings.open(Dashboard.Type.BLOOD_GLUCOSE);
        final HistoryFragment<?> history = Readings.history(activity);
        // The chart fragment must exist with its arguments and have made its view before the
        // ChartView can be looked up.
        Readings.waitFor("the chart", () -> Readings.chartInfo(history) != null
                && history.getChildFragmentManager().findFragmentByTag("chart").getView() != null);
        ChartView chart = (ChartView) history.getChildFragmentManager().findFragmentByTag("chart")
                .getView().findViewById(R.id.chart);
        // Even with no readings, the history chart holds one series.
        assertEquals(1, chart.getShinobiChart().getSeries().size());
        draw(chart);

        // GenericChartInfo built from the activity alone gives a chart with no axes and no series;
        // the tag "chart" keeps chartInfo() and findFragmentByTag pointed at it.
        history.getChildFragmentManager().beginTransaction()
                .replace(R.id.chartContainer, ShinobiChartFragment.newInstance(new GenericChartInfo(activity)), "chart")
                .commitNow();
        Readings.idle();
        chart = (ChartView) history.getChildFragmentManager().findFragmentByTag("chart").getView().findViewById(R.id.chart);
        // The replacement chart holds no series, and it must still draw.
        assertEquals(0, chart.getShinobiChart().getSeries().size());
        draw(chart);
    }

    /** After reset, a single series shows no labels left from the series removed. */
    @Test
    public void resetChartShowsNoStaleLabels() throws Exception {
        Readings.logIn();
        ReadingActivity activity = Readings.open(Dashboard.Type.BLOOD_GLUCOSE);
        final HistoryFragment<?> history = Readings.history(activity);
        Readings.waitFor("the chart", () -> Readings.chartInfo(history) != null);
        // The fragment is built directly so the test controls its series.
        ShinobiChartFragment chart = ShinobiChartFragment.newInstance(new GenericChartInfo(activity));
        // commitNow creates the fragment's view before addSeries is called.
        history.getChildFragmentManager().beginTransaction().replace(R.id.chartContainer, chart, "chart").commitNow();
        chart.addSeries("HDL", new SimpleDataAdapter<>());
        chart.addSeries("LDL", new SimpleDataAdapter<>());
        // Idling runs the legend updates queued by the two addSeries calls.
        Readings.idle();
        // With two series, the legend view is shown.
        assertEquals(View.VISIBLE, chart.getView().findViewById(R.id.series).getVisibility());

        chart.reset();
        chart.addSeries("Weight", new SimpleDataAdapter<>());
        Readings.idle();
        // One series after reset hides the legend, so no label from HDL or LDL remains.
        assertEquals(View.GONE, chart.getView().findViewById(R.id.series).getVisibility());
    }

    /**
     * The exact specs force a 480 by 320 size, so layout and drawing do not depend on a parent.
     */
    private static void draw(ChartView chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 320);
        // A real ARGB_8888 bitmap gives the canvas something to draw into, so the chart's drawing
        // code runs all the way through.
        chart.draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
    }
}

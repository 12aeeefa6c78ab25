/*
 * Hosts a Shinobi line chart inside a fragment. It forwards the fragment's create, resume, pause
 * and destroy calls to the ChartView and styles the chart background when the view is created.
 * Callers build a chart by adding labelled line series and by setting x and y axes; createXAxis
 * builds a date axis for a chosen span of days. Series labels are kept in seriesLabel, which sets
 * both the default colour of the next series and what the label bar shows. Changes to the chart
 * itself are posted with runOnUiThread. onCreateView must have run first, because the adding, axis
 * and reset methods use chartView and the label views it looks up. reset clears the series and
 * labels so a new set can be drawn.
 */
package com.teldalin.android.reading.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalin.android.BaseFragment;
import com.teldalin.android.R;
import com.teldalin.android.utils.TypeFaceCache;
import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.AxisStyle;
import com.shinobicontrols.charts.AxisTitleStyle;
import com.shinobicontrols.charts.ChartStyle;
import com.shinobicontrols.charts.ChartView;
import com.shinobicontrols.charts.DateFrequency;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.GridlineStyle;
import com.shinobicontrols.charts.LineSeries;
import com.shinobicontrols.charts.LineSeriesStyle;
import com.shinobicontrols.charts.PointStyle;
import com.shinobicontrols.charts.SimpleDataAdapter;
import com.shinobicontrols.charts.TickStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Fragment which manages a {@link ChartView} and its lifecycle.
 * @see ChartView
 */
public class ChartFragment extends BaseFragment {

    public static final String TAG = "chart";

    private ChartView chartView;
    /**
     * Bar holding the three label views. It is shown only once a second series is added, and reset
     * hides it again.
     */
    private View seriesBar;
    private TextView seriesLabel1, seriesLabel2, seriesLabel3;
    /**
     * Labels of the series added since the last reset, in the order they were added. The size of
     * this list picks the next default colour and decides whether the label bar is shown.
     */
    private List<String> seriesLabel = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_chart, container, false);

        seriesBar = v.findViewById(R.id.series);
        seriesLabel1 = (TextView) v.findViewById(R.id.series_label_1);
        seriesLabel2 = (TextView) v.findViewById(R.id.series_label_2);
        seriesLabel3 = (TextView) v.findViewById(R.id.series_label_3);

        // Gets instance of Chart View
        chartView = (ChartView) v.findViewById(R.id.chart);
        // The ChartView must receive onCreate with the saved state before it is used, matching the
        // onResume, onPause and onDestroy forwards below.
        chartView.onCreate(savedInstanceState);

        // store your Shinobi SDK License Key
        chartView.getShinobiChart().setLicenseKey("YOUR_SHINOBI_LICENSE_KEY");

        // Style Background
        ChartStyle chartStyle = chartView.getShinobiChart().getStyle();

        // overall background
        chartStyle.setBackgroundColor(Color.TRANSPARENT);

        // chart background (between PlotArea and Axes)
        chartStyle.setCanvasBackgroundColor(getResources().getColor(R.color.chart_background));

        // plot area background (between Axes)
        chartStyle.setPlotAreaBackgroundColor(Color.TRANSPARENT);

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Fix Chart to also resume lifecycle
        chartView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Fix Chart to also pause lifecycle
        chartView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Completes the lifecycle forwarding: the chart receives destroy after the fragment's own
        // onDestroy.
        chartView.onDestroy();
    }

    /**
     * Removes every series, forgets their labels and hides the label bar, so the next addSeries
     * starts again with the first colour.
     */
    public void reset() {
        // Takes off the series at index 0, re-reading the chart's list each turn, until the chart
        // reports none left.
        while(chartView.getShinobiChart().getSeries().size() > 0) {
            chartView.getShinobiChart().removeSeries(chartView.getShinobiChart().getSeries().get(0));
        }
        seriesLabel.clear();
        seriesBar.setVisibility(View.GONE);
    }

    /**
     * Adds a line series whose colour depends on how many series have been added since the last
     * reset: the first is red, the second blue and the third green, all read from resources. The
     * label is recorded and, once there are two or more series, shown in the label bar.
     */
    public void addSeries(String label, SimpleDataAdapter adapter) {

        int color = 0;
        switch(seriesLabel.size()) {
            case 0:
                color = getResources().getColor(R.color.red);
                break;
            case 1:
                color = getResources().getColor(R.color.blue);
                break;
            case 2:
                color = getResources().getColor(R.color.green);
                break;
        }

        addSeries(label, adapter, color);
    }

    /**
     * Adds a line series in the given colour, otherwise as above.
     */
    public void addSeries(String label, SimpleDataAdapter adapter, int color) {

        final LineSeries lineSeries = new LineSeries();

        LineSeriesStyle lineStyle = lineSeries.getStyle();

        // Set colour, width and point of the line
        lineStyle.setLineColor(color);
        // One density-independent pixel converted to pixels for this screen, e.g. 2 px on a
        // display with density 2.
        lineStyle.setLineWidth(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));

        lineSeries.setDataAdapter(adapter);

        // for a very small amount of data (fewer than 3 points) show the points
        if(adapter.size()<3) {
            PointStyle ps = new PointStyle();
            ps.setPointsShown(true);
            ps.setColor(color);
            ps.setInnerColor(color);
            // ensure the points have a sensible radius
            ps.setRadius(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
            lineStyle.setPointStyle(ps);
        }

        // Recorded before the runnable is posted, so the size check inside it counts this series.
        // The next call's colour choice also counts it.
        seriesLabel.add(label);

        // run on the UI thread
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The chart and the label views are UI objects, so both the series add and the bar
                // update happen inside this UI-thread runnable.
                chartView.getShinobiChart().addSeries(lineSeries);
                // A single series needs no labels. From the second series on, the bar is rebuilt
                // from all recorded labels.
                if(seriesLabel.size()>1)
                    createAndShowSeriesBar();
            }
        });
    }

    /**
     * Rebuilds the bar from seriesLabel. It first hides all three label views, then shows one per
     * recorded label in order, so with two labels the third stays hidden. Labels beyond the third
     * are not shown.
     */
    private void createAndShowSeriesBar() {
        seriesBar.setVisibility(View.VISIBLE);
        seriesLabel1.setVisibility(View.GONE);
        seriesLabel2.setVisibility(View.GONE);
        seriesLabel3.setVisibility(View.GONE);

        if(seriesLabel.size()>=1) {
            seriesLabel1.setText(seriesLabel.get(0));
            seriesLabel1.setVisibility(View.VISIBLE);
        }

        if(seriesLabel.size()>=2) {
            seriesLabel2.setText(seriesLabel.get(1));
            seriesLabel2.setVisibility(View.VISIBLE);
        }

        if(seriesLabel.size()>=3) {
            seriesLabel3.setText(seriesLabel.get(2));
            seriesLabel3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the axis on the chart but draws nothing for it: lines are transparent with zero width,
     * and gridlines, ticks and tick labels are off. The title has zero text size, padding and
     * margin.
     */
    private void styleAxisHidden(Axis axis) {
        // Axis Styling goes here
        GridlineStyle gridlineStyle = new GridlineStyle();
        gridlineStyle.setLineColor(Color.TRANSPARENT);
        gridlineStyle.setGridlinesShown(false);

        TickStyle tickStyle = new TickStyle();
        tickStyle.setLabelColor(Color.TRANSPARENT);
        tickStyle.setLineColor(Color.TRANSPARENT);
        tickStyle.setLineWidth(0);
        tickStyle.setLineLength(0);

        tickStyle.setLabelsShown(false);
        tickStyle.setMajorTicksShown(false);
        tickStyle.setMinorTicksShown(false);

        AxisTitleStyle titleStyle = new AxisTitleStyle();
        titleStyle.setPadding(0);
        titleStyle.setMargin(0);
        titleStyle.setTextSize(0);

        AxisStyle axisStyle = axis.getStyle();
        axisStyle.setLineColor(Color.TRANSPARENT);
        axisStyle.setGridlineStyle(gridlineStyle);
        axisStyle.setTickStyle(tickStyle);
        axisStyle.setTitleStyle(titleStyle);
        axisStyle.setLineWidth(0);
    }

    /**
     * Styles a visible axis with the app's grid colour for the axis line, gridlines and ticks, and
     * the chart text colour for tick labels. Tick labels and the title use the app font from
     * TypeFaceCache.
     */
    private void styleAxis(Axis axis) {
        // Axis Styling goes here
        GridlineStyle gridlineStyle = new GridlineStyle();
        gridlineStyle.setLineColor(getResources().getColor(R.color.chart_grid));
        gridlineStyle.setGridlinesShown(true);

        TickStyle tickStyle = new TickStyle();
        tickStyle.setLabelColor(getResources().getColor(R.color.chart_text));
        tickStyle.setLineColor(getResources().getColor(R.color.chart_grid));
        tickStyle.setLabelTypeface(TypeFaceCache.getTypeFace(getActivity(), getString(R.string.font)));

        AxisTitleStyle titleStyle = new AxisTitleStyle();
        titleStyle.setPadding(0);
        titleStyle.setMargin(0);
        titleStyle.setTypeface(TypeFaceCache.getTypeFace(getActivity(), getString(R.string.font)));

        AxisStyle axisStyle = axis.getStyle();
        axisStyle.setLineColor(getResources().getColor(R.color.chart_grid));
        axisStyle.setGridlineStyle(gridlineStyle);
        axisStyle.setTickStyle(tickStyle);
        axisStyle.setTitleStyle(titleStyle);

    }

    /**
     * Builds a date axis covering the given number of days, setting its default range, label
     * format and tick spacing. Scope 1 covers today from midnight to 23:59:59. Every other
     * accepted scope runs from midnight the given number of days ago (one calendar year for 365)
     * up to the moment of the call. Any other scope throws IllegalArgumentException.
     */
    public DateTimeAxis createXAxis(int scope) {

        DateTimeAxis xAxis = new DateTimeAxis();

        switch (scope) {
            case 1:
                // E.g. when called at 15:20, the range runs from 00:00 to 23:59:59 of the same
                // day, whatever the current hour.
                long startOfDay = new DateTime().withTimeAtStartOfDay().getMillis();
                DateTime endAt = new DateTime().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
                xAxis.setDefaultRange(new DateRange(new Date(startOfDay), new Date(endAt.getMillis())));
                // A tick every 6 hours, labelled in the device's 12-hour or 24-hour style.
                int frequency = 6;
                if(DateFormat.is24HourFormat(getActivity()))
                    xAxis.setLabelFormat(new SimpleDateFormat("H"));
                else
                    xAxis.setLabelFormat(new SimpleDateFormat("h a"));
                xAxis.setMajorTickFrequency(new DateFrequency(frequency, DateFrequency.Denomination.HOURS));
                xAxis.setTitle(getString(R.string.hours));
                break;
            case 7:
                // No tick frequency is set for this scope, so tick spacing is left to the axis.
                // E.g. when called on the 10th, the range starts at midnight on the 3rd.
                long startOfWeekAgo = new DateTime().minusDays(7).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfWeekAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("d/MM"));
                break;
            case 30:
                long startOfMonthAgo = new DateTime().minusDays(30).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfMonthAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("d/MM"));
                break;
            case 60:
                long startOfTwoMonthsAgo = new DateTime().minusDays(60).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfTwoMonthsAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("d/MM"));
                // Ticks every 14 days here and every 20 days for 90, about four or five ticks
                // across each span.
                xAxis.setMajorTickFrequency(new DateFrequency(14, DateFrequency.Denomination.DAYS));
                break;
            case 90:
                long startOfThreeMonthsAgo = new DateTime().minusDays(90).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfThreeMonthsAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("d/MM"));
                xAxis.setMajorTickFrequency(new DateFrequency(20, DateFrequency.Denomination.DAYS));
                break;
            case 180:
                long startOfSixMonthsAgo = new DateTime().minusDays(180).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfSixMonthsAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("MMM"));
                xAxis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.MONTHS));
                break;
            case 365:
                // minusYears(1) rather than 365 days, so a span across a leap day still starts on
                // the same calendar date a year back.
                long startOfYearAgo = new DateTime().minusYears(1).withTimeAtStartOfDay().getMillis();
                xAxis.setDefaultRange(new DateRange(new Date(startOfYearAgo), new Date(System.currentTimeMillis())));
                xAxis.setLabelFormat(new SimpleDateFormat("MMMMM"));
                xAxis.setMajorTickFrequency(new DateFrequency(1, DateFrequency.Denomination.MONTHS));
                xAxis.setTitle(getString(R.string.months));
                break;
            default:
                throw new IllegalArgumentException("days must be 7, 30, 60, 90, 180 or 365");
        }
        return xAxis;
    }

    /**
     * Styles the axis on the calling thread, then posts the chart change to the UI thread.
     */
    public void setXAxis(final Axis axis) {

        styleAxis(axis);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // format chart and add the x-axis
                chartView.getShinobiChart().setXAxis(axis);
            }

        });
    }

    /**
     * Works as setXAxis does, but for the y axis.
     */
    public void setYAxis(final Axis axis) {

        styleAxis(axis);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // format chart and add the y-axis
                chartView.getShinobiChart().setYAxis(axis);
            }
        });
    }

    /**
     * Gives the series a y axis to plot against while none is drawn, because styleAxisHidden makes
     * every part of it invisible.
     */
    public void setYAxisHidden(final Axis axis) {

        styleAxisHidden(axis);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // format chart and add the y-axis
                chartView.getShinobiChart().setYAxis(axis);
            }
        });
    }
}

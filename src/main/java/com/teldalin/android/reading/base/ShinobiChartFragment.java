package com.teldalin.android.reading.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldalin.android.R;
import com.teldalin.android.model.KeyValue;
import com.shinobicontrols.charts.Axis;
import com.shinobicontrols.charts.DataPoint;
import com.shinobicontrols.charts.DateFrequency;
import com.shinobicontrols.charts.DateRange;
import com.shinobicontrols.charts.DateTimeAxis;
import com.shinobicontrols.charts.NumberAxis;
import com.shinobicontrols.charts.NumberRange;
import com.shinobicontrols.charts.SimpleDataAdapter;

import java.text.SimpleDateFormat;

/**
 * A {@link ChartFragment} that draws one {@link GenericChartInfo}: its axes (either may be null)
 * and its line series (there may be none), each series in its own colour and label.
 */
public class ShinobiChartFragment extends ChartFragment {

    private static final String ARG_CHART_INFO = "chart_info.serializable";

    private GenericChartInfo chartInfo;

    public static ShinobiChartFragment newInstance(GenericChartInfo chartInfo) {
        ShinobiChartFragment fragment = new ShinobiChartFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CHART_INFO, chartInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        chartInfo = (GenericChartInfo) getArguments().getSerializable(ARG_CHART_INFO);

        // The chart fills its container instead of keeping the layout's height.
        if (chartInfo.isMatchParent()) {
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            v.findViewById(R.id.chart).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (chartInfo.getXAxis() != null) {
            setXAxis(createAxis(chartInfo.getXAxis()));
        }
        if (chartInfo.getYAxis() instanceof GenericChartInfo.InvisibleAxis) {
            setYAxisHidden(createAxis(chartInfo.getYAxis()));
        } else if (chartInfo.getYAxis() != null) {
            setYAxis(createAxis(chartInfo.getYAxis()));
        }

        // The legend's labels take their series' colours.
        int[] labels = {R.id.series_label_1, R.id.series_label_2, R.id.series_label_3};
        for (int i = 0; i < chartInfo.getSeries().size(); i++) {
            GenericChartInfo.LineSeries<?, ?> lineSeries = (GenericChartInfo.LineSeries<?, ?>) chartInfo.getSeries().get(i);
            SimpleDataAdapter<Object, Object> adapter = new SimpleDataAdapter<>();
            for (KeyValue<?, ?> point : lineSeries.seriesData) {
                adapter.add(new DataPoint<Object, Object>(point.first, point.second));
            }
            addSeries(lineSeries.label, adapter, lineSeries.colour);
            if (i < labels.length) {
                ((TextView) getView().findViewById(labels[i])).setTextColor(lineSeries.colour);
            }
        }

        // addSeries shows the labels from the second series on; without a legend they stay hidden.
        if (!chartInfo.isShowLegend()) {
            getView().findViewById(R.id.series).setVisibility(View.GONE);
        }
    }

    /**
     * A date axis keeps its range, label format and, when it has a time unit, its tick spacing. A
     * number axis keeps its range. Any other axis scales to the data.
     */
    private Axis createAxis(GenericChartInfo.Axis info) {
        Axis axis;
        if (info instanceof GenericChartInfo.DateAxis) {
            GenericChartInfo.DateAxis dateInfo = (GenericChartInfo.DateAxis) info;
            DateTimeAxis dateAxis = new DateTimeAxis();
            dateAxis.setDefaultRange(new DateRange(dateInfo.min, dateInfo.max));
            dateAxis.setLabelFormat(new SimpleDateFormat(dateInfo.labelFormat));
            if (dateInfo.timeUnit != null) {
                dateAxis.setMajorTickFrequency(new DateFrequency((int) dateInfo.freq,
                        DateFrequency.Denomination.valueOf(dateInfo.timeUnit.name())));
            }
            axis = dateAxis;
        } else if (info instanceof GenericChartInfo.NumberAxis) {
            GenericChartInfo.NumberAxis<?> numberInfo = (GenericChartInfo.NumberAxis<?>) info;
            axis = new NumberAxis();
            axis.setDefaultRange(new NumberRange(numberInfo.min.doubleValue(), numberInfo.max.doubleValue()));
        } else {
            axis = new NumberAxis();
        }
        axis.setTitle(info.getLabel());
        return axis;
    }
}

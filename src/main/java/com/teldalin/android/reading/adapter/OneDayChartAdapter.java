/*
 * Chart data adapter inheriting all behaviour from the chart library's SimpleDataAdapter.
 */
package com.teldalin.android.reading.adapter;

import com.shinobicontrols.charts.SimpleDataAdapter;

public class OneDayChartAdapter extends SimpleDataAdapter {

}

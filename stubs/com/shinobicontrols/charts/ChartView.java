/*
 * Stand-in for the Shinobi chart library's ChartView (the library is not served): a View holding
 * one ShinobiChart and drawing it plainly on a Canvas: backgrounds, the x axis along the bottom and
 * the y axis on the left (gridlines, ticks, labels, titles as styled), then each line series as a
 * polyline in its colour, clipped to the plot area. An axis without a default range, or no axis,
 * spans the series' data.
 */
package com.shinobicontrols.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ChartView extends View {
    private final ShinobiChart chart = new ShinobiChart(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShinobiChart getShinobiChart() {
        return chart;
    }

    public void onCreate(Bundle savedInstanceState) {
        // everything drawn is held by the chart, so there is no state to restore
    }

    public void onResume() {
        invalidate();
    }

    /**
     * Does nothing in this stub, while the library's ChartView, which renders through OpenGL ES,
     * pauses that rendering when the activity pauses.
     */
    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * In this stub the whole chart is drawn on the Canvas each time the view draws, while the
     * library's ChartView renders it with OpenGL ES instead.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ChartStyle style = chart.getStyle();
        canvas.drawColor(style.backgroundColor);

        RectF area = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        fill(canvas, area, style.canvasBackgroundColor);

        double[] xRange = range(chart.xAxis, true);
        double[] yRange = range(chart.yAxis, false);

        float inset = dp(4);
        float labelSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());

        // room for the y axis on the left and the x axis below
        float left = area.left + inset;
        float right = area.right - inset;
        float bottom = area.bottom - inset;
        if (chart.yAxis != null) {
            TickStyle ticks = chart.yAxis.getStyle().tickStyle;
            float widest = 0;
            if (ticks.labelsShown) {
                paint.setTextSize(labelSize);
                paint.setTypeface(ticks.labelTypeface);
                for (double tick : chart.yAxis.majorTicks(yRange[0], yRange[1])) {
                    widest = Math.max(widest, paint.measureText(chart.yAxis.label(tick)));
                }
            }
            left += widest + tickLength(ticks) + titleHeight(chart.yAxis);
        }
        if (chart.xAxis != null) {
            TickStyle ticks = chart.xAxis.getStyle().tickStyle;
            bottom -= (ticks.labelsShown ? labelSize + inset : 0) + tickLength(ticks) + titleHeight(chart.xAxis);
            // room for half of the first and last labels, which are centred on their ticks
            double[] xTicks = chart.xAxis.majorTicks(xRange[0], xRange[1]);
            if (ticks.labelsShown && xTicks.length > 0) {
                paint.setTextSize(labelSize);
                paint.setTypeface(ticks.labelTypeface);
                left = Math.max(left, area.left + inset + paint.measureText(chart.xAxis.label(xTicks[0])) / 2);
                right = Math.min(right, area.right - inset - paint.measureText(chart.xAxis.label(xTicks[xTicks.length - 1])) / 2);
            }
        }
        RectF plot = new RectF(left, area.top + inset + labelSize / 2, right, bottom);
        fill(canvas, plot, style.plotAreaBackgroundColor);

        if (chart.xAxis != null) {
            drawAxis(canvas, chart.xAxis, true, xRange, plot, labelSize);
        }
        if (chart.yAxis != null) {
            drawAxis(canvas, chart.yAxis, false, yRange, plot, labelSize);
        }

        canvas.save();
        canvas.clipRect(plot);
        for (LineSeries series : chart.getSeries()) {
            drawSeries(canvas, series, plot, xRange, yRange);
        }
        canvas.restore();
    }

    private void drawSeries(Canvas canvas, LineSeries series, RectF plot, double[] xRange, double[] yRange) {
        LineSeriesStyle style = series.getStyle();
        SimpleDataAdapter<?, ?> data = series.dataAdapter;
        Path path = new Path();
        float[] xs = new float[data.size()];
        float[] ys = new float[data.size()];
        for (int i = 0; i < data.size(); i++) {
            xs[i] = position(Axis.toDouble(data.get(i).getX()), xRange, plot.left, plot.right);
            ys[i] = position(Axis.toDouble(data.get(i).getY()), yRange, plot.bottom, plot.top);
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(style.lineColor);
        paint.setStrokeWidth(style.lineWidth);
        canvas.drawPath(path, paint);

        PointStyle points = style.pointStyle;
        if (points.pointsShown) {
            for (int i = 0; i < xs.length; i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(points.innerColor);
                canvas.drawCircle(xs[i], ys[i], points.radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(points.color);
                canvas.drawCircle(xs[i], ys[i], points.radius, paint);
            }
        }
    }

    /**
     * Draws gridlines, the axis line, tick marks, labels and the title of one axis.
     */
    private void drawAxis(Canvas canvas, Axis axis, boolean horizontal, double[] range, RectF plot, float labelSize) {
        AxisStyle style = axis.getStyle();
        TickStyle ticks = style.tickStyle;
        float length = tickLength(ticks);

        for (double tick : axis.majorTicks(range[0], range[1])) {
            float at = horizontal ? position(tick, range, plot.left, plot.right)
                    : position(tick, range, plot.bottom, plot.top);
            if (style.gridlineStyle.gridlinesShown) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1);
                paint.setColor(style.gridlineStyle.lineColor);
                if (horizontal) {
                    canvas.drawLine(at, plot.top, at, plot.bottom, paint);
                } else {
                    canvas.drawLine(plot.left, at, plot.right, at, paint);
                }
            }
            if (length > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(ticks.lineWidth);
                paint.setColor(ticks.lineColor);
                if (horizontal) {
                    canvas.drawLine(at, plot.bottom, at, plot.bottom + length, paint);
                } else {
                    canvas.drawLine(plot.left - length, at, plot.left, at, paint);
                }
            }
            if (ticks.labelsShown) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(ticks.labelColor);
                paint.setTextSize(labelSize);
                paint.setTypeface(ticks.labelTypeface);
                String label = axis.label(tick);
                if (horizontal) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, at, plot.bottom + length + labelSize, paint);
                } else {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, plot.left - length - dp(2), at + labelSize / 3, paint);
                }
            }
        }

        if (style.lineWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(style.lineWidth);
            paint.setColor(style.lineColor);
            if (horizontal) {
                canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
            } else {
                canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            }
        }

        float titleHeight = titleHeight(axis);
        if (titleHeight > 0) {
            AxisTitleStyle title = style.titleStyle;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ticks.labelColor);
            paint.setTextSize(sp(title.textSize));
            paint.setTypeface(title.typeface);
            paint.setTextAlign(Paint.Align.CENTER);
            if (horizontal) {
                canvas.drawText(axis.title, plot.centerX(), getHeight() - getPaddingBottom() - title.margin, paint);
            } else {
                float x = getPaddingLeft() + title.margin + sp(title.textSize);
                canvas.save();
                canvas.rotate(-90, x, plot.centerY());
                canvas.drawText(axis.title, x, plot.centerY(), paint);
                canvas.restore();
            }
        }
    }

    /**
     * The axis' default range, else the span of the series' x or y values; an empty or single
     * valued span is widened so it can be divided.
     */
    private double[] range(Axis axis, boolean x) {
        if (axis != null && axis.defaultRange != null) {
            return new double[]{axis.defaultRange.min, axis.defaultRange.max};
        }
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (LineSeries series : chart.getSeries()) {
            for (int i = 0; i < series.dataAdapter.size(); i++) {
                DataPoint<?, ?> point = series.dataAdapter.get(i);
                double value = Axis.toDouble(x ? point.getX() : point.getY());
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        if (min > max) {
            return new double[]{0, 1};
        }
        if (min == max) {
            return new double[]{min - 1, max + 1};
        }
        return new double[]{min, max};
    }

    private static float position(double value, double[] range, float from, float to) {
        return (float) (from + (value - range[0]) / (range[1] - range[0]) * (to - from));
    }

    private static float tickLength(TickStyle ticks) {
        return ticks.majorTicksShown ? ticks.lineLength : 0;
    }

    private float titleHeight(Axis axis) {
        AxisTitleStyle title = axis.getStyle().titleStyle;
        if (axis.title == null || axis.title.isEmpty() || title.textSize <= 0) {
            return 0;
        }
        return sp(title.textSize) + title.padding + title.margin;
    }

    private static void fill(Canvas canvas, RectF rect, int color) {
        Paint fill = new Paint();
        fill.setColor(color);
        canvas.drawRect(rect, fill);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}

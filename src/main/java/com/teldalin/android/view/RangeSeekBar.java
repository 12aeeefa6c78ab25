/*
 * Draws a horizontal track with the selected span highlighted and a round thumb at each end, built
 * in code from a minimum and maximum of any Number type. Selected values are held as doubles and
 * turned back into the bar's type only when read, through toValue. A touch picks a thumb on down,
 * moves it on each event through trackTouch, and reports on release, or on every move if asked.
 * valueToScreen and screenToValue map between values and pixels inside the padding, leaving one
 * thumb radius at each end so the thumbs are drawn whole.
 */
package com.teldalin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that select a range between a fixed minimum and maximum. Dragging
 * moves the thumb nearer to the touch, and the min thumb never passes the max thumb. Values set
 * in code are only kept within the bar's bounds.
 */
public class RangeSeekBar<T extends Number> extends View {

    private final T absoluteMin;
    private final T absoluteMax;
    /**
     * Doubles whatever T is, so dragging moves smoothly; rounding to an Integer or Long happens
     * only in toValue.
     */
    private double selectedMin;
    private double selectedMax;

    private OnRangeSeekBarChangeListener<T> listener;
    private boolean notifyWhileDragging = false;

    private enum Thumb {MIN, MAX}

    /**
     * Null while no drag is in progress; onDraw highlights the pressed thumb, and move events are
     * ignored while it is null.
     */
    private Thumb pressedThumb = null;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        // The bar starts with the whole range selected.
        selectedMin = absoluteMin.doubleValue();
        selectedMax = absoluteMax.doubleValue();
        thumbRadius = dp(12);
        lineHeight = dp(4);
        setFocusable(true);
    }

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * When set, the listener hears every move of a thumb; otherwise only the value where the
     * thumb is let go.
     */
    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public T getSelectedMinValue() {
        return toValue(selectedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(selectedMax);
    }

    public void setSelectedMinValue(T value) {
        selectedMin = clamp(value.doubleValue());
        invalidate();
        notifyListener();
    }

    public void setSelectedMaxValue(T value) {
        selectedMax = clamp(value.doubleValue());
        invalidate();
        notifyListener();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit from the parent the bar asks for 200dp; under AT_MOST or EXACTLY
        // it takes the full offered width.
        int width = (int) dp(200);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // One thumb diameter plus vertical padding, so 24dp with the 12dp radius, unless the
        // parent fixes the height exactly.
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f;
        float minX = valueToScreen(selectedMin);
        float maxX = valueToScreen(selectedMax);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        // The grey track spans the whole range and the coloured part between the thumbs is drawn
        // over it.
        canvas.drawRect(valueToScreen(absoluteMin.doubleValue()), centreY - lineHeight / 2,
                valueToScreen(absoluteMax.doubleValue()), centreY + lineHeight / 2, paint);

        paint.setColor(Color.rgb(51, 181, 229));
        canvas.drawRect(minX, centreY - lineHeight / 2, maxX, centreY + lineHeight / 2, paint);

        drawThumb(canvas, minX, centreY, pressedThumb == Thumb.MIN);
        drawThumb(canvas, maxX, centreY, pressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float x, float y, boolean pressed) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(pressed ? Color.rgb(51, 181, 229) : Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
        paint.setColor(Color.DKGRAY);
        // The outline's radius is 1dp smaller so the 2dp stroke, centred on the circle's path,
        // stays inside the filled circle's edge.
        canvas.drawCircle(x, y, thumbRadius - dp(1), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole gesture to other views while disabled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(event.getX() - valueToScreen(selectedMin));
                float toMax = Math.abs(event.getX() - valueToScreen(selectedMax));
                // On equal distance the thumb that can still move towards the touch is taken.
                if (toMin < toMax || (toMin == toMax && event.getX() < valueToScreen(selectedMin))) {
                    // When both thumbs sit at one spot, a touch to the left takes MIN and one on
                    // or right of it takes MAX, so they can be dragged apart.
                    pressedThumb = Thumb.MIN;
                } else {
                    pressedThumb = Thumb.MAX;
                }
                setPressed(true);
                // Keeps a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The down event already moves the chosen thumb to the touch point.
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(event);
                    if (notifyWhileDragging) {
                        notifyListener();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // The last position is applied before the final report, so the listener hears
                    // where the finger left the bar.
                    trackTouch(event);
                    pressedThumb = null;
                    setPressed(false);
                    invalidate();
                    notifyListener();
                }
                return true;
        }
        // Other actions, such as a second finger going down, are left to View's own handling.
        return super.onTouchEvent(event);
    }

    private void trackTouch(MotionEvent event) {
        double value = screenToValue(event.getX());
        if (pressedThumb == Thumb.MIN) {
            // Min keeps the min thumb at or left of the max thumb; dragging it further just holds
            // it at the max thumb's value.
            selectedMin = Math.min(value, selectedMax);
        } else if (pressedThumb == Thumb.MAX) {
            // Likewise the max thumb stops at the min thumb's value.
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float valueToScreen(double value) {
        double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        // A zero range puts every value at the left end instead of dividing by zero.
        double normalized = range == 0 ? 0 : (value - absoluteMin.doubleValue()) / range;
        float start = getPaddingLeft() + thumbRadius;
        // A 300px wide view with no padding and a 36px radius gives a track from 36 to 264px, so
        // 228px wide.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        return (float) (start + normalized * width);
    }

    private double screenToValue(float x) {
        float start = getPaddingLeft() + thumbRadius;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
        // Before layout, or when too narrow for the thumbs, the width is zero or less and any
        // touch maps to the minimum.
        if (width <= 0) {
            return absoluteMin.doubleValue();
        }
        // Touches beyond either end clamp to 0 or 1; with range 0 to 100 and the 228px track
        // above, x = 150 gives (150 - 36) / 228 = 0.5, so the value 50.
        double normalized = Math.min(1, Math.max(0, (x - start) / width));
        return absoluteMin.doubleValue()
                + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
    }

    private double clamp(double value) {
        // Used only by the setters; dragging is held within bounds by screenToValue instead.
        return Math.min(absoluteMax.doubleValue(), Math.max(absoluteMin.doubleValue(), value));
    }

    /**
     * Turns a double back into the number type the bar was made with.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double value) {
        if (absoluteMin instanceof Integer) {
            // Rounds to the nearest whole number, so 49.6 becomes 50; Math.round of a double
            // returns a long, hence the int cast.
            return (T) Integer.valueOf((int) Math.round(value));
        } else if (absoluteMin instanceof Long) {
            return (T) Long.valueOf(Math.round(value));
        } else if (absoluteMin instanceof Float) {
            // Any other Number type, such as Short, comes back as a Double.
            return (T) Float.valueOf((float) value);
        }
        return (T) Double.valueOf(value);
    }

    private float dp(float value) {
        // Converts density-independent pixels to pixels for the current display.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

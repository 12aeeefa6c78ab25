/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (the served 2.4.1 has no setGapWidth): a
 * row of page dots under a ViewPager. Every page has a stroked circle; a filled circle marks the
 * current page and, unless snapping, slides along with the scroll. It listens to the pager and
 * passes each page event on to the listener set on it.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Each method passes its arguments unchanged to the platform's SQLite database, so data written
 * through this wrapper is stored without the encryption that SQLCipher applies.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    private float pageOffset;
    private boolean snap;
    private boolean centered = true;
    private float radius;
    private float gapWidth;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes passed in are never read, and the radius and colors are fixed in code,
        // while the library reads them from XML styles.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        gapWidth = radius;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.DKGRAY);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(radius / 4);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // The library throws IllegalStateException when the pager has no adapter; this stub
        // accepts such a pager and draws nothing until an adapter gives a count.
        viewPager.setOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setGapWidth(float gapWidth) {
        this.gapWidth = gapWidth;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The library tests for an idle scroll state here, not for a zero offset.
        if (snap || pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float stroke = strokePaint.getStrokeWidth();
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * (2 * radius + stroke)
                + Math.max(0, count - 1) * gapWidth);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + stroke);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float stroke = strokePaint.getStrokeWidth();
        float distance = 2 * radius + stroke + gapWidth;
        float rowWidth = count * (2 * radius + stroke) + (count - 1) * gapWidth;
        float left = getPaddingLeft();
        if (centered) {
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        }
        float firstX = left + stroke / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        // Page circles are only stroked and always laid out in a row; the library can also fill
        // them with a page color and lay them out vertically.
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(firstX + i * distance, y, radius, strokePaint);
        }
        float page = snap ? currentPage : currentPage + pageOffset;
        canvas.drawCircle(firstX + page * distance, y, radius, fillPaint);
    }
}

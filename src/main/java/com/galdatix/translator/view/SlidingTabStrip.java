/*
 * The row of tab views inside SlidingTabLayout, which also paints the selection indicator, a
 * bottom border and separators between tabs. setScrollPosition records the selected tab and how
 * far the pager has moved toward the next one. onDraw uses those two values to slide the indicator
 * and blend its color between neighbouring tabs. Colors come from a custom SlidingTabColorizer
 * when one is set, or else from a built-in SimpleTabColorizer; the color-array setters drop any
 * custom colorizer.
 */
package com.galdatix.translator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.galdatix.translator.R;

class SlidingTabStrip extends LinearLayout {

    /**
     * Zero, so the bottom border rectangle drawn in onDraw has no height.
     */
    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;
    private final int selectedIndicatorThickness;
    private final Paint indicatorPaint;
    private final Paint dividerPaint;
    /**
     * Fraction of the strip height used for separators, clamped to 0..1 in onDraw.
     */
    private final float dividerHeight;

    /**
     * Index of the tab the indicator starts from. onDraw uses it as a child index, and the
     * forwarder's range checks keep it within the children.
     */
    private int selectedPosition;
    /**
     * 0 at rest, rising toward 1 as the pager moves to selectedPosition + 1.
     */
    private float selectionOffset;

    private SlidingTabColorizer colorizer;
    private final SimpleTabColorizer defaultColorizer;

    private final int defaultBottomBorderColor;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; this flag makes the custom drawing run.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        final int themeForegroundColor = outValue.data;

        // Alpha 0 makes the default border color fully transparent.
        defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0);

        defaultColorizer = new SimpleTabColorizer();
        defaultColorizer.setIndicatorColors(new int[]{0xFF33b5e5});
        // Separators use the theme foreground color at alpha 32 out of 255.
        defaultColorizer.setDividerColors(new int[]{withAlpha(themeForegroundColor, (byte) 32)});

        bottomBorderThickness = 0;
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        // The indicator is 2 dp tall.
        selectedIndicatorThickness = (int) (2.0f * density);
        indicatorPaint = new Paint();

        dividerHeight = 0.5f;
        dividerPaint = new Paint();
        // Separators are drawn 1 dp wide.
        dividerPaint.setStrokeWidth((int) (1.0f * density));

        setBackgroundColor(getResources().getColor(R.color.gray3));
    }

    void setColorizer(SlidingTabColorizer colorizer) {
        this.colorizer = colorizer;
        // invalidate triggers a redraw with the new colors.
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Make sure that the custom colorizer is removed
        this.colorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    void setDividerColors(int... colors) {
        // Make sure that the custom colorizer is removed
        this.colorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // With a height of 96 px and a fraction of 0.5, separators are 48 px tall.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight), 1f) * height);
        final SlidingTabColorizer tabColorizer = colorizer != null
                ? colorizer : defaultColorizer;

        if (childCount > 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Only while moving toward an existing next tab; on the last tab the indicator stays
            // on that tab.
            if ((selectionOffset > 0f) && (selectedPosition < (getChildCount() - 1))) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Weights the next tab's color by the offset: at 0.25 the result is a quarter
                    // next color and three quarters current color.
                    color = blendColors(nextColor, color, selectionOffset);
                }

                // Draw the selection partway between the tabs
                View nextTitle = getChildAt(selectedPosition + 1);
                // Interpolates both edges: a left edge of 0 and a next left edge of 200 at offset
                // 0.25 give 50.
                left = (int) ((selectionOffset * nextTitle.getLeft()) +
                        ((1.0f - selectionOffset) * left));
                right = (int) ((selectionOffset * nextTitle.getRight()) +
                        ((1.0f - selectionOffset) * right));
            }

            indicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, indicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);

        // Vertical separators between the titles
        int separatorTop = (height - dividerHeightPx) / 2;
        // One separator per gap, so childCount - 1 lines at each tab's right edge. With a height
        // of 96 and a 48 px separator, each line spans from 24 to 72.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
                    separatorTop + dividerHeightPx, dividerPaint);
        }
    }

    /**
     * Mixes each channel linearly and truncates to int; the result is opaque because Color.rgb
     * sets full alpha. Red 255 and 0 at ratio 0.25 gives 63.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Keeps the color's RGB and replaces its alpha.
     */
    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

}

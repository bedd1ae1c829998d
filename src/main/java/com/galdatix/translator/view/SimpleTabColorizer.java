/*
 * Default colorizer that holds two color arrays and cycles through each by position modulo its
 * length.
 */
package com.galdatix.translator.view;

class SimpleTabColorizer implements SlidingTabColorizer {
    private int[] indicatorColors;
    private int[] dividerColors;

    @Override
    public final int getIndicatorColor(int position) {
        // Position 4 with three colors gives index 1; the array must be set and non-empty.
        return indicatorColors[position % indicatorColors.length];
    }

    @Override
    public final int getDividerColor(int position) {
        return dividerColors[position % dividerColors.length];
    }

    void setIndicatorColors(int... colors) {
        indicatorColors = colors;
    }

    void setDividerColors(int... colors) {
        dividerColors = colors;
    }
}

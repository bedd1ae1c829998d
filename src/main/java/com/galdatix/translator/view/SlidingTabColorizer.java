/*
 * Maps a tab position to its indicator color and its divider color.
 */
package com.galdatix.translator.view;

public interface SlidingTabColorizer {
    public abstract int getIndicatorColor(int position);

    public abstract int getDividerColor(int position);
}

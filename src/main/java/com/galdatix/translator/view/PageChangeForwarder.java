/*
 * Installed on the ViewPager by SlidingTabLayout.setViewPager. As pages move, it updates the tab
 * strip's indicator and the layout's scroll position, then relays each event to the listener set
 * on the layout. It keeps the last scroll state for onPageSelected.
 */
package com.galdatix.translator.view;

import android.support.v4.view.ViewPager;
import android.view.View;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    private int scrollState;

    final SlidingTabLayout layout;

    PageChangeForwarder(SlidingTabLayout layout) {
        this.layout = layout;
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int tabStripChildCount = layout.tabStrip.getChildCount();
        // Ignores positions outside the current tabs, such as events that arrive before
        // populateTabs has added any.
        if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        layout.tabStrip.setScrollPosition(position, positionOffset);

        View selectedTitle = layout.tabStrip.getChildAt(position);
        // Scrolls part of the way toward the next tab: an offset of 0.5 on a 200 px tab adds 100
        // px.
        int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
        layout.scrollToTab(position, extraOffset);

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    // Scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {
        // Remembered so onPageSelected can tell whether a scroll is in progress.
        this.scrollState = state;

        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    // Page selected
    @Override
    public void onPageSelected(int position) {
        // Only when the last scroll state is 0 (idle) does this call snap the indicator and scroll;
        // otherwise onPageScrolled moves them.
        if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.tabStrip.setScrollPosition(position, 0.0F);
            layout.scrollToTab(position, 0);
        }
        if (layout.pageChangeListener != null) {
            layout.pageChangeListener.onPageSelected(position);
        }
    }

}

/*
 * A horizontally scrolling tab bar tied to a ViewPager. setViewPager builds one title view per
 * adapter page inside a SlidingTabStrip, attaches a shared TabClickListener to each, and installs
 * a PageChangeForwarder on the pager. The forwarder and click listener read tabStrip, viewPager
 * and pageChangeListener directly, which is why those fields are package-visible. Page scrolling
 * moves the strip's indicator and calls scrollToTab to keep the active tab in view with a small
 * left margin. The color setters pass through to the strip.
 */
package com.galdatix.translator.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galdatix.translator.R;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * When tabLayoutResId is 0, populateTabs builds each tab with createDefaultTabView; otherwise
     * it inflates that layout and looks up tabTitleResId inside it.
     */
    private int tabTitleResId;
    private int tabLayoutResId;
    final SlidingTabStrip tabStrip;
    /**
     * Left margin in pixels kept before the active tab when scrolling: 24 dp, so 48 px at density
     * 2.
     */
    private int tabScrollOffset;
    /**
     * Optional outside listener. The forwarder reads it at each event, so it can be set before or
     * after setViewPager.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the scroll view's width when the tabs are
        // narrower.
        setFillViewport(true);
        tabScrollOffset = (int) (24.0F * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        addView(this.tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(SlidingTabColorizer tabColorizer) {
        tabStrip.setColorizer(tabColorizer);
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Clears existing tabs first, so calling again with a new pager does not duplicate them, and
     * passing null leaves no tabs. Any listener already set on the pager with
     * setOnPageChangeListener is replaced.
     */
    public void setViewPager(ViewPager viewPager) {
        this.tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new PageChangeForwarder(this));
            // The pager must already have an adapter, since populateTabs reads it.
            populateTabs();
        }
    }

    protected TextView createDefaultTabView(Context context) {
        final TextView textView = new TextView(context);

        final DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Each default tab is half the display width, for example 540 px on a 1080 px display, so
        // two tabs fill the screen.
        textView.setWidth(metrics.widthPixels / 2);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // If we're running on Honeycomb or newer, then we can use the Theme's
            // selectableItemBackground to ensure that the View has a pressed state
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // On ICS or newer, keep the tab titles in their original case
            textView.setAllCaps(false);
        }

        // 16 dp of padding on every side, for example 32 px at density 2.
        int padding = (int) (16.0F * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);
        // One tab per adapter page, added in page order, so a strip child's index equals its page
        // index.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (this.tabLayoutResId != 0) {
                tabView = LayoutInflater.from(this.getContext()).inflate(tabLayoutResId, this.tabStrip, false);
                tabTitleView = ((TextView) tabView.findViewById(this.tabTitleResId));
            }

            if (tabView == null) {
                tabView = createDefaultTabView(this.getContext());
            }

            // Falls back to the tab view itself when it is a TextView. If no TextView is found,
            // setText below throws a NullPointerException.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            // One listener serves all tabs; it finds the index by matching the clicked view.
            tabView.setOnClickListener(tabClickListener);

            this.tabStrip.addView(tabView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab into view once the layout is attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Out-of-range indexes and an empty strip do nothing.
        if ((tabStripChildCount != 0) && (tabIndex >= 0) && (tabIndex < tabStripChildCount)) {
            View tabView = tabStrip.getChildAt(tabIndex);
            if (tabView != null) {
                int newScrollX = tabView.getLeft() + positionOffset;

                // The margin is skipped only for the first tab at rest, which scrolls to its own
                // left edge. For example, tab 2 at left 300 px with a 48 px margin scrolls to 252.
                if ((tabIndex > 0) || (positionOffset > 0)) {
                    newScrollX -= this.tabScrollOffset;
                }
                scrollTo(newScrollX, 0);
            }
        }
    }
}

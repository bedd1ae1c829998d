/*
 * Click handler shared by all tabs in SlidingTabLayout: it finds the clicked view's index in the
 * tab strip and selects that page in the ViewPager.
 */
package com.galdatix.translator.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout layout;

    @Override
    public void onClick(View v) {
        for (int i = 0; i < layout.tabStrip.getChildCount(); i++) {
            if (v == layout.tabStrip.getChildAt(i)) {
                layout.viewPager.setCurrentItem(i);
                return;
            }
        }
    }

    TabClickListener(SlidingTabLayout layout) {
        this.layout = layout;
    }
}

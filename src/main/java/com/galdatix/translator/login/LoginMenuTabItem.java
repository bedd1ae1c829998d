/*
 * Describes one login menu tab, its title, page position and colours, and builds the fragment
 * shown at that position.
 */
package com.galdatix.translator.login;

import android.support.v4.app.Fragment;

/**
 * A helper class to describe properties for tabs in the login menu.
 */
class LoginMenuTabItem {
    /**
     * Set at declaration, so getIndicatorColor returns this same value for every item.
     */
    private final int indicatorColor = -11417154;
    private final int dividerColor;
    private final int position;
    private final CharSequence title;

    LoginMenuTabItem(CharSequence tabTitle, int position, int indicatorColor, int dividerColor) {
        this.position = position;
        this.title = tabTitle;
        this.dividerColor = dividerColor;
    }

    CharSequence getTitle() {
        return title;
    }

    Fragment createFragment() {
        Fragment f = null;
        // Position 0 gives EmailLoginFragment, 1 gives CreateAccountFragment, and any other
        // position returns null.
        switch (this.position) {
            case 0:
                f = new EmailLoginFragment();
                break;
            case 1:
                f = new CreateAccountFragment();
                break;
        }
        return f;
    }

    int getIndicatorColor() {
        return indicatorColor;
    }

    int getDividerColor() {
        return dividerColor;
    }


}

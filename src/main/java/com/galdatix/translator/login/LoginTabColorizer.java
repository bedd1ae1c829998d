/*
 * Supplies SlidingTabLayout's indicator and divider colours for each tab by reading the
 * LoginMenuTabItem at that position in the host's tabItems.
 */
package com.galdatix.translator.login;

import com.galdatix.translator.view.SlidingTabColorizer;

class LoginTabColorizer implements SlidingTabColorizer {
    final LoginMenuFragment host;


    LoginTabColorizer(LoginMenuFragment fragment) {
        host = fragment;
    }


    @Override
    public int getIndicatorColor(int position) {
        return (((LoginMenuTabItem) host.tabItems.get(position)).getIndicatorColor());
    }

    @Override
    public int getDividerColor(int position) {
        return (((LoginMenuTabItem) host.tabItems.get(position)).getDividerColor());
    }

}

/*
 * Sizes the login pager by the host's tabItems and takes each page's title and fragment from the
 * item at that position.
 */
package com.galdatix.translator.login;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter that builds the login menu pages from the host's tab items.
 */
class LoginMenuPagerAdapter extends FragmentPagerAdapter {
    final LoginMenuFragment host;

    LoginMenuPagerAdapter(LoginMenuFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        host = fragment;
    }

    @Override
    public int getCount() {
        // Read on every call, so the count always matches the current size of tabItems.
        return host.tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((LoginMenuTabItem) host.tabItems.get(position)).getTitle();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Builds a new page each call; FragmentPagerAdapter calls getItem only when the
        // FragmentManager holds no fragment for that position yet.
        return ((LoginMenuTabItem) host.tabItems.get(position)).createFragment();
    }

}

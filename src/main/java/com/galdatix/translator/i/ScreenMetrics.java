package com.galdatix.translator.i;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.galdatix.translator.global.TRApplication;

/**
 * Screen sizes for placing overlay windows.
 */
public class ScreenMetrics {

    /**
     * The status bar height in px, or 0 where the platform has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = TRApplication.appContext.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Turns a left edge into the x of a centre-gravity window, an offset from the screen centre, as
     * BubbleView.layoutBubble does: left 960, width 120 on a 1080 wide screen gives 480. The view
     * must be measured.
     */
    public static int centerHorizontally(View v, int left) {
        return left - getDisplayMetrics().widthPixels / 2 + v.getMeasuredWidth() / 2;
    }

    /**
     * The same for a top edge and the window's y.
     */
    public static int centerVertically(View v, int top) {
        return top - getDisplayMetrics().heightPixels / 2 + v.getMeasuredHeight() / 2;
    }

    /**
     * Read each time, since width and height swap on rotation.
     */
    private static DisplayMetrics getDisplayMetrics() {
        WindowManager windowManager = (WindowManager) TRApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}

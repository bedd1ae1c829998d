/*
 * Manages a full-screen system overlay window that holds a close button and a shadow layer. show
 * adds the window once and plays cached fade-in and slide-up animations. hide plays the reverse
 * and leaves removing the window to HideAnimationListener, which acts when the slide-down ends.
 * While the overlay is shown, adjustPadding shifts the button with the drag position and
 * isTouchOnButton tests whether a touch lands on it. dismiss removes the window and drops the view
 * and window manager, after which show does nothing.
 */
package com.galdatix.translator.view.bubble;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galdatix.translator.R;
import com.galdatix.translator.global.TRApplication;

class CloseButtonOverlay {
    private final int basePaddingBottom;
    private ViewAnimationPlayer fadeOutAnim;
    private ViewAnimationPlayer fadeInAnim;
    private ViewAnimationPlayer slideDownAnim;
    private ViewAnimationPlayer slideUpAnim;
    View holderView;
    WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    boolean paddingEnabled = true;
    private View shadowView;
    private View xButton;
    private ImageView xButtonImage;

    CloseButtonOverlay(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        holderView = inflater.inflate(R.layout.x_button_holder, null);
        xButton = holderView.findViewById(R.id.xButton);
        xButtonImage = (ImageView) holderView.findViewById(R.id.xButtonImg);
        xButtonImage.setImageResource(R.drawable.icon_close);
        // Read once from the layout so every later padding change is measured from the original
        // value.
        basePaddingBottom = xButton.getPaddingBottom();
        shadowView = holderView.findViewById(R.id.shadow);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        //cache the animations
        slideUpAnim = new ViewAnimationPlayer(xButton, R.anim.slide_up);
        slideDownAnim = new ViewAnimationPlayer(xButton, R.anim.slide_down);
        fadeInAnim = new ViewAnimationPlayer(shadowView, android.R.anim.fade_in);
        fadeOutAnim = new ViewAnimationPlayer(shadowView, android.R.anim.fade_out);
    }

    void show() {
        // A non-null parent means the view is already in the window, and adding it again would
        // fail.
        if (holderView == null || holderView.getParent() != null) {
            return;
        }

        addHolderView(holderView);

        fadeInAnim.play();
        slideUpAnim.play();
    }

    void hide() {
        fadeOutAnim.play();
        slideDownAnim.playWithListener(new HideAnimationListener(this));
    }

    /**
     * Adjusts the padding of the button depending on the bubble's direction and
     * position
     */
    void adjustPadding(float eventX, float eventY) {
        if (paddingEnabled) {
            int halfScreenWidth = ((xButton.getContext().getResources().getDisplayMetrics().widthPixels) / 2);

            // Example: a 1080 px wide screen gives halfScreenWidth 540. An eventX of -270 then
            // gives xPercentage 50 and a bottom padding 10 px below the base, and the negative
            // sign pads the right side by 50 px. An eventX beyond half the width gives a value
            // over 100.
            int xPercentage = (int) Math.abs(100 * eventX / halfScreenWidth);
            int paddingBottom = basePaddingBottom - (xPercentage / 5);

            if (eventX < 0) {
                xButton.setPadding(0, 0, xPercentage, paddingBottom);
            } else {
                xButton.setPadding(xPercentage, 0, 0, paddingBottom);
            }
        }
    }

    /**
     * Detects if the touch is on the button.
     */
    public boolean isTouchOnButton(float eventX, float eventY) {
        boolean isTouchOnButton = false;

        // The button should have been drawn if the coordinates are other than
        // 0,0
        float buttonX = xButton.getX(), buttonY = xButton.getY();
        // A button still at 0,0 counts as not yet drawn, so the method returns false.
        if (buttonX != 0 || buttonY != 0) {
            // all methods return pixel values since screen density is taken
            // into account
            DisplayMetrics metrics = TRApplication.appContext.getResources().getDisplayMetrics();
            float buttonWidth = xButton.getMeasuredWidth(), buttonHeight = xButton.getMeasuredHeight();

            // calculate the center of the button
            float buttonCenterX = (buttonWidth / 2) + buttonX;
            // The target centre sits 20 dp above the button's real centre and accepts touches
            // within 40 dp each way. At density 2 that is 40 px up and a box reaching 80 px from
            // the centre on each side.
            float buttonCenterY = (buttonHeight / 2) + buttonY - (20 * metrics.density);

            // how much "space" are we giving to the button
            float deltaX = 40 * metrics.density;
            float deltaY = 40 * metrics.density;

            if (Math.abs(eventX - buttonCenterX) < deltaX && Math.abs(eventY - buttonCenterY) < deltaY) {
                isTouchOnButton = true;
            }
        }

        return isTouchOnButton;
    }


    void dismiss() {
        if (holderView != null && holderView.getParent() != null) {
            windowManager.removeView(holderView);
        }

        // With both fields null, show returns at once and HideAnimationListener skips removing the
        // window.
        holderView = null;
        windowManager = null;
    }

    private void addHolderView(View holderView) {
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        windowManager.addView(holderView, layoutParams);
    }
}

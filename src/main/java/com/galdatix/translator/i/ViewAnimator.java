package com.galdatix.translator.i;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Scales a view in or out around its pivot.
 */
public class ViewAnimator {

    public static void animate(View view, int duration, AnimationType type, float scale, Animator.AnimatorListener listener) {
        animateDelayed(view, duration, 0, type, scale, listener);
    }

    /**
     * Expand scales from 0 up to scale, Shrink from scale down to 0. The listener may be null; the
     * tutorial steps advance on its onAnimationEnd.
     */
    public static void animateDelayed(View view, int duration, int delay, AnimationType type, float scale, Animator.AnimatorListener listener) {
        float from = type == AnimationType.Expand ? 0f : scale;
        float to = type == AnimationType.Expand ? scale : 0f;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        set.setDuration(duration);
        set.setStartDelay(delay);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}

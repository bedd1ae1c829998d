package com.galdatix.translator.view.bubble;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.lang.ref.WeakReference;

/**
 * Animates a view
 */
class ViewAnimationPlayer {
    private WeakReference viewRef;
    private int animResId;

    // The view is only weakly referenced so this player does not keep it alive
    public ViewAnimationPlayer(View view, int animResId) {
        this.animResId = animResId;
        this.viewRef = new WeakReference(view);
    }

    public void play() {
        playWithListener(null);
    }

    public void playWithListener(Animation.AnimationListener listener) {
        //To manually clear an existing animation call clearAnimation().
        ((View) viewRef.get()).clearAnimation();

        Animation animation = AnimationUtils.loadAnimation(((View) viewRef.get()).getContext(), this.animResId);

        if (null != listener) {
            animation.setAnimationListener(listener);
        }

        // Fill-after keeps the final frame, so a slid-down or faded-out view stays that way.
        animation.setFillAfter(true);
        ((View) viewRef.get()).startAnimation(animation);
    }
}

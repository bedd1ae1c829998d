/*
 * Draws a two-ring press hint. show grows both rings from nothing, then starts the outer ring
 * pulsing and reports that it has finished. hide shrinks the whole view and then reports. A touch
 * on either ring drives two cached scale animators: pressing starts the inner ring growing and
 * stops the pulse, and lifting cancels the growth and restarts the pulse. startShiningOuterCircle
 * and startExpandingInnerCircle each set the other ring to a fixed scale, so the pair always
 * settles into one of two known looks.
 */
package com.galdatix.translator.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galdatix.translator.R;
import com.galdatix.translator.i.AnimationType;
import com.galdatix.translator.i.ViewAnimator;

public class LongPressHintCircle extends FrameLayout implements View.OnTouchListener {
    private static final int DURATION = 1000;
    private Context mContext;

    private ImageView outerCircleImageView;
    private ImageView innerCircleImageView;

    private ObjectAnimator outerCircleAnimator;
    private ObjectAnimator innerCircleAnimator;

    public LongPressHintCircle(Context context) {
        super(context);
        mContext = context;

        View root = LayoutInflater.from(mContext).inflate(R.layout.view_long_press_hint_circle, this);

        outerCircleImageView = (ImageView) root.findViewById(R.id.imageView_outer_circle);
        innerCircleImageView = (ImageView) root.findViewById(R.id.imageView_inner_circle);

        // Both rings share this listener, so a press on either one runs the same animations.
        outerCircleImageView.setOnTouchListener(this);
        innerCircleImageView.setOnTouchListener(this);

        if (outerCircleAnimator == null) {
            // The outer ring pulses between 80% and full size over 800 ms per pass. REVERSE makes
            // each repeat run back the other way, so the ring breathes instead of jumping.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f);

            outerCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(outerCircleImageView, scaleX, scaleY).setDuration(800);
            outerCircleAnimator.setRepeatCount(DURATION);
            outerCircleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            outerCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
        }

        if (innerCircleAnimator == null) {
            // The inner ring grows once from 60% to full size over DURATION, 1000 ms. Its start
            // value matches the 0.6 scale that the idle state leaves it at.
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.6f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.6f, 1f);

            innerCircleAnimator = ObjectAnimator.ofPropertyValuesHolder(innerCircleImageView, scaleX, scaleY).setDuration(DURATION);

            innerCircleAnimator.setRepeatCount(0);
            innerCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                }
            });
        }

    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void show(final AnimationFinishedListener listener) {
        this.setVisibility(VISIBLE);

        // Puts the container at full size whatever scale it was left at, then zeroes both rings so
        // the expand animations start from nothing.
        this.setScaleX(1);
        this.setScaleY(1);

        innerCircleImageView.setScaleX(0);
        innerCircleImageView.setScaleY(0);

        outerCircleImageView.setScaleX(0);
        outerCircleImageView.setScaleY(0);

        ViewAnimator.animateDelayed(innerCircleImageView, 600, 0, AnimationType.Expand, 0.6f, null);
        // Only the end of the outer ring's animation starts the pulse and calls the listener,
        // which may be null.
        ViewAnimator.animateDelayed(outerCircleImageView, 200, 0, AnimationType.Expand, 1f, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startShiningOuterCircle();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
    }

    public void hide(final AnimationFinishedListener listener) {
        ViewAnimator.animateDelayed(this, 200, 0, AnimationType.Shrink, 1f,
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null)
                            listener.onFinish();
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startExpandingInnerCircle();
            stopShiningOuterCircle();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            restoreInnerCircle();
            startShiningOuterCircle();
        }

        // Returning false does not consume the event, so it still reaches the view's own touch
        // handling.
        return false;
    }

    public interface AnimationFinishedListener {
        public void onFinish();
    }

    public void startShiningOuterCircle() {
        outerCircleAnimator.start();
        // Resets the inner ring to its idle 60% size, because cancelling the press animation
        // leaves the ring wherever it stopped.
        innerCircleImageView.setScaleX(0.6f);
        innerCircleImageView.setScaleY(0.6f);
    }

    public void stopShiningOuterCircle() {
        // Cancels only an animator that has been started, which includes one still waiting out a
        // start delay.
        if (outerCircleAnimator.isStarted()) {
            outerCircleAnimator.cancel();
        }
    }

    public void startExpandingInnerCircle() {
        innerCircleAnimator.start();
        // Holds the outer ring at full size while the press grows the inner one.
        outerCircleImageView.setScaleX(1f);
        outerCircleImageView.setScaleY(1f);
    }

    public void restoreInnerCircle() {
        if (innerCircleAnimator.isStarted()) {
            innerCircleAnimator.cancel();
        }
    }
}

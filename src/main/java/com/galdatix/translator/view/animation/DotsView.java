/*
 * Shows a row of four dot holders and slides one highlighted dot between them along X.
 * moveToNextDot and moveToPreviousDot keep dot_index between 1 and TOTAL_STEPS and pass it to
 * moveDot. moveDot animates the dot from its current X to the chosen holder's X and redraws on
 * every frame. Both step methods ignore calls while the previous slide is still running, so the
 * index never gets ahead of the dot.
 */
package com.galdatix.translator.view.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galdatix.translator.R;

public class DotsView extends FrameLayout {

    private Context mContext;
    private int dot_index = 1; //current dot position, from 1 to TOTAL_STEPS

    private ImageView imageView_dot_holder1;
    private ImageView imageView_dot_holder2;
    private ImageView imageView_dot_holder3;
    private ImageView imageView_dot_holder4;
    private ImageView imageView_dot;

    /**
     * Must equal the number of holder images and switch cases in moveDot, four here.
     */
    private final int TOTAL_STEPS = 4;
    private final int ANIMATION_DURATION = 200;
    private ObjectAnimator dotAnimator;

    //Constructor
    //and initialize the view from XML
    //android.util.AttributeSet
    //An interface that specifies a generic interface for an object that provides a set of attributes.
    public DotsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        mContext = context;
        View root = LayoutInflater.from(mContext).inflate(R.layout.view_dots, this);

        imageView_dot_holder1 = (ImageView) root.findViewById(R.id.imageView_dot_holder_1);
        imageView_dot_holder2 = (ImageView) root.findViewById(R.id.imageView_dot_holder_2);
        imageView_dot_holder3 = (ImageView) root.findViewById(R.id.imageView_dot_holder_3);
        imageView_dot_holder4 = (ImageView) root.findViewById(R.id.imageView_dot_holder_4);
        imageView_dot = (ImageView) root.findViewById(R.id.imageView_dot_on);

        // Measures the inflated children with unspecified size limits so measured sizes exist
        // before the first layout pass.
        measure(0, 0);
    }

    public void moveToNextDot() {
        // A second call during the 200 ms slide is dropped, so dot_index and the dot's end
        // position stay in step.
        if (dotAnimator != null && dotAnimator.isRunning()) {
            return;
        }
        // At index 4 the call does nothing, so the index never goes past TOTAL_STEPS.
        if (dot_index >= TOTAL_STEPS) {
            return; //if dots are in the last position

        }
        dot_index++;
        moveDot(dot_index);
    }

    public void moveToPreviousDot() {
        if (dotAnimator != null && dotAnimator.isRunning()) {
            return;
        }
        if (dot_index <= 1) {
            return; //if dots are in the first position
        }
        dot_index--;
        moveDot(dot_index);
    }

    public void moveDot(int index) {
        // Starts from the dot's current X rather than from a holder, so the slide begins where the
        // dot is drawn. An index outside 1 to 4 leaves the target at 0 and slides the dot to the
        // container's left edge.
        float oldDotPosition = imageView_dot.getX();
        float newDotPosition = 0;
        switch (index) {
            case 1:
                newDotPosition = imageView_dot_holder1.getX();
                break;
            case 2:
                newDotPosition = imageView_dot_holder2.getX();
                break;
            case 3:
                newDotPosition = imageView_dot_holder3.getX();
                break;
            case 4:
                newDotPosition = imageView_dot_holder4.getX();
                break;
        }
        //view, its property to target, value from, value to
        PropertyValuesHolder moveAlongX = PropertyValuesHolder.ofFloat(View.X, oldDotPosition, newDotPosition);
        // Example: with the dot on holder 2, a next call makes dot_index 3 and moves the dot from
        // holder 2's X to holder 3's X in 200 ms, speeding up as it goes.
        dotAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView_dot, moveAlongX).setDuration(ANIMATION_DURATION);
        dotAnimator.setInterpolator(new AccelerateInterpolator());
        dotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Redraws the container each frame so the moving dot is repainted.
                invalidate();
            }
        });

        dotAnimator.start();
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}

package com.galdatix.translator.view.animation;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.i.ScreenMetrics;

//With update listener of animator we invalidate the View, and we draw drawable depending on new coordinates params
public class FingerAnimationView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Holds the finger bitmap's position. The animator moves this holder and onDraw reads it.
     */
    DrawableHolder fingerDrawable = null;
    ObjectAnimator fingerAnimator;

    public FingerAnimationView(Context context, float x, float y, int resDrawable) {
        super(context);
        fingerDrawable = addDrawableHolder(x, y, resDrawable);
    }

    private void createAnimation(View viewToMoveOverIt) {
        DisplayMetrics metrics = TRApplication.appContext.getResources().getDisplayMetrics();

        // By default the finger starts five view sizes past the target's top-left. For example, a
        // view 100 px wide at x 50 starts at x 550.
        float startPositionX = viewToMoveOverIt.getX() + viewToMoveOverIt.getMeasuredWidth() * 5,
                startPositionY = viewToMoveOverIt.getY() + viewToMoveOverIt.getMeasuredHeight() * 5;
        View bubbleView = TRService.getInstance().getFloatingView().getBubbleView();

        //Setting start position
        if (viewToMoveOverIt == bubbleView) {
            // For the bubble, the finger starts at the screen bottom, at the right edge minus the
            // bubble width and half the finger width.
            startPositionX = metrics.widthPixels - viewToMoveOverIt.getMeasuredWidth() -
                    fingerDrawable.getWidth() / 2f;
            startPositionY = metrics.heightPixels;
        }

        /*Setting end position
        * Drag to the center and to bottom of a selected button
        */
        float endPositionX = viewToMoveOverIt.getX() + viewToMoveOverIt.getMeasuredWidth() / 2 + (viewToMoveOverIt.getMeasuredWidth() / 15);
        // The end point sits just right of and below centre, by width/15 and height/10 with
        // integer division. For example, a view 150 px wide at x 0 ends at x 75 + 10 = 85.
        float endPositionY = viewToMoveOverIt.getY() + viewToMoveOverIt.getMeasuredHeight() / 2 + (viewToMoveOverIt.getMeasuredHeight() / 10);

        // For the bubble, the finger travels straight up to the bubble's bottom edge, shifted up
        // by the status bar height.
        if (viewToMoveOverIt == bubbleView) {
            //the end point to move from top to bubble height(px)
            endPositionY = bubbleView.getY() + bubbleView.getMeasuredHeight() - ScreenMetrics.getStatusBarHeight();
            //from right to end point.
            endPositionX = startPositionX;

        }
        // The property names "y" and "x" are resolved to setY and setX on DrawableHolder, so those
        // setters must exist.
        PropertyValuesHolder moveAlongY = PropertyValuesHolder.ofFloat("y", startPositionY, endPositionY);

        Keyframe kf0 = Keyframe.ofFloat(0f, startPositionX);
        Keyframe kf1 = Keyframe.ofFloat(1f, endPositionX);
        PropertyValuesHolder moveAlongX = PropertyValuesHolder.ofKeyframe("x", kf0, kf1);

        // This animates the holder rather than this view, so every frame needs the update listener
        // to invalidate.
        fingerAnimator = ObjectAnimator.ofPropertyValuesHolder(fingerDrawable, moveAlongY, moveAlongX).setDuration(800);
        fingerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fingerAnimator.setRepeatCount(0);
        //invalidate view after this
        fingerAnimator.addUpdateListener(this);
    }

    public void startAnimToTarget(View viewToMoveOverIt) {
        // The animator is rebuilt on each call, so every start reads the target's current position
        // and size.
        createAnimation(viewToMoveOverIt);
        fingerAnimator.start();
    }

    private DrawableHolder addDrawableHolder(float x, float y, int imgResource) {

        // Decoded once in the constructor; onDraw reuses this bitmap on every frame.
        Bitmap image = BitmapFactory.decodeResource(getResources(), imgResource);
        //when you create Bitmap object is created from picture file, used Resources to find the image.
        //Создается объект BitmapDrawable
        BitmapDrawable fingerDraw = new BitmapDrawable(getResources(), image);

        //Oбъект DrawableHolder обертывает объект Drawable.
        DrawableHolder drawableHolder = new DrawableHolder(fingerDraw);
        //устанавливаем стартовую позицию
        //объект отрисовывается так, что X и Y это верхний левый угол.
        drawableHolder.setX(x);
        drawableHolder.setY(y);

        return drawableHolder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(fingerDrawable.getX(), fingerDrawable.getY()); //transform in orignal coordinate system
        canvas.drawBitmap(fingerDrawable.getDrawable().getBitmap(), 0, 0, null);
        canvas.translate(-fingerDrawable.getX(), -fingerDrawable.getY()); //return to referent coordinate system
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //invalidate the View elements
        invalidate();
    }
}

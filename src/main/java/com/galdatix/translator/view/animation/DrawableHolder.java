package com.galdatix.translator.view.animation;

import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap and the top-left position it is drawn at. ObjectAnimator moves it through the public
 * setX/setY ("x"/"y").
 */
public class DrawableHolder {
    private final BitmapDrawable drawable;
    private float x = 0;
    private float y = 0;

    public DrawableHolder(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }
}

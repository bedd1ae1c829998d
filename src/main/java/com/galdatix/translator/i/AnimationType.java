package com.galdatix.translator.i;

/**
 * How ViewAnimator scales a view: up from 0 to the given scale, or down from it to 0.
 */
public enum AnimationType {
    Expand,
    Shrink
}

/*
 * Callbacks for a drag: each move with coordinates, the release, and a cancel.
 */
package com.galdatix.translator.view.bubble;

import android.view.View;

public interface DragCallback {
    public void onDrag(View v, float x, float y);

    public void onRelease();

    public void onCancel();
}

/*
 * Offers to save the current word again or to leave it, plus a close button. Leaving and closing
 * both just dismiss the panel through the BubbleView. Saving again dismisses it and then asks the
 * bubble's TRPanel to repeat the save. The panel carries its own overlay window settings for
 * whoever adds it to a window.
 */
package com.galdatix.translator.view.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdatix.translator.R;
import com.galdatix.translator.view.bubble.BubbleView;

public class DuplicateWordHintPanel extends FrameLayout implements View.OnClickListener {


    private BubbleView bubble;
    private WindowManager.LayoutParams layoutParams;

    public DuplicateWordHintPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        View v = LayoutInflater
                .from(context)
                .inflate(R.layout.view_duplicate_word_hint_panel, this);

        TextView saveAgainView = (TextView) v.findViewById(R.id.textview_save_again);
        TextView dontSaveView = (TextView) v.findViewById(R.id.textview_dont_save);
        ImageButton closeButton = (ImageButton) v.findViewById(R.id.button_close);

        saveAgainView.setOnClickListener(this);
        dontSaveView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Full-width, content-height system alert overlay that does not take focus, on a
        // transparent pixel format.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
            case R.id.textview_dont_save:
                bubble.closeDuplicateWordHintPanel();
                break;
            // Closing comes first, then the save runs on the bubble's TRPanel with needsUpload
            // false and needsNotification true, so a full plan still brings up the upgrade hint
            // instead of returning silently. Every branch needs setBubble to have been called.
            case R.id.textview_save_again:
                bubble.closeDuplicateWordHintPanel();
                bubble.getTRPanel().saveWord(false, true);
                break;
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }


    public void setBubble(BubbleView bubbleView) {
        bubble = bubbleView;
    }

}

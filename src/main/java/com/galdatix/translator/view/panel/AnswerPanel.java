/*
 * Shows a translated answer in a full-width overlay strip with a close button. The text is held in
 * a field until refreshAnswer copies it into the label, so callers set the string first and then
 * refresh. The close button hands control back to the BubbleView given through setBubble, which
 * must be set before any click, or the click dereferences null.
 */
package com.galdatix.translator.view.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdatix.translator.R;
import com.galdatix.translator.view.bubble.BubbleView;

public class AnswerPanel extends FrameLayout implements View.OnClickListener {
    private static final String TAG = AnswerPanel.class.getSimpleName();
    private String answer = "";
    private TextView answerView;
    private ImageButton closeButton;

    /**
     * Overlay window settings: full width, content height, a system alert window that does not
     * take focus, a transparent pixel format, and gravity set to the start edge.
     */
    private WindowManager.LayoutParams layoutParams;
    private Context context;
    private BubbleView bubble;

    public AnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        View v = LayoutInflater
                .from(this.context)
                .inflate(R.layout.view_answer_panel, this);


        answerView = (TextView) v.findViewById(R.id.textview_answer);
        closeButton = (ImageButton) v.findViewById(R.id.button_close);
        closeButton.setOnClickListener(this);


        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

        layoutParams.gravity = Gravity.START;

    }

    /**
     * Returns the window settings instead of the usual ViewGroup parameters, so code adding this
     * view to a WindowManager gets the overlay setup built in the constructor.
     */
    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public void setAnswerString(String answer) {
        this.answer = answer;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void refreshAnswer() {
        answerView.setText(answer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                bubble.hideAnswerPanel();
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

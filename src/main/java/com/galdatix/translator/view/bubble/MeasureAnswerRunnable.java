/*
 * Measures the answer panel at its natural size on a later UI pass and stores the height that
 * showAnswerPanel uses for centring.
 */
package com.galdatix.translator.view.bubble;

class MeasureAnswerRunnable implements Runnable {
    final BubbleView bubble;

    MeasureAnswerRunnable(BubbleView view) {
        bubble = view;
    }

    @Override
    public void run() {
        bubble.answerPanel.measure(0, 0);
        bubble.answerPanelHeight = bubble.answerPanel.getMeasuredHeight();
    }
}

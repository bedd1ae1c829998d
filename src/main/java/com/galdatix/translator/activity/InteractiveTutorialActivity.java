package com.galdatix.translator.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.i.ScreenMetrics;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.view.animation.DotsView;
import com.galdatix.translator.view.animation.FingerAnimationView;
import com.galdatix.translator.view.animation.LongPressHintCircle;

/**
 * The interactive 4-step tutorial, played over the bubble's overlay windows, so TRService must be
 * running with a floating view.
 * Step 1: a tap looks the sample word up; the answer panel ("bubble.show.answer.panel") ends it.
 * Step 2: a tap opens the TR panel ("bubble.show.trpanel" ends it).
 * Step 3: the user closes the panel through the bubble ("bubble.hide.trpanel" ends it).
 * Step 4: a tap marks the tutorial seen and finishes.
 */
public class InteractiveTutorialActivity extends Activity {
    private static final int[] STEP_CAPTIONS = {R.string.tutorial_step_1, R.string.tutorial_step_2,
            R.string.tutorial_step_3, R.string.tutorial_step_4};

    int currentStep = 1;
    boolean step1Shown = false;
    boolean step2Shown = false;
    boolean activelyOpen = false;
    DisplayMetrics displayMetrics;

    View targetWordView;
    View longPressDialogView;
    View clickAnywhereDialogView;
    View clickBubbleDialogView;
    LongPressHintCircle longPressHint;
    FingerAnimationView leftGestureView;
    FingerAnimationView rightGestureView;
    private DotsView dotsView;
    private TextView stepCaptionView;
    private View replayView;

    private TutorialHintHandler hintHandler;
    private TutorialBubblePositionHandler bubblePositionHandler;
    private TutorialPanelPositionHandler panelPositionHandler;

    private BroadcastReceiver stepOneReceiver, stepTwoReceiver, stepThreeReceiver, finishReceiver,
            bubbleDestroyedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_tutorial);

        activelyOpen = getIntent().getBooleanExtra("activelyOpen", false);
        displayMetrics = getResources().getDisplayMetrics();

        FrameLayout container = (FrameLayout) findViewById(R.id.container_tutorial);
        targetWordView = findViewById(R.id.textview_target_word);
        longPressDialogView = findViewById(R.id.textview_long_press_dialog);
        clickAnywhereDialogView = findViewById(R.id.textview_click_anywhere_dialog);
        clickBubbleDialogView = findViewById(R.id.layout_click_bubble_dialog);
        dotsView = (DotsView) findViewById(R.id.dots_tutorial);
        stepCaptionView = (TextView) findViewById(R.id.textview_tutorial_step);
        replayView = findViewById(R.id.textview_tutorial_replay);

        // Built in code on top of the layout. The fingers start off screen, at the bottom right.
        longPressHint = new LongPressHintCircle(this);
        longPressHint.setVisibility(View.INVISIBLE);
        container.addView(longPressHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        leftGestureView = new FingerAnimationView(this, displayMetrics.widthPixels, displayMetrics.heightPixels,
                R.drawable.tutorial_finger);
        leftGestureView.setVisibility(View.INVISIBLE);
        container.addView(leftGestureView);
        rightGestureView = new FingerAnimationView(this, displayMetrics.widthPixels, displayMetrics.heightPixels,
                R.drawable.tutorial_finger);
        rightGestureView.setVisibility(View.INVISIBLE);
        container.addView(rightGestureView);

        container.setOnClickListener(new TutorialClickListener(this));
        replayView.setOnClickListener(new StepOneClickListener(this));

        hintHandler = new TutorialHintHandler(this);
        bubblePositionHandler = new TutorialBubblePositionHandler(this);
        panelPositionHandler = new TutorialPanelPositionHandler(this);

        stepOneReceiver = new StepOneCompleteReceiver(this);
        stepTwoReceiver = new StepTwoCompleteReceiver(this);
        stepThreeReceiver = new StepThreeCompleteReceiver(this);
        finishReceiver = new TutorialFinishReceiver(this);
        bubbleDestroyedReceiver = new FinishActivityReceiver(this);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(stepOneReceiver, new IntentFilter("bubble.show.answer.panel"));
        manager.registerReceiver(stepTwoReceiver, new IntentFilter("bubble.show.trpanel"));
        manager.registerReceiver(stepThreeReceiver, new IntentFilter("bubble.hide.trpanel"));
        // Without the overlay permission the bubble is dismissed, and without the bubble the
        // steps cannot go on.
        manager.registerReceiver(finishReceiver, new IntentFilter("system.window.permission.denied"));
        manager.registerReceiver(bubbleDestroyedReceiver, new IntentFilter("did.destroied.bubble"));

        // A view's post runs after its first layout, so the handlers read measured sizes.
        container.post(new ShowStepRunnable(this));
        LocalBroadcaster.send("did.show.tutorial");
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.unregisterReceiver(stepOneReceiver);
        manager.unregisterReceiver(stepTwoReceiver);
        manager.unregisterReceiver(stepThreeReceiver);
        manager.unregisterReceiver(finishReceiver);
        manager.unregisterReceiver(bubbleDestroyedReceiver);
        LocalBroadcaster.send("did.destroy.tutorial");
        super.onDestroy();
    }

    /**
     * Lays out the given step. Its views must be measured, as the handlers place them by size.
     */
    void showStep(int step) {
        dotsView.moveDot(step);
        stepCaptionView.setText(STEP_CAPTIONS[step - 1]);
        longPressDialogView.setVisibility(View.INVISIBLE);
        clickAnywhereDialogView.setVisibility(View.INVISIBLE);
        clickBubbleDialogView.setVisibility(View.INVISIBLE);
        leftGestureView.setVisibility(View.INVISIBLE);
        rightGestureView.setVisibility(View.INVISIBLE);
        replayView.setVisibility(View.GONE);

        switch (step) {
            case 1:
                step1Shown = true;
                reveal(longPressDialogView);
                reveal(clickAnywhereDialogView);
                // The hint handler also places and shows the long-press hint.
                bubblePositionHandler.sendEmptyMessage(0);
                hintHandler.sendEmptyMessage(0);
                break;
            case 2:
                step2Shown = true;
                reveal(clickBubbleDialogView);
                panelPositionHandler.sendEmptyMessage(0);
                rightGestureView.setVisibility(View.VISIBLE);
                showHintOnBubble(new TutorialBubbleFinishListener(this));
                break;
            case 3:
                // The bubble now sits in the top right corner, above the open panel.
                showHintOnBubble(new TutorialCircleFinishListener(this));
                break;
            case 4:
                replayView.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    /**
     * Tracks the current step as completed, like the step receivers do.
     */
    void trackInteraction(boolean interacted, String item) {
        ap params = AnalyticsTracker.tutorialProperties();
        params.a("app screen", InteractiveTutorialActivity.class.getName());
        params.a("completed step", currentStep);
        params.a("interacted with step", interacted);
        params.a("interacted item", item);
        if (activelyOpen)
            params.a("user actively open", "true");
        else
            params.a("user actively open", "false");
        AnalyticsTracker.track(AnalyticsTracker.eventCompleteTutorialStep, params, false, null);
    }

    /**
     * Makes a dialog visible at scale 0, so it shows only once its handler expands it in place.
     */
    private void reveal(View view) {
        view.setScaleX(0);
        view.setScaleY(0);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Centres the long-press hint on the bubble and shows it. The bubble's y counts from the screen
     * top, this window's from below the status bar.
     */
    private void showHintOnBubble(LongPressHintCircle.AnimationFinishedListener listener) {
        View bubble = TRService.getInstance().getFloatingView().getBubbleView();
        longPressHint.setX(bubble.getX() + (bubble.getMeasuredWidth() - longPressHint.getMeasuredWidth()) / 2);
        longPressHint.setY(bubble.getY() - ScreenMetrics.getStatusBarHeight()
                + (bubble.getMeasuredHeight() - longPressHint.getMeasuredHeight()) / 2);
        longPressHint.show(listener);
    }
}

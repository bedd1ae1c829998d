/*
 * Draws a floating bubble over other apps and manages the popups around it. The bubble image and
 * its spinner sit inside a full-screen window that ignores touches, while a separate, bubble-sized
 * overlay window takes the touches; after an animated move or a relayout, that overlay is moved to
 * match the image. A tap sends the bubble to the top-right corner and opens the translate panel
 * and settings button; a drag shows a close target and ends by snapping to an edge or dismissing
 * everything. Copied text is routed by the selection mode into a word query whose result fills an
 * answer panel beside the bubble.
 */
package com.galdatix.translator.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.activity.SettingsActivity;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.i.ScreenMetrics;
import com.galdatix.translator.view.panel.AnswerPanel;
import com.galdatix.translator.view.panel.CopySentenceBanner;
import com.galdatix.translator.view.panel.DuplicateWordHintPanel;
import com.galdatix.translator.view.panel.FreeUserStopPanel;
import com.galdatix.translator.view.panel.LoginPanel;
import com.galdatix.translator.view.panel.TRPanel;
import com.galdatix.translator.view.panel.TranslationListener;
import com.galdatix.translator.view.panel.UpgradeHintPanel;

/**
 * Parrot Bubble.
 */
public class BubbleView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Chooses which axis snapToEdge moves along; set by setOrientation and compared with the
     * Configuration constants.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * the parrot bubble image
     */
    ImageView bubbleImage;

    /**
     * an image view placed over the bubble image in the window, receives the touch events.
     */
    ImageView overlayView;

    /**
     * loading cycle
     */
    private ProgressBar progressBar;

    /**
     * Its own window, attached by prepareTRPanel; visible only while the TR panel is open.
     */
    private ImageView settingsButton;   // setting button

    // the popup window view
    private TRPanel trPanel;
    /**
     * Package-private because TranslateCallback and MeasureAnswerRunnable reach into it.
     */
    AnswerPanel answerPanel;    // answer
    private CopySentenceBanner copySentenceBanner;  // copied sentence
    private LoginPanel loginPanel;
    private FreeUserStopPanel freeUserStopPanel;
    private UpgradeHintPanel upgradeHintPanel;
    private DuplicateWordHintPanel duplicateWordHintPanel;
    /**
     * Shown during a drag; onTouch checks the release point against it in raw screen coordinates
     * to decide on dismissal.
     */
    private CloseButtonOverlay closeButtonOverlay;

    /**
     * The hosting service, told of taps (onDrag), dismissal (onRelease) and teardown (onCancel).
     */
    private DragCallback dragCallback;

    private Context context;
    WindowManager windowManager;
    /**
     * Starts as the very object used as bubbleLayoutParams (see addBubbleViews); each layoutBubble
     * call replaces it with a fresh object, which BubbleMoveListener then edits.
     */
    WindowManager.LayoutParams overlayLayoutParams;   // overlayView layout params
    private WindowManager.LayoutParams settingsLayoutParams;    // settings button layout params
    private WindowManager.LayoutParams bubbleLayoutParams;    // bubble view layout params

    private DisplayMetrics metrics;

    /**
     * Sizes in pixels; all three stay 0 until layoutBubble or MeasureAnswerRunnable has run, and
     * position maths reading them earlier uses 0.
     */
    int bubbleWidth = 0;
    int bubbleHeight = 0;
    int answerPanelHeight = 0;

    /**
     * Raw screen position of the previous overlay event; a move's delta is measured from it.
     */
    private int lastTouchX, lastTouchY;

    /**
     * Top-left the image should end at, written by moveTo and by the drag code and read by
     * animateToTarget.
     */
    private int targetX = 0, targetY = 0; // final destination of the bubble view
    /**
     * Set once the first showTRPanel has placed the panel and settings button; later shows, even
     * after a rotation, reuse those positions.
     */
    private boolean positionsInitialized = false;
    /**
     * moveTo posts message 1 here rather than moving the bubble directly.
     */
    private Handler handler = new BubbleHandler(this);

    private boolean dragging = false;
    /**
     * Press start time; a release under 100 ms after it counts as a tap.
     */
    private long touchDownTime;
    /**
     * Set by toggleTRPanel before the move to the corner, read by BubbleMoveListener when an
     * animated move ends, and cleared by hideTRPanel, which cancels a panel still on its way.
     */
    boolean pendingShowTrPanel = false;
    private boolean trPanelShown = false;
    /**
     * Where the bubble was before it went to the panel corner; closing the panel moves it back
     * here.
     */
    private int savedX, savedY;

    /**
     * Refreshed in the constructor and in setOrientation only.
     */
    int screenWidth = 0;  // device screen width
    int screenHeight = 0; // device screen height
    boolean enabled = false;
    /**
     * Updated by queryWord before the request goes out, so it holds the word even when the request
     * fails.
     */
    private String lastQuery = "";
    /**
     * Created on the first queryWord and reused for every later query.
     */
    private TranslationListener translationListener;
    /**
     * Kept so unregisterReceivers can remove the same instances; each is bound to one action in
     * registerReceivers.
     */
    private BroadcastReceiver waitingStartReceiver, responseFailureReceiver, selectedBubbleReceiver,
        resetReceiver, toggleReceiver, enableReceiver, disableReceiver, dismissReceiver, permissionDeniedReceiver;

    /**
     * Word sends copied text to queryWord; Sentence, set while the copy banner is up, stores it in
     * the panel instead.
     */
    private SelectionMode mode = SelectionMode.Word;

    /**
     * Reports the flag kept by showTRPanel and hideTRPanel, not the panel view's own visibility.
     */
    public boolean isTRPanelShown() {
        return trPanelShown;
    }

    /**
     * Returns the bubble image view.
     */
    public View getBubbleView() {
        return bubbleImage;
    }

    public String getLastQuery() {
        return lastQuery;
    }

    public TRPanel getTRPanel() {
        return trPanel;
    }

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a TRService, because it is cast to one to become dragCallback.
     */
    public BubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Runs first because it sets windowManager, which the display metrics lookup below needs.
        addToWindow();

        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        bubbleImage = new ImageView(context);
        bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
        overlayView = new ImageView(context);
        progressBar = new ProgressBar(context);
        settingsButton = new ImageView(context);
        settingsButton.setImageResource(R.drawable.btn_bubble_setting);
        trPanel = new TRPanel(context, null);
        trPanel.setBubble(this);
        answerPanel = new AnswerPanel(context, null);
        answerPanel.setBubble(this);
        // Attaches the answer panel's window now, hidden, and queues its height measurement so
        // answerPanelHeight is ready for showAnswerPanel.
        prepareAnswerPanel();
        copySentenceBanner = new CopySentenceBanner(context, null);
        copySentenceBanner.setBubble(this);
        closeButtonOverlay = new CloseButtonOverlay(context);

        // The root, the overlay and the TR panel share one onTouch, which tells them apart by its
        // view argument.
        setOnTouchListener(this);
        overlayView.setOnTouchListener(this);
        trPanel.setOnTouchListener(this);
        settingsButton.setOnClickListener(this);
        dragCallback = (TRService) context;

        addBubbleViews();
        // Starts with the panel flags cleared and the panel views GONE, before either is attached.
        hideTRPanel();

        registerReceivers();
    }

    /**
     * Each receiver holds this view and calls back into it. Several actions are also sent from
     * this package: "bubble.start.waiting" by queryWord, "bubble.paste.copied.sentence" by
     * handleCopiedText, and the success and failure actions by TranslateCallback. Those sends
     * therefore come back to this view.
     */
    private void registerReceivers() {
        waitingStartReceiver = new WaitingStartReceiver(this);
        responseFailureReceiver = new ResponseFailureReceiver(this);
        selectedBubbleReceiver = new SelectedBubbleReceiver(this);
        resetReceiver = new ResetReceiver(this);
        toggleReceiver = new ToggleReceiver(this);
        enableReceiver = new EnableReceiver(this);
        disableReceiver = new DisableReceiver(this);

        dismissReceiver = new DismissReceiver(this);
        permissionDeniedReceiver = new PermissionDeniedReceiver(this);

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(waitingStartReceiver, new IntentFilter("bubble.start.waiting"));
        manager.registerReceiver(selectedBubbleReceiver, new IntentFilter("bubble.respond.to.success"));
        manager.registerReceiver(responseFailureReceiver, new IntentFilter("bubble.respond.to.failure"));
        manager.registerReceiver(resetReceiver, new IntentFilter("bubble.paste.copied.sentence"));
        manager.registerReceiver(toggleReceiver, new IntentFilter("user.wnats.to.save.word"));
        manager.registerReceiver(enableReceiver, new IntentFilter("did.show.tutorial"));
        manager.registerReceiver(disableReceiver, new IntentFilter("did.destroy.tutorial"));
        manager.registerReceiver(dismissReceiver, new IntentFilter("user.copied.the.same.string"));
        manager.registerReceiver(permissionDeniedReceiver, new IntentFilter("system.window.permission.denied"));
    }

    /**
     * Removes the same nine instances registered above; called from destroy only, so it must not
     * run twice.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.unregisterReceiver(waitingStartReceiver);
        manager.unregisterReceiver(selectedBubbleReceiver);
        manager.unregisterReceiver(responseFailureReceiver);
        manager.unregisterReceiver(resetReceiver);
        manager.unregisterReceiver(toggleReceiver);
        manager.unregisterReceiver(enableReceiver);
        manager.unregisterReceiver(disableReceiver);
        manager.unregisterReceiver(dismissReceiver);
        manager.unregisterReceiver(permissionDeniedReceiver);
    }

    /**
     * isShown also needs every ancestor visible and the view attached, so it is false while hidden
     * and after destroy.
     */
    public boolean isBubbleShown() {
        return bubbleImage.isShown();
    }

    /**
     * Sizes and places the bubble once it becomes visible (through ShowBubbleRunnable) or after a
     * rotation. An image already parked at the panel corner, where toggleTRPanel sends it, stays
     * put. Otherwise the image is reset to just right of the centre and then snapped to an edge.
     * Either way the overlay window is rebuilt at the image's measured size.
     */
    final void layoutBubble() {
        boolean atPanelCorner;
        if (bubbleImage.getX() == screenWidth - bubbleWidth && bubbleImage.getY() == ScreenMetrics.getStatusBarHeight()) {
            atPanelCorner = true;
        } else {
            atPanelCorner = false;
        }
        if (!atPanelCorner) { // re-positioning
            // Example: on a 1080x1920 screen the reset spot is (640, 960).
            bubbleImage.setX(screenWidth / 2 + 100);
            bubbleImage.setY(screenHeight / 2);
        }
        bubbleWidth = bubbleImage.getMeasuredWidth();
        bubbleHeight = bubbleImage.getMeasuredHeight();

        // TYPE_SYSTEM_ALERT draws over other apps; NOT_FOCUSABLE leaves key input with the app
        // below, and NOT_TOUCH_MODAL lets touches outside the overlay reach other windows.
        overlayLayoutParams = new WindowManager.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSPARENT
        );
        overlayLayoutParams.width = bubbleWidth;
        overlayLayoutParams.height = bubbleHeight;
        // Turns the image's top-left into the offset of its centre from the screen centre.
        // Example: screen 1080x1920 and a 120x120 bubble at (960, 100) give x = 960 - 540 + 60 =
        // 480 and y = 100 - 960 + 60 = -800.
        overlayLayoutParams.x = (int)bubbleImage.getX() - screenWidth / 2 + bubbleWidth / 2;
        overlayLayoutParams.y = (int)bubbleImage.getY() - screenHeight / 2 + bubbleHeight / 2;

        // A second run, for example from setOrientation, updates the existing overlay window
        // instead of adding it twice.
        if (overlayView.getParent() == null) {
            windowManager.addView(overlayView, overlayLayoutParams);
        } else {
            windowManager.updateViewLayout(overlayView, overlayLayoutParams);
        }

        // These are the params object shared with bubbleImage since addBubbleViews, so the image
        // gets the same width and height.
        ViewGroup.LayoutParams params = progressBar.getLayoutParams();
        params.width = bubbleWidth;
        params.height = bubbleHeight;
        progressBar.setLayoutParams(params);

        // Undoes the GONE state set by hideBubble so touches work again; the spinner always
        // restarts hidden.
        overlayView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Only a freshly reset bubble is snapped; one parked at the panel corner is left there.
        if (!atPanelCorner) {
            snapToEdge();
        }
    }

    /**
     * Add a parrot bubble on the corner.
     */
    public void showBubble() {
        // INVISIBLE rather than GONE keeps the image in layout, so it has a measured size when
        // ShowBubbleRunnable makes it visible and calls layoutBubble.
        bubbleImage.setVisibility(INVISIBLE);
        bubbleImage.post(new ShowBubbleRunnable(this));
    }

    /**
     * Dismiss the bubble.
     */
    public void hideBubble() {
        // Windows stay attached and only their visibility changes, so showBubble can bring
        // everything back. With the overlay GONE the bubble stops taking touches.
        hideTRPanel();
        bubbleImage.setVisibility(GONE);
        overlayView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Show the progress bar while the bubble is visible.
     */
    final void showProgress() {
        // This check also fails while a panel has hidden the bubble, so no spinner appears then.
        if (!bubbleImage.isShown()) {
            return;
        }

        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Stop the spinning progress bar.
     */
    final void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Stop the spinner once a request has succeeded.
     */
    final void showSelected() {
        hideProgress();
    }

    /**
     * Set enabled and show the bubble.
     */
    final void enableBubble() {
        enabled = true;
        showBubble();
    }

    /**
     * Clear enabled and hide the bubble.
     */
    final void disableBubble() {
        enabled = false;
        hideBubble();
    }

    /**
     * Add the root bubble view as a whole to the window manager.
     */
    private void addToWindow() {
        // The root window fills the screen but is NOT_TOUCHABLE, so it only draws the image and
        // spinner; touches go to the apps below or to the overlay window.
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            PixelFormat.TRANSPARENT
        );
        // A failure is only logged, and the constructor carries on.
        try {
            windowManager.addView(this, params);
        } catch (Exception e) {
            DebugLogger.log(getClass(), "Cannot add bubble to window. e: " + e.toString());
        }
    }

    /**
     * Add the bubble image and other ui components to root view.
     */
    private void addBubbleViews() {
        // Called only from the constructor; the image is not attached yet, so this branch runs
        // then.
        if (!bubbleImage.isShown()) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSPARENT
            );
            // add images to root view
            addView(bubbleImage, (bubbleLayoutParams = params));
            addView(progressBar, params);
            windowManager.addView(overlayView, (overlayLayoutParams = params));
            DebugLogger.log(getClass(), "bubble is shown? " + bubbleImage.isShown());
        }
    }

    /**
     * Remove preferably the specified child view from the window manager.
     */
    private void removeFromWindow(View view) {
        // Every attached view is removed, hidden ones too; a view not attached is left alone.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }

    /**
     * Set orientation for the bubble view, snapping on the corner.
     *
     * @param orientation the bubble's new orientation
     */
    public void setOrientation(int orientation) {
        // Width and height swap on rotation, so the display size is read again before re-laying
        // out the bubble.
        this.orientation = orientation;
        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        layoutBubble();
    }

    /**
     * Handles three sources, told apart by v. An ACTION_UP on the TR panel closes it and returns
     * the bubble to savedX/savedY, returning true. On the overlay, a down starts a press, moves
     * drag the bubble, and an up is either a tap or the end of a drag. Down and up from other
     * views are not consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        if (v == trPanel && event.getAction() == MotionEvent.ACTION_UP) {
            hideTRPanel();
            bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
            moveTo(savedX, savedY);
        } else {
            // Raw screen coordinates are needed because the overlay window does not follow the
            // finger during a drag; the gesture keeps going to it because it got the down event.
            float x = event.getRawX();
            float y = event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    DebugLogger.log(getClass(), "MotionEvent.ACTION_DOWN");
                    if (v == overlayView) {
                        bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_hover);
                        touchDownTime = System.currentTimeMillis();
                        dragging = true;
                    } else {
                        handled = false;
                    }
                    // The overlay consumes the down so it receives the moves and the up that
                    // follow.
                    return handled;

                case MotionEvent.ACTION_MOVE:
                    if (v == overlayView) {
                        // Any move closes the answer and TR panels first.
                        hideAnswerPanel();
                        if (trPanelShown) {
                            hideTRPanel();
                        }

                        if (dragging) {
                            // Example: holding 150 ms before moving shows the close button.
                            if (!trPanelShown && System.currentTimeMillis() - touchDownTime > 100) {
                                showCloseButton();
                            }
                            // Centres the image under the finger and jumps there at once: duration
                            // 0 and no move listener, so the overlay window stays where it was.
                            targetX = (int)x - bubbleWidth / 2;
                            targetY = (int)y - bubbleHeight / 2;
                            animateToTarget(false);
                            // Passes the delta since the previous event; it moves
                            // bubbleLayoutParams and updates the close button overlay.
                            offsetBubble(x - lastTouchX, y - lastTouchY);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    DebugLogger.log(getClass(), "MotionEvent.ACTION_UP");

                    if (v != overlayView) {
                        return false;
                    }

                    bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
                    hideCloseButton();

                    dragging = false;
                    // Example: an up 80 ms after the down is a tap even if the finger moved; 100
                    // ms or more ends a drag.
                    if (System.currentTimeMillis() - touchDownTime < 100) {
                        // bubble Clicked !
                        DebugLogger.log(getClass(), "bubble clicked");
                        toggleTRPanel();
                        if (dragCallback != null) {
                            // Gives the service the tap position in raw coordinates.
                            dragCallback.onDrag(bubbleImage, x, y);
                        }
                    } else {
                        if (closeButtonOverlay.isTouchOnButton(x, y)) { // bubble dragged, decide to dismiss
                            dismiss();
                        } else {
                            snapToEdge(); // bubble part released
                        }
                    }
                    break;
            }
            // Stores this event's position for the next move's delta; events from the root or the
            // panel leave it unchanged.
            if (v == overlayView) {
                lastTouchX = (int)x;
                lastTouchY = (int)y;
            }
            DebugLogger.log(getClass(), "(x,y) = " + x + "," + y);
            // From here, move and up events on the overlay return false.
            handled = false;
        }

        return handled;
    }

    /**
     * Dismiss the bubble view.
     */
    public void dismiss() {
        // moveTo only queues the slide and destroy runs straight after, so the host hears
        // onRelease, then onCancel, and the service stops at once.
        moveTo(0, screenHeight / 2); // slides to left border
        if (dragCallback != null) {
            dragCallback.onRelease();
        }
        destroy();
    }

    /**
     * Show the close button overlay.
     */
    private void showCloseButton() {
        if (closeButtonOverlay != null) {
            closeButtonOverlay.show();
        }
    }

    /**
     * Hide the close button overlay.
     */
    private void hideCloseButton() {
        if (closeButtonOverlay != null) {
            closeButtonOverlay.hide();
        }
    }

    /**
     * Decide the destination point for the bubble image, then slide it there.
     */
    private void snapToEdge() {
        // Picks the left or right edge by which side of the centre line the image is on, and the
        // top (just under the status bar) or the bottom likewise. It then moves along one axis
        // only. In portrait it goes to whichever of the two edges is nearer; in landscape the
        // choice is swapped, so it goes to the other one.
        float bubbleX = bubbleImage.getX(), bubbleY = bubbleImage.getY();
        int destX = 0, destY = 0;

        if (bubbleX >= screenWidth / 2) {
            destX = screenWidth - bubbleWidth;
        }
        if (bubbleY >= screenHeight / 2) {
            destY = screenHeight - bubbleHeight;
        } else {
            destY = ScreenMetrics.getStatusBarHeight();
        }
        // Example: 1080x1920 portrait, 120-pixel bubble at (700, 400), status bar 60: destX 960,
        // destY 60; |700-960| = 260 is less than |400-60| = 340, so the bubble moves to (960,
        // 400).
        if (Math.abs(bubbleImage.getX() - destX) < Math.abs(bubbleImage.getY() - destY)) { // nearer to left/right border
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                moveTo(destX, (int)bubbleImage.getY());
            } else {
                moveTo((int)bubbleImage.getX(), destY);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                moveTo((int)bubbleImage.getX(), destY);
            } else {
                moveTo(destX, (int)bubbleImage.getY());
            }
        }
    }

    /**
     * Hide answer's window, make sure it will not show up.
     */
    public void hideAnswerPanel() {
        // The window is removed, not just hidden, so showAnswerPanel must re-attach it through
        // prepareAnswerPanel; the selected image look is dropped too.
        bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
        removeFromWindow(answerPanel);
    }

    public void closeCopySentenceBanner() {
        // Back in Word mode, later copied text is queried again.
        mode = SelectionMode.Word;
        removeFromWindow(copySentenceBanner);
        showBubble();
    }

    public void closeLoginPanel() {
        removeFromWindow(loginPanel);
        showBubble();
    }

    public void closeFreeUserStopPanel() {
        removeFromWindow(freeUserStopPanel);
        showBubble();
    }

    public void closeUpgradeHintPanel() {
        removeFromWindow(upgradeHintPanel);
        showBubble();
    }

    public void closeDuplicateWordHintPanel() {
        removeFromWindow(duplicateWordHintPanel);
        showBubble();
        // After a duplicate-word hint the TR panel opens at once, before the posted bubble layout
        // has run.
        showTRPanel();
    }

    /**
     * Hide the translating panel.
     */
    final void hideTRPanel() {
        // Views stay attached and only go GONE.
        trPanel.readEdits();
        trPanel.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);

        // Clearing this cancels a panel that toggleTRPanel requested but BubbleMoveListener has
        // not yet opened.
        pendingShowTrPanel = false;
        trPanelShown = false;
        LocalBroadcaster.send("bubble.hide.trpanel");
    }

    /**
     * Place Sentence mode UI.
     */
    public void showCopySentenceBanner() {
        // Prevents a second addView while the banner is already up.
        if (copySentenceBanner.isShown()) {
            return;
        }

        hideBubble();
        mode = SelectionMode.Sentence;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSPARENT
        );
        windowManager.addView(copySentenceBanner, params);
        // Measured with unspecified specs to get its natural height. Example: screen height 1920,
        // banner 150, status bar 60 gives y = 960 - 150 + 30 = 840.
        copySentenceBanner.measure(0, 0);
        int bannerHeight = copySentenceBanner.getMeasuredHeight();
        params.y = screenHeight / 2 - bannerHeight + ScreenMetrics.getStatusBarHeight() / 2 ;
        windowManager.updateViewLayout(copySentenceBanner, params);
        copySentenceBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Make an answer panel visible. Pops up near the bubble image.
     */
    public void showAnswerPanel() {
        // No answer appears while the TR panel is open. A visible panel only gets its text
        // refreshed and keeps its place. Otherwise it is re-attached if needed, placed by where
        // the bubble sits, and announced with a broadcast.
        if (trPanel != null && trPanelShown) { // should not be displayed anymore
            return;
        }

        if (answerPanel.isShown()) {
            answerPanel.refreshAnswer();
        } else {
            if (answerPanel.getParent() == null) {
                prepareAnswerPanel();
            }
            answerPanel.setVisibility(View.VISIBLE);

            int answerY = 0;
            int answerX = 0;

            WindowManager.LayoutParams answerLayoutParams = answerPanel.getLayoutParams();
            // By default the panel is centred vertically on the bubble, using answerPanelHeight (0
            // until MeasureAnswerRunnable runs). Example: screen 1920, status bar 60, bubble at y
            // 800 and 120 high, panel 200 high: -960 + 30 + 800 - 40 = -170.
            answerY = -screenHeight / 2 + ScreenMetrics.getStatusBarHeight() / 2 + (int)bubbleImage.getY(); // default
            answerY += (bubbleHeight - answerPanelHeight) / 2;
            int answerWidth = screenWidth - bubbleWidth;

            // These are exact float comparisons, matching only the exact spots snapToEdge or
            // toggleTRPanel moved the bubble to. A bubble at the top gets a full-width panel just
            // below it.
            if (bubbleImage.getY() == ScreenMetrics.getStatusBarHeight()) { // bubble at the top, answer below it
                answerY = -screenHeight / 2 + bubbleHeight + ScreenMetrics.getStatusBarHeight();
                answerY += ScreenMetrics.getStatusBarHeight() / 2;
                answerWidth = screenWidth;
            } else if (bubbleImage.getX() == 0) {
                // On the left edge the panel starts one bubble width in from the left.
                answerX = bubbleWidth;
                answerY = -screenHeight / 2 + ScreenMetrics.getStatusBarHeight() / 2 + (int)bubbleImage.getY(); // default
                answerY += (bubbleHeight - answerPanelHeight) / 2;
                answerWidth = screenWidth - bubbleWidth;
            } else if (bubbleImage.getX() == screenWidth - bubbleWidth) {
                answerY = -screenHeight / 2 + ScreenMetrics.getStatusBarHeight() / 2 + (int)bubbleImage.getY(); // default
                answerY += (bubbleHeight - answerPanelHeight) / 2;
                answerWidth = screenWidth - bubbleWidth;
            }

            answerPanel.refreshAnswer();
            answerLayoutParams.x = answerX;
            answerLayoutParams.y = answerY;
            answerLayoutParams.width = answerWidth;
            windowManager.updateViewLayout(answerPanel, answerLayoutParams);

            LocalBroadcaster.send("bubble.show.answer.panel");
        }
    }

    /**
     * Pop up the TR panel.
     */
    public void showTRPanel() {
        // Attaching and the analytics event happen only when the panel is not already visible.
        if (!trPanel.isShown()) {
            prepareTRPanel();
            ap params = new ap();
            params.a("check type", "expand android query bubble");
            AnalyticsTracker.track(AnalyticsTracker.eventCheckWordInfo, params, false, null);
        }

        // First show only: the panel is placed 10 dp below the bubble and the settings button at
        // the top, left of the corner spot, both passed through the ScreenMetrics centring
        // helpers.
        if (!positionsInitialized) { // initialize position
            WindowManager.LayoutParams params = trPanel.getLayoutParams();
            params.x = ScreenMetrics.centerHorizontally(trPanel, 0);
            // 10 * density turns 10 dp into pixels, e.g. 30 px at density 3.
            params.y = ScreenMetrics.centerVertically(trPanel, (int)(bubbleImage.getY() + bubbleHeight + 10 * metrics.density));
            windowManager.updateViewLayout(trPanel, params);

            settingsButton.measure(0, 0);
            // settingsLayoutParams exists only once prepareTRPanel has attached the button.
            settingsLayoutParams.x = ScreenMetrics.centerHorizontally(settingsButton, screenWidth - bubbleWidth - settingsButton.getMeasuredWidth());
            settingsLayoutParams.y = ScreenMetrics.centerVertically(settingsButton, ScreenMetrics.getStatusBarHeight());
            windowManager.updateViewLayout(settingsButton, settingsLayoutParams);

            positionsInitialized = true;
        }

        trPanel.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
        trPanel.refreshUi();

        trPanel.requestCatalogs();
        trPanelShown = true;
        if (answerPanel.isShown()) { // 未关闭的翻译浮层
            hideAnswerPanel();
        }

        LocalBroadcaster.send("bubble.show.trpanel");
    }

    /**
     * Place Login mode UI.
     */
    public void showLoginPanel() {
        // Login, free-user stop, duplicate-word and upgrade panels follow the same steps. Each
        // hides the bubble, creates its panel once, and attaches it with the panel's own window
        // params. It then sets y from the screen height minus the status bar and the copy banner's
        // height. The matching close method removes the window and shows the bubble again.
        hideBubble();
        if (loginPanel == null) {
            loginPanel = new LoginPanel(context, null);
            loginPanel.setBubble(this);
        }
        WindowManager.LayoutParams params = loginPanel.getLayoutParams();
        windowManager.addView(loginPanel, params);
        // Example: screen 1920, status bar 60 and banner 150 give y = 1710; the banner height is
        // its last measured value, 0 if it was never measured.
        params.y = screenHeight - ScreenMetrics.getStatusBarHeight() - copySentenceBanner.getMeasuredHeight();
        windowManager.updateViewLayout(loginPanel, params);
    }

    public void showFreeUserStopPanel() {
        hideBubble();
        if (freeUserStopPanel == null) {
            freeUserStopPanel = new FreeUserStopPanel(context, null);
            freeUserStopPanel.setBubble(this);
        }
        WindowManager.LayoutParams params = freeUserStopPanel.getLayoutParams();
        windowManager.addView(freeUserStopPanel, params);
        params.y = screenHeight - ScreenMetrics.getStatusBarHeight() - copySentenceBanner.getMeasuredHeight();
        windowManager.updateViewLayout(freeUserStopPanel, params);
    }

    /**
     * Place free user duplicated word alert panel.
     */
    public void showDuplicateWordHintPanel() {
        hideBubble();
        if (duplicateWordHintPanel == null) {
            duplicateWordHintPanel = new DuplicateWordHintPanel(context, null);
            duplicateWordHintPanel.setBubble(this);
        }
        WindowManager.LayoutParams params = duplicateWordHintPanel.getLayoutParams();
        windowManager.addView(duplicateWordHintPanel, params);
        params.y = screenHeight - ScreenMetrics.getStatusBarHeight() - copySentenceBanner.getMeasuredHeight();
        windowManager.updateViewLayout(duplicateWordHintPanel, params);
    }

    public void showUpgradeHintPanel() {
        hideBubble();
        if (upgradeHintPanel == null) {
            upgradeHintPanel = new UpgradeHintPanel(context, null);
            upgradeHintPanel.setBubble(this);
        }
        WindowManager.LayoutParams params = upgradeHintPanel.getLayoutParams();
        windowManager.addView(upgradeHintPanel, params);
        params.y = screenHeight - ScreenMetrics.getStatusBarHeight() - copySentenceBanner.getMeasuredHeight();
        windowManager.updateViewLayout(upgradeHintPanel, params);
    }

    /**
     * Prepare answer window.
     */
    public void prepareAnswerPanel() {
        // Adds the window GONE, so it exists but shows nothing until showAnswerPanel; its height
        // is measured on a later UI pass. Does nothing if the panel is already attached.
        if (answerPanel == null) {
            return;
        }
        if (answerPanel.getParent() == null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT
            );
            windowManager.addView(answerPanel, params);
            answerPanel.setVisibility(View.GONE);
            answerPanel.post(new MeasureAnswerRunnable(this));
        }
    }

    /**
     * Prepare TRPanel.
     */
    private void prepareTRPanel() {
        // Attaches the panel and settings button windows on first use; settingsLayoutParams is
        // created here, and showTRPanel depends on that.
        if (trPanel.getParent() == null) {
            windowManager.addView(trPanel, trPanel.getLayoutParams());
        }
        trPanel.setVisibility(View.VISIBLE);

        if (settingsButton.getParent() == null) {
            settingsLayoutParams = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, // do not recieve key events
                PixelFormat.TRANSPARENT
            );
            windowManager.addView(settingsButton, settingsLayoutParams);
        }
        settingsButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shift the bubble layout params and report the new position to the close button overlay while dragging.
     */
    private void offsetBubble(float offsetX, float offsetY) {
        // The compound assignment casts the sum back to int, e.g. 100 + 12.7 becomes 112.
        bubbleLayoutParams.x += offsetX;
        bubbleLayoutParams.y += offsetY;

        if (closeButtonOverlay != null && dragging) {
            closeButtonOverlay.adjustPadding(bubbleLayoutParams.x, bubbleLayoutParams.y);
        }
    }

    /**
     * Remove bubble with all the children views, kill itself.
     */
    public void destroy() {
        // Runs in this order: broadcasts the destroyed event, takes the image and spinner out of
        // the root, removes each window still attached, and closes the close button. It then
        // notifies the host, drops the receivers and stops the service.
        LocalBroadcaster.send("did.destroied.bubble");
        removeView(bubbleImage);
        removeView(progressBar);
        removeFromWindow(overlayView);
        removeFromWindow(settingsButton);
        removeFromWindow(trPanel);
        removeFromWindow(answerPanel);
        removeFromWindow(copySentenceBanner);
        removeFromWindow(this);
        trPanel.unregisterReceivers();
        if (closeButtonOverlay != null) {
            closeButtonOverlay.dismiss();
        }

        if (dragCallback != null) {
            dragCallback.onCancel();
        }
        unregisterReceivers();
        context.stopService(new Intent(context, TRService.class));
        // The view must not be used after this: context is null and the receivers are gone.
        context = null;
    }

    /**
     * Move the bubble image and the progress bar to the target position.
     */
    void animateToTarget(boolean animate) {
        // Animates the image and spinner together from the image's current spot to
        // targetX/targetY; sharing the same holders makes the spinner land exactly over the
        // bubble.
        float curX = bubbleImage.getX();
        float curY = bubbleImage.getY();

        // With duration 0 the move is an instant jump.
        int duration = animate ? 300 : 0; // in milliseconds

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("x", curX, targetX);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", curY, targetY);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(bubbleImage, pvhX, pvhY).setDuration(duration);
        ObjectAnimator progressAnim = ObjectAnimator.ofPropertyValuesHolder(progressBar, pvhX, pvhY).setDuration(duration);
        // Only animated moves get BubbleMoveListener, so instant jumps neither reposition the
        // overlay window nor open a pending panel.
        if (animate) {
            anim.addListener(new BubbleMoveListener(this));
        }

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim, progressAnim);
        set.start();
    }

    public void moveTo(int destX, int destY) {
        // Only records the target and posts message 1; the move happens when the handler processes
        // it, after the current call returns.
        targetX = destX;
        targetY = destY;
        handler.sendEmptyMessage(1);
    }

    /**
     * Show the TR panel, or hide it when it is shown.
     */
    public void toggleTRPanel() {
        // Opening takes two steps. It saves the current spot, marks the panel as pending, and
        // moves the bubble to the top-right corner just under the status bar; BubbleMoveListener
        // then opens the panel when the animated move finishes. Closing goes through hidePanel,
        // which returns the bubble to the saved spot.
        if (trPanelShown) {
            hidePanel();
        } else { // hide answer panel
            hideAnswerPanel();
            savedX = (int)bubbleImage.getX();
            savedY = (int)bubbleImage.getY();
            pendingShowTrPanel = true;
            moveTo(screenWidth - bubbleWidth, ScreenMetrics.getStatusBarHeight());
        }
    }

    /**
     * Close the TR panel and return the bubble to its saved spot.
     */
    public void hidePanel() {
        hideTRPanel();
        bubbleImage.setImageResource(R.drawable.btn_parrot_bubble_normal);
        moveTo(savedX, savedY);
    }

    @Override
    public void onClick(View v) {
        // The button is visible only while the panel is open, so toggleTRPanel here closes it.
        if (v == settingsButton) { // start settings activity
            toggleTRPanel();
            Intent settingsIntent = new Intent(context, SettingsActivity.class);
            // NEW_TASK is needed because the context is a service, not an activity.
            settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settingsIntent);
            LocalBroadcaster.send("will.show.settings.fragment");
        }
    }

    /**
     * Change in query string or define content.
     */
    public void handleCopiedText(String text, String title) {
        // The page title is stored in every mode; copied text itself is ignored while the TR panel
        // is visible.
        trPanel.setWebPageTitleString(title);
        switch (mode) {
            case Word:
                if (!trPanel.isShown()) {
                    queryWord(text);
                }
                break;

            case Sentence:
                if (!trPanel.isShown()) {
                    trPanel.setSentenceString(text);
                    // resetReceiver is registered for this action, so the send comes back to this
                    // view.
                    LocalBroadcaster.send("bubble.paste.copied.sentence");
                }
                break;
        }
    }

    public void queryWord(String query) {
        // WaitingStartReceiver gets this and shows the spinner and hover image; the result returns
        // through TranslateCallback.
        LocalBroadcaster.send("bubble.start.waiting");
        if (translationListener == null) {
            translationListener = new TranslateCallback(this);
        }
        lastQuery = query;
        trPanel.queryWord(query, translationListener, false);
    }
}

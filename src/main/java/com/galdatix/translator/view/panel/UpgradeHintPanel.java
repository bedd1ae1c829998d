/*
 * Inflates the upgrade hint layout into itself and wires its upgrade, wait and close views to one
 * click handler. Each one closes the hint through the BubbleView, and upgrade also opens the
 * pricing screen. The constructor builds full-width, wrap-height WindowManager parameters for a
 * system alert window, and getLayoutParams returns these instead of any parent-assigned
 * parameters. setBubble must be called before the first click, or onClick dereferences a null
 * bubble.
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
import com.galdatix.translator.i.IntentLauncher;
import com.galdatix.translator.view.bubble.BubbleView;

public class UpgradeHintPanel extends FrameLayout implements View.OnClickListener {
    private static final String TAG = UpgradeHintPanel.class.getSimpleName();
    /**
     * Set only through setBubble.
     */
    private BubbleView bubble;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public UpgradeHintPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Passing this as root attaches the inflated layout as a child, so panelView is this view.
        View panelView = inflater.inflate(R.layout.view_upgrade_hint_panel, this);
        TextView textViewUpgrade = (TextView) panelView.findViewById(R.id.textview_update);
        TextView textViewWaiting = (TextView) panelView.findViewById(R.id.textview_wait);
        ImageButton buttonClose = (ImageButton) panelView.findViewById(R.id.button_close);

        textViewUpgrade.setOnClickListener(this);
        textViewWaiting.setOnClickListener(this);
        buttonClose.setOnClickListener(this);

        // TYPE_SYSTEM_ALERT needs the overlay permission. FLAG_NOT_FOCUSABLE keeps key input in
        // other windows and lets touches outside the panel pass to windows behind it.
        layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textview_wait:
                bubble.closeUpgradeHintPanel();
                break;
            case R.id.button_close:
                bubble.closeUpgradeHintPanel();
                break;
            case R.id.textview_update:
                bubble.closeUpgradeHintPanel();
                // The hint is closed before pricing opens, so it does not stay over the launched
                // screen.
                IntentLauncher.openPricing(this.context);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    public void setBubble(BubbleView bubble) {
        this.bubble = bubble;
    }
}

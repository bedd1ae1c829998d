/*
 * Shows a panel with a pricing link and a close button; TRPanel asks the bubble for it when a user
 * on the Free note plan taps the notebook name. Both choices first close the panel through the
 * BubbleView set by setBubble. The pricing choice then opens pricing with the context kept from
 * the constructor. Window settings are a full-width, content-height, non-focusable system alert
 * overlay.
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

public class FreeUserStopPanel extends FrameLayout implements View.OnClickListener {

	private static final String TAG = FreeUserStopPanel.class.getSimpleName();
	/**
	 * Kept so the pricing click can start its launch after the panel has been closed.
	 */
	private Context context;
	private BubbleView bubble;
	private WindowManager.LayoutParams layoutParams;
	private TextView pricingView;
	private ImageButton closeButton;

	public FreeUserStopPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		View v = LayoutInflater
				.from(this.context)
				.inflate(R.layout.view_free_user_stop_panel, this);


		pricingView = (TextView) v.findViewById(R.id.textview_show_pricing);
		closeButton = (ImageButton) v.findViewById(R.id.button_close);

		pricingView.setOnClickListener(this);
		closeButton.setOnClickListener(this);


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
				bubble.closeFreeUserStopPanel();
				break;
			case R.id.textview_show_pricing:
				bubble.closeFreeUserStopPanel();
				IntentLauncher.openPricing(context);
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

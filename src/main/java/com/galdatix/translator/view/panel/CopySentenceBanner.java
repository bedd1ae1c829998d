/*
 * Inflates a banner whose close button is forwarded to the BubbleView set through setBubble,
 * asking it to close the copy-sentence banner. No window parameters are built here, so
 * getLayoutParams keeps the FrameLayout default.
 */
package com.galdatix.translator.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galdatix.translator.R;
import com.galdatix.translator.view.bubble.BubbleView;

public class CopySentenceBanner extends FrameLayout implements View.OnClickListener {

	private static final String TAG = CopySentenceBanner.class.getSimpleName();
	private String copiedSentence = "";
	private Context context;
	private ImageButton closeButton;
	private BubbleView bubble;

	public CopySentenceBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		View v = LayoutInflater
				.from(this.context)
				.inflate(R.layout.view_banner_copy_sentence, this);

		closeButton = (ImageButton) v.findViewById(R.id.button_close);
		closeButton.setOnClickListener(this);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Only the close button is wired to this listener; a click before setBubble has been called
	 * dereferences a null bubble.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_close:
				bubble.closeCopySentenceBanner();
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

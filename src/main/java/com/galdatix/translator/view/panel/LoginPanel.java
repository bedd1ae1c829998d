/*
 * Asks for sign-in with login, register and close choices, each of which first closes the panel
 * through the BubbleView set by setBubble. Login and register then open the same login screen,
 * told apart only by the mode string passed to IntentLauncher.openLoginMenu. TRPanel asks the
 * bubble for this panel when a save or a notebook tap finds no user. Window settings are full
 * width, content height, non-focusable system alert.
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

public class LoginPanel extends FrameLayout implements View.OnClickListener {

	private static final String TAG = LoginPanel.class.getSimpleName();
	private TextView registerView;
	private TextView loginView;
	private Context context;
	private ImageButton closeButton;
	private WindowManager.LayoutParams layoutParams;
	private BubbleView bubble;

	public LoginPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		View v = LayoutInflater
				.from(this.context)
				.inflate(R.layout.view_login_panel, this);


		loginView = (TextView) v.findViewById(R.id.textview_login);
		registerView = (TextView) v.findViewById(R.id.textview_register);
		closeButton = (ImageButton) v.findViewById(R.id.button_close);

		loginView.setOnClickListener(this);
		registerView.setOnClickListener(this);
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

	/**
	 * Every branch needs bubble set, so a click before setBubble dereferences null. The "login"
	 * and "register" strings are the only difference between the two launches.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_close:
				bubble.closeLoginPanel();
				break;
			case R.id.textview_login:
				bubble.closeLoginPanel();
				IntentLauncher.openLoginMenu(context, "login");
				break;
			case R.id.textview_register:
				bubble.closeLoginPanel();
				IntentLauncher.openLoginMenu(context, "register");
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

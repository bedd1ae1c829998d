/*
 * Shows the settings screen with two preference toggles plus contact, pricing and rating entries.
 * The toggle state lives in two package-visible fields, filled from PrefsHelper at construction.
 * The toggle listeners flip these fields and then call updateToggleBackgrounds to redraw the
 * switch images. The listeners use activityContext, cached in onCreate, to build dialogs and
 * intents.
 */
package com.galdatix.translator.login;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galdatix.translator.R;
import com.galdatix.translator.global.PrefsHelper;

public class SettingsFragment extends Fragment {

	Context activityContext;

	private ImageButton copyToTranslateButton;
	private ImageButton autoSaveButton;

	boolean copyToTranslateEnabled;
	boolean autoSaveEnabled;

	/**
	 * Reads the preferences at construction, so the first drawing in onCreateView matches the
	 * stored values.
	 */
	public SettingsFragment() {

		copyToTranslateEnabled = PrefsHelper.isCopyToTranslateEnabled();
		autoSaveEnabled = PrefsHelper.isAutoSaveEnabled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		activityContext = getActivity();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_settings, container, false);

		// Needs the host activity, which is available by the time onCreateView runs.
		initActionBar();

		// Copy to Translate
		copyToTranslateButton = (ImageButton) v.findViewById(R.id.button_toggle_copy_to_translate);

		autoSaveButton = (ImageButton) v.findViewById(R.id.button_toggle_auto_save);

		copyToTranslateButton.setOnClickListener(new CopyToTranslateToggleListener(this));
		autoSaveButton.setOnClickListener(new AutoSaveToggleListener(this));

		// Contact us
		v.findViewById(R.id.layout_contact_us).setOnClickListener(new ContactUsClickListener(this));
		v.findViewById(R.id.layout_see_pricing).setOnClickListener(new ForwardClickListener(this));
		v.findViewById(R.id.layout_rate_us_on_google_play).setOnClickListener(new ForwardFieldClickListener(this));


		// Draws the switch images from the fields before the view is returned.
		updateToggleBackgrounds();

		return v;
	}

	private void initActionBar() {

		ActionBar actionBar = getActivity().getActionBar();

		if (actionBar != null) {

			// The custom view is installed only when the action bar has none, so an action bar
			// that already has one keeps its existing view unchanged.
			if (actionBar.getCustomView() == null) {

				View v = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_icon_back, null);

				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setCustomView(v);

				TextView title = (TextView) v.findViewById(R.id.action_bar_title);
				title.setText(R.string.settings_actionbar_title);

				ImageButton leftButton = (ImageButton) v.findViewById(R.id.button_go_back);
				leftButton.setOnClickListener(new FinishClickListener(this));
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	/**
	 * Does nothing while the fragment is detached; otherwise it needs onCreateView to have set
	 * both buttons. Each button shows switch_on_native when its field is true and
	 * switch_off_native when it is false.
	 */
	final void updateToggleBackgrounds() {

		if (getActivity() != null) {

			// Copy to translate
			if (copyToTranslateEnabled) {

				copyToTranslateButton.setBackgroundResource(R.drawable.switch_on_native);

			} else {

				copyToTranslateButton.setBackgroundResource(R.drawable.switch_off_native);
			}

			// Auto save
			if (autoSaveEnabled) {

				autoSaveButton.setBackgroundResource(R.drawable.switch_on_native);

			} else {

				autoSaveButton.setBackgroundResource(R.drawable.switch_off_native);
			}

		}
	}

}

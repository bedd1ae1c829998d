/*
 * Shows a screen that asks for the draw-over-other-apps permission; tapping the settings row opens
 * the system page through OverlayPermissionClickListener. Each time the fragment resumes,
 * including when the user returns from that page, it checks the permission and sends a local
 * broadcast if it has been granted.
 */
package com.galdatix.translator.login;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galdatix.translator.R;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.TRApplication;

/**
 * Targets API level M because Settings.canDrawOverlays exists only from that level on.
 */
@TargetApi(Build.VERSION_CODES.M)
public class PermissionFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_request_permission, container, false);

		RelativeLayout goToSetting = (RelativeLayout) v.findViewById(R.id.layout_go_to_setting);
		goToSetting.setOnClickListener(new OverlayPermissionClickListener(this));

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so the broadcast is sent again each time the fragment resumes
		// while the permission is held.
		if (Settings.canDrawOverlays(TRApplication.appContext)) {

			LocalBroadcaster.send("system.window.permission.granted");
		}
	}

}

/*
 * Opens the system page where the user grants this app permission to draw over other apps,
 * addressed with a package: URI built from the application's package name. The result for request
 * code 0 is not read; PermissionFragment checks the permission again in onResume.
 */
package com.galdatix.translator.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galdatix.translator.global.TRApplication;

class OverlayPermissionClickListener implements View.OnClickListener {

	final PermissionFragment permissionFragment;

	OverlayPermissionClickListener(PermissionFragment permissionFragment_) {

		permissionFragment = permissionFragment_;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
				Uri.parse("package:" + TRApplication.appContext.getPackageName()));

		permissionFragment.startActivityForResult(intent, 0);
	}
}

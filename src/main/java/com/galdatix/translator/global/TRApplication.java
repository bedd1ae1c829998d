/*
 * Sets up the shared context, preferences, database, session, crash reporting, Facebook and
 * analytics at launch. The order in onCreate matters. appContext must be set before preferences
 * and SessionManager use it, preferences must exist before autoLogin reads Facebook credentials,
 * and the database must be ready before crash reporting looks up the stored user.
 */
package com.galdatix.translator.global;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.session.CacheCleaner;
import com.galdatix.translator.session.SessionManager;

import io.fabric.sdk.android.Fabric;

import org.litepal.LitePalApplication;

public class TRApplication extends LitePalApplication
{
	public static Context appContext = null;

	// save preferences
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor prefsEditor;

	public static String contactUrl =  "https://www.translator.example/#/main/contact?ref=app";

	public TRApplication() {}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		appContext = this;
		initPreferences();
		DatabaseManager.initializeInstance();
		initSession();
		initCrashReporting();

		FacebookSdk.sdkInitialize(getApplicationContext());

		// track analytics
		AnalyticsTracker.init();
		AnalyticsTracker.track(AnalyticsTracker.eventLaunchApp, null, false, null);
	}
	
	@Override
	public void onTerminate()
	{
		super.onTerminate();
		
		// Makes the next launch start logged out, then deletes cached media on a background
		// thread.
		PrefsHelper.setLoggedIn(false);
		
		try 
		{
			CacheCleaner.start();
		}
		catch(Exception e ) 
		{
			e.printStackTrace();
		}
	}
	
	void initPreferences()
	{
		// Saves both objects to the static fields that PrefsHelper copies on first use.
		prefs = getSharedPreferences("tr_pref", MODE_PRIVATE);
    	prefsEditor = prefs.edit();
		PrefsHelper.initLoginState();
	}
	
	void initSession()
	{		
		SessionManager.getInstance().autoLogin();
	}

	void initCrashReporting()
	{
		Fabric.with(this, new Crashlytics());

		User user = SessionManager.getUser();

		// Crash reports are tagged with the user only when a User row exists.
		if (user != null) {
			Crashlytics.getInstance().core.setUserIdentifier(user.getUser_id());
			Crashlytics.getInstance().core.setUserName(user.getAccount());
			Crashlytics.getInstance().core.setUserEmail(user.getEmail());
		}

	}
}

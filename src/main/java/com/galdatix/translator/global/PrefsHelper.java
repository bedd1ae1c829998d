/*
 * Reads and writes login, Facebook, tutorial, notebook and cookie settings in the app's shared
 * preferences, and commits each write at once. Both static fields are copied from TRApplication
 * when this class is first loaded, so loading must happen only after TRApplication.initPreferences
 * has assigned them. initPreferences itself triggers that load through initLoginState. The cookie
 * methods move a Set-Cookie value from response headers into storage, and from storage into
 * outgoing Cookie headers.
 */
package com.galdatix.translator.global;

import android.content.SharedPreferences;

import java.util.Map;

public class PrefsHelper 
{
	public static String supportEmail =  " support@mail.example";
	static SharedPreferences prefs = TRApplication.prefs;
    static SharedPreferences.Editor prefsEditor = TRApplication.prefsEditor;

	public static void initLoginState() 
	{
		// Only seeds a default, so an existing loggedin value survives app restarts.
		if (!prefs.contains("loggedin")) 
		{
			prefsEditor.putBoolean("loggedin", false);
			prefsEditor.commit();
		}
	}	
	
	public static void saveFacebookUser(String fb_id, String fb_name)
	{
		prefsEditor.putString("fb_id", fb_id);
		prefsEditor.putString("fb_name", fb_name);
		prefsEditor.commit();
	}

	public static void setTutorialSeen(boolean value)
	{		
		prefsEditor.putBoolean("seen_tutorial", value);	
		prefsEditor.commit();			
	}

	public static void setCopyToTranslateEnabled(Boolean value)
	{
		prefsEditor.putBoolean("enable_copy_to_translate", value);
        prefsEditor.commit();		
	}
	
	public static void setAutoSaveEnabled(Boolean value)
	{
		prefsEditor.putBoolean("enable_auto_save", value);
        prefsEditor.commit();		
	}

	public static void setLoggedIn(boolean value)
	{
		prefsEditor.putBoolean("loggedin", value);
		prefsEditor.commit();		
	}
	
	public static void setLastSelectedNotebookId(String value)
	{
		prefsEditor.putString("last_selected_notebook_id", value);
		prefsEditor.commit();		
	}

	/**
	 * True only when both the stored Facebook id and name are non-empty; clearFacebookData blanks
	 * both, which makes this false.
	 */
	public static boolean hasFacebookCredentials()
	{
		return !getFacebookId().equals("") && !getFacebookName().equals("");
	}
	
	public static boolean isTutorialSeen()
	{		
		return prefs.getBoolean("seen_tutorial", false);	
	}

	public static boolean isCopyToTranslateEnabled()
	{		
		// Unlike the other flags, copy-to-translate defaults to on when it was never set.
		return prefs.getBoolean("enable_copy_to_translate", true);	
	}
	
	public static boolean isAutoSaveEnabled()
	{		
		return prefs.getBoolean("enable_auto_save", false);	
	}

	public static String getFacebookId()
	{
		return prefs.getString("fb_id", "");	
	}
	
	public static String getFacebookName()
	{		
		return prefs.getString("fb_name", "");	
	}

	public static String getLastSelectedNotebookId()
	{		
		return prefs.getString("last_selected_notebook_id", "");	
	}

	public static void clearSession()
	{
		clearFacebook();
		clearCookie();
	}

	public static void clearFacebook()
	{
		clearFacebookData();
	}
	
	public static void clearFacebookData()
	{
		disableFacebook();
		clearFacebookId();
		clearFacebookName();
	}

	public static void disableFacebook()
	{
		prefsEditor.putBoolean("fb_enable", false);
		prefsEditor.commit();
	}

	public static void clearFacebookId()
	{
		prefsEditor.putString("fb_id", "");
		prefsEditor.commit();
	}

	public static void clearFacebookName()
	{
		prefsEditor.putString("fb_name", "");
		prefsEditor.commit();
	}
	
	public static void clearCookie()
	{
		prefsEditor.putString("Set-Cookie", "");
		prefsEditor.commit();
	}
	
	/**
	 * Stores the Set-Cookie header only when it is present and non-empty, so an empty value leaves
	 * the previously saved cookie in place.
	 */
	public static void saveCookie(Map headers)
	{
		if (headers.containsKey("Set-Cookie")) 
		{
			String cookie = (String)headers.get("Set-Cookie");
		
			if (cookie.length() > 0) 
			{
				prefsEditor.putString("Set-Cookie", cookie);
				prefsEditor.commit();				
			}
		}
	}
	
	/**
	 * Puts the stored cookie in front of any existing Cookie header: stored "a=1" with header
	 * "b=2" gives "a=1; b=2". With nothing stored, or after clearCookie, headers is left
	 * unchanged.
	 */
	public static void applyCookie(Map headers)
	{		
		StringBuilder cookie = new StringBuilder();
		String storedCookie = prefs.getString("Set-Cookie", "");
		
		if (storedCookie.length() > 0) {
			cookie.append(storedCookie);
			
			if (headers.containsKey("Cookie"))
			{
				cookie.append("; ");
				cookie.append((String)headers.get("Cookie"));				
			}
			
			headers.put("Cookie", cookie.toString());
		}
	}
	
	public static String getCookie()
	{
		return prefs.getString("Set-Cookie", "");
	}
}

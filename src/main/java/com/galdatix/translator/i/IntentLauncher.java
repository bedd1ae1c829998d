package com.galdatix.translator.i;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdatix.translator.activity.InteractiveTutorialActivity;
import com.galdatix.translator.activity.LoginMenuActivity;
import com.galdatix.translator.activity.TRWebActivity;
import com.galdatix.translator.global.TRApplication;

/**
 * Starts the app's screens and outside pages. Callers may pass a service or the application
 * context, so a new task is requested whenever the context is not an Activity.
 */
public class IntentLauncher {
    static final String pricingUrl = "https://www.translator.example/#/main/pricing?ref=app";
    static final String termsUrl = "https://www.translator.example/#/main/terms?ref=app";
    static final String passwordResetUrl = "https://www.translator.example/#/main/password-reset?ref=app";
    static final String translatorStoreUrl = "https://play.google.com/store/apps/details?id=com.galdatix.translator";
    static final String galdaTixStoreUrl = "https://play.google.com/store/apps/details?id=com.galdatix.galdatix";

    /**
     * The action ("login" or "register") picks the tab that LoginMenuFragment opens.
     */
    public static void openLoginMenu(Context context, String action) {
        Intent intent = new Intent(context, LoginMenuActivity.class);
        intent.putExtra("action", action);
        start(context, intent);
    }

    public static void openTutorial(Context context, boolean activelyOpen) {
        Intent intent = new Intent(context, InteractiveTutorialActivity.class);
        intent.putExtra("activelyOpen", activelyOpen);
        start(context, intent);
    }

    /**
     * Opens the contact page, which TRWebActivity recognises by TRApplication.contactUrl.
     */
    public static void openWebUrl(Context context) {
        openWebPage(context, TRApplication.contactUrl);
    }

    public static void openPricing(Context context) {
        openWebPage(context, pricingUrl);
    }

    public static void openTerms(Context context) {
        openWebPage(context, termsUrl);
    }

    public static void openPasswordReset(Context context) {
        openWebPage(context, passwordResetUrl);
    }

    public static void openTranslatorStore(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(translatorStoreUrl)));
    }

    /**
     * The store page of the companion app.
     */
    public static void openGaldaTixStore(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(galdaTixStoreUrl)));
    }

    private static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, TRWebActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

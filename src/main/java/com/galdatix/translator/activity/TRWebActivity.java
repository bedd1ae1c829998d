/*
 * Opens the URL passed in the intent extra "url" in an in-app WebView with JavaScript and DOM
 * storage turned on. Before loading, it drops session cookies and sets the stored cookie for the
 * site's host, so the page loads with the app's session. The menu can reopen the same URL in an
 * outside browser, the back key steps through the web history before leaving, and opening the
 * contact URL records an analytics event.
 */
package com.galdatix.translator.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;

public class TRWebActivity extends Activity {

    private WebView webView;
    /**
     * Starts empty and is replaced in onCreate; the browser menu item reopens this first URL, not
     * the page currently shown.
     */
    private String url = "";
    private CookieManager cookieManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pt_web);
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // getExtras() is null when the intent carries no extras, so every caller must pass "url".
        url = getIntent().getExtras().getString("url");
        // createInstance must run before the CookieSyncManager.getInstance().sync() call below.
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeSessionCookie();
        // Hand the stored cookie to the web view
        String cookie = PrefsHelper.getCookie();
        // A missing stored cookie is set as an empty value instead of null.
        if (cookie == null) {
            cookie = "";
        }
        cookieManager.setCookie("www.translator.example", cookie);
        CookieSyncManager.getInstance().sync();
        // Remote debugging of web content is turned on only from KitKat and only in debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new TRWebChromeClient(this));
        webView.loadUrl(url);
        // Analytics
        if(url.equals(TRApplication.contactUrl)) {
            final ap params = new ap();
            params.c("app screen", this.getClass().getSimpleName());
            AnalyticsTracker.track(AnalyticsTracker.eventVisitFaqContact, params, false, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isReturned = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_open_browser:
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);
                break;
            default:
                isReturned = super.onOptionsItemSelected(item);
                break;
        }

        return isReturned;
    }

    // listen for back button press and back to original site
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturned;

        // While the WebView has history, back goes to the previous page and the key is consumed;
        // on the first page the key reaches the superclass and its default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            isReturned = true;
        } else {
            isReturned = super.onKeyDown(keyCode, event);
        }
        return isReturned;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

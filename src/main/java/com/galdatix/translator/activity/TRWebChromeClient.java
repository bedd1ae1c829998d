package com.galdatix.translator.activity;

import android.webkit.WebChromeClient;

/**
 * The WebChromeClient of TRWebActivity's WebView; the platform's default handling is enough.
 */
class TRWebChromeClient extends WebChromeClient {
    final TRWebActivity activity;

    TRWebChromeClient(TRWebActivity activity) {
        this.activity = activity;
    }
}

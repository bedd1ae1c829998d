/*
 * Sends the dictionary lookups and the store-page fetch through one Volley request queue kept in a
 * static field. getInstance creates the client lazily, and creating it builds and starts that
 * queue, so the lookup methods need the instance first. Each lookup URL-encodes the text, builds a
 * GET request and hands the outcome to listeners that carry the caller's callback.
 */
package com.galdatix.translator.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galdatix.translator.api.request.GetRequestBuilder;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.global.TRApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Volley client for the dictionary lookups and the Play Store page.
 */
public class ExternalApiClient {

    /**
     * Set by getInstance. Every new instance, including one made through the public constructor,
     * replaces the static queue that all instances send to.
     */
    private static ExternalApiClient instance = null;
    private static RequestQueue queue;

    /**
     * Synchronized so two threads calling this first cannot both build a client and its queue.
     */
    public static synchronized ExternalApiClient getInstance() {
        if (instance == null) {
            instance = new ExternalApiClient();
        }
        return instance;
    }

    public ExternalApiClient() {
        queue = Volley.newRequestQueue(TRApplication.appContext);
        queue.start();
    }

    /**
     * Returns false when there is no active network, or when it is neither connected nor
     * connecting. In that case it also broadcasts "no.internet" to local listeners.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) TRApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        boolean isConnected = networkInfo != null
                && networkInfo.isConnectedOrConnecting();
        if (!isConnected) {
            LocalBroadcaster.send("no.internet");
        }
        return isConnected;
    }

    public void translateWithYoudao(String content, ApiCallback callback, String tag) {
        String encodedContent = null;
        // Encoding as UTF-8 turns "ice cream" into "ice+cream" and non-ASCII letters into %XX
        // bytes, so the text stays inside the q parameter. Every Java platform must support UTF-8,
        // so the catch is not expected to run.
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_YOUDAO_KEYFROM&key=YOUR_YOUDAO_API_KEY&type=data&doctype=json&version=1.1&q="
                + encodedContent;
        GetRequestBuilder builder = new GetRequestBuilder(false);
        builder.setUrl(url);
        // The tag marks the request in the queue so it can be cancelled with others that share the
        // tag. Both success and failure reach the same callback through the two Youdao listeners.
        builder.send(queue,
                new YoudaoResponseListener(this, callback),
                new YoudaoErrorListener(this, callback), tag);
    }

    public void translateWithBing(String content, ApiCallback callback, String tag) {
        String encodedContent = null;
        try {
            encodedContent = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://dict.bing.com.cn/api/http/v2/YOUR_BING_APP_ID/en-us/zh-cn/?format=application/json&q="
                + encodedContent;
        GetRequestBuilder builder = new GetRequestBuilder(false);
        builder.setUrl(url);
        // Failures of this lookup go to SampleSentenceErrorListener, which gets the same callback
        // as the Bing response listener.
        builder.send(queue,
                new BingResponseListener(this, callback),
                new SampleSentenceErrorListener(this, callback), tag);
    }


    // loads the app's Play Store page
    public void fetchStorePage(final Context context, String tag) {
        // When offline nothing is queued, and isNetworkAvailable has already broadcast
        // "no.internet".
        if (isNetworkAvailable()) {
            // The fetched page goes to VersionCheckListener, which keeps the context for the
            // update dialog whose update-now button opens the store page.
            VersionCheckListener responseListener = new VersionCheckListener(this, context);
            VersionCheckErrorListener errorListener = new VersionCheckErrorListener(this);
            StringRequest request = new StringRequest("https://play.google.com/store/apps/details?id=com.galdatix.translator",
                    responseListener, errorListener);
            request.setTag(tag);
            queue.add(request);

        }
    }

}

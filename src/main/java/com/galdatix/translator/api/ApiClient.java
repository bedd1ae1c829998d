/*
 * Single shared gateway to the translator backend. getInstance lazily builds one client, and its
 * constructor replaces the default Volley queue with one that runs over a custom SSL socket
 * factory. Each endpoint method first checks connectivity, then builds a GET or POST against the
 * base URL from getApiUrl and sends it, tagged with the caller's tag or uuid. Replies and failures
 * go to per-endpoint listener classes, which receive this client and the caller's callback.
 */
package com.galdatix.translator.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.galdatix.translator.R;
import com.galdatix.translator.api.request.CommonArrayRequest;
import com.galdatix.translator.api.request.GetRequestBuilder;
import com.galdatix.translator.api.request.PostRequestBuilder;
import com.galdatix.translator.ssl.SslSocketFactoryWrapper;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.database.model.NotebookQuestion;
import com.galdatix.translator.global.FeatureFlags;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.auth.LoginType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiClient {

    /**
     * Returns the static queue that every endpoint method sends through.
     */
    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Built lazily by getInstance. The constructor is also public, and every construction replaces
     * the static queue.
     */
    private static ApiClient instance = null;
    /**
     * Resolved once when the class loads, so TRApplication.appContext must already be set by then.
     * This is the text passed to onError when a call finds no network.
     */
    public static final String noNetworkMessage = TRApplication.appContext.getString(R.string.no_network_connection);

    /**
     * Set by loginWithStoredAccount to the last login type used; nothing else in this class reads
     * it.
     */
    LoginType loginType = LoginType.Facebook;
    /**
     * Static, so all instances share whichever queue a constructor built most recently.
     */
    private static RequestQueue requestQueue;

    public ApiClient() {
        requestQueue = Volley.newRequestQueue(TRApplication.appContext);
        // The stack below replaces this queue; its threads are stopped first.
        requestQueue.stop();

        // HurlStack opens every HTTPS connection of this queue through this socket factory. The
        // null first argument means no URL rewriter is used.
        SslSocketFactoryWrapper factory = new SslSocketFactoryWrapper();
        HurlStack stack = new HurlStack(null, factory);

        requestQueue = Volley.newRequestQueue(TRApplication.appContext, stack);
        requestQueue.start();
    }

    /**
     * Synchronized so two concurrent first calls cannot build two clients and two queues.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * Returns the dev base URL when FeatureFlags.featureEnabled is set, otherwise the production
     * one. Every endpoint appends its path directly to this value.
     */
    public static String getApiUrl() {
        return FeatureFlags.featureEnabled ? TRApplication.appContext.getString(R.string.api_url_dev) :
                TRApplication.appContext.getString(R.string.api_url);
    }

    /**
     * Counts a network that is still connecting as available. On false it also broadcasts
     * "no.internet", so every endpoint calls this before building a request.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) TRApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean hasInternet = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!hasInternet) {
            LocalBroadcaster.send("no.internet");
        }

        return hasInternet;
    }

    /**
     * Logs in again with the account of this app's account type, reading the account name and its
     * stored password from AccountManager. The account must exist, because its name is read
     * without a check. No callback is passed, so the result is only visible through what the login
     * listeners broadcast.
     */
    public void loginWithStoredAccount(LoginType loginType, String uuid) {

        this.loginType = loginType;
        Account account = SessionManager.getAccountByType("com.galdatix.translator");
        AccountManager am = AccountManager.get(TRApplication.appContext);
        String username = account.name;
        String password = am.getPassword(account);

        // Only Facebook and Native send a request; any other login type sends nothing.
        switch (loginType) {
            case Facebook:
                this.loginWithFacebook(uuid, username, password, null);
                break;
            case Native:
                this.loginWithNative(uuid, username, password, null);
                break;
        }
    }

    /**
     * Posts the credentials to the login endpoint with from=facebook and remember=1, and the uuid
     * doubles as the request tag. When offline it returns without calling the callback, unlike
     * register.
     */
    public void loginWithFacebook(String uuid, String username, String password, JsonResultCallback jsonResultCallback) {

        if (!isNetworkAvailable()) {
            return;
        }

        PostRequestBuilder builder = new PostRequestBuilder();
        String url = getApiUrl() + "login";
        builder.appendUrl(url);
        builder.putInput("username", username);
        builder.putInput("password", password);
        builder.putInput("from", "facebook");
        builder.putInput("remember", "1");
        builder.send(requestQueue, new FacebookLoginListener(this, jsonResultCallback, uuid, username, password), new FacebookLoginErrorListener(this), uuid);
    }

    /**
     * Same login POST as loginWithFacebook, but with from=native. Replies go to
     * LoginResponseListener and LoginErrorListener instead of the Facebook listeners.
     */
    public void loginWithNative(String uuid, String username, String password, JsonResultCallback jsonResultCallback) {

        if (!isNetworkAvailable()) {
            return;
        }

        PostRequestBuilder builder = new PostRequestBuilder();
        String url = getApiUrl() + "login";
        builder.appendUrl(url);
        builder.putInput("username", username);
        builder.putInput("password", password);
        builder.putInput("from", "native");
        builder.putInput("remember", "1");
        builder.send(requestQueue, new LoginResponseListener(this, jsonResultCallback, uuid, username, password), new LoginErrorListener(this), uuid);
    }

    /**
     * Creates an account by posting email and password to the user endpoint. When offline, a
     * non-null callback receives noNetworkMessage.
     */
    public void register(String username, String password, JsonResultCallback jsonResultCallback, String uuid) {

        if (!isNetworkAvailable()) {
            if (jsonResultCallback != null) {
                jsonResultCallback.onError(noNetworkMessage);
            }

            return;
        }

        String url = getApiUrl() + "user";
        PostRequestBuilder builder = new PostRequestBuilder();
        builder.appendUrl(url);
        builder.putInput("email", username);
        builder.putInput("password", password);
        builder.send(requestQueue, new CreateUserResponseListener(this, jsonResultCallback), new CreateUserErrorListener(this, jsonResultCallback), uuid);
    }

    /**
     * Loads the current user with with_total_seconds=1. UserLoginListener receives the context,
     * tag and loginInProgress flag to decide what to do with the reply. Returns silently when
     * offline.
     */
    public void fetchUser(boolean loginInProgress, Context context, String tag) {

        if (!isNetworkAvailable()) {
            return;
        }

        String url = getApiUrl() + "user?with_total_seconds=1";
        GetRequestBuilder builder = new GetRequestBuilder(true);
        builder.setUrl(url);
        builder.send(requestQueue, new UserLoginListener(this, context, tag, loginInProgress), new GetUserErrorListener(this), tag);
    }

    /**
     * Fetches the user with the given id under the sudo path. A successful reply goes to
     * GetUserResponseListener.
     */
    public void sudoUser(String userId, JsonResultCallback jsonResultCallback, String tag) {

        if (!isNetworkAvailable()) {
            return;
        }

        String url = getApiUrl() + "sudo/" + userId;
        GetRequestBuilder builder = new GetRequestBuilder(true);
        builder.setUrl(url);
        builder.send(requestQueue, new GetUserResponseListener(this, jsonResultCallback), new SudoUserErrorListener(this, jsonResultCallback), tag);
    }

    /**
     * Requests one user's note plan; for example, userId 42 gives the path user/42/note/plan.
     * NotePlanListener stores the plan before calling back.
     */
    public void getNotePlan(String userId, JsonResultCallback jsonResultCallback, String tag) {

        if (!isNetworkAvailable()) {
            return;
        }

        String url = getApiUrl() + String.format("user/%s/note/plan", userId);
        GetRequestBuilder builder = new GetRequestBuilder(true);
        builder.setUrl(url);
        builder.send(requestQueue, new NotePlanListener(this, userId, jsonResultCallback), new NotePlanErrorListener(this, jsonResultCallback), tag);
    }

    /**
     * Posts every field of the notebook question, with trySave sent as a query flag (true gives
     * question?trysave=1). returnQuestion goes to both listeners, which use it to decide whether
     * the caller sees the server response and the error text.
     */
    public void createQuestion(NotebookQuestion model, boolean trySave, boolean returnQuestion, JsonResultCallback jsonResultCallback, String tag) {

        if (!isNetworkAvailable()) {
            if (jsonResultCallback != null) {
                jsonResultCallback.onError(noNetworkMessage);
            }

            return;
        }

        String url = getApiUrl() + "question" + "?trysave=" + (trySave ? "1" : "0");
        PostRequestBuilder builder = new PostRequestBuilder();
        builder.appendUrl(url);
        builder.putInput("question", model.getQuestion());
        builder.putInput("answer", model.getAnswer());
        builder.putInput("question_extra", model.getQuestion_extra());
        builder.putInput("hint", model.getHint());
        builder.putInput("catalog_id", model.getCatalog_id());
        builder.putInput("phonetic", model.getPhonetic());
        builder.putInput("function", model.getFunction());
        builder.putInput("source", model.getSource());
        builder.putInput("sentence", model.getSentence());

        builder.send(requestQueue, new CreateQuestionListener(this, jsonResultCallback, returnQuestion), new CreateQuestionErrorListener(this, jsonResultCallback, returnQuestion), tag);
    }

    public void getCatalogs(ArrayResultCallback jsonArrayResultCallback, int scope, String tag) {

        if (!isNetworkAvailable()) {
            if (jsonArrayResultCallback != null) {
                jsonArrayResultCallback.onError(noNetworkMessage);
            }

            return;
        }

        // Scope 0 asks for note-only catalogs and scope 1 for catalogs without notes. Any other
        // value sends no query string.
        String scopeParam = "";
        switch (scope) {
            case 0:
                scopeParam = "?note_only=1";
                break;

            case 1:
                scopeParam = "?with_notes=0";
                break;
        }

        String url = getApiUrl() + "catalogs" + scopeParam;
        // Catalogs arrive as a JSON array, so this builds a CommonArrayRequest directly instead of
        // using the builders, and it must set the tag and enqueue the request itself.
        CommonArrayRequest request = new CommonArrayRequest(Request.Method.GET, url, null, new CatalogsListener(this, jsonArrayResultCallback), new CatalogsErrorListener(this, jsonArrayResultCallback));
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void translate(String keyword, String source, JsonResultCallback jsonResultCallback, String tag) {

        if (!isNetworkAvailable()) {
            if (jsonResultCallback != null) {
                jsonResultCallback.onError(noNetworkMessage);
            }

            return;
        }

        // The keyword is URL-encoded as UTF-8, so "ice cream" becomes "ice+cream". The source
        // value is inserted unchanged.
        String encodedKeyword = null;
        try {
            encodedKeyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The target language is fixed to zh-TW; only the source varies between calls.
        String query = "?source=" + source + "&target=zh-TW&input=" + encodedKeyword;
        String url = getApiUrl() + "translation" + query;
        GetRequestBuilder builder = new GetRequestBuilder(true);
        builder.setUrl(url);
        builder.send(requestQueue, new TranslationListener(this, jsonResultCallback), new TranslationErrorListener(this, jsonResultCallback), tag);
    }
}

/*
 * Runs the floating lookup panel: a query field with suggestions, an answer field, a phonetic
 * line, an example sentence, a notebook choice and a save button. queryWord clears the previous
 * phonetic, function and sentence, resets three ready flags and starts three lookups, each with a
 * callback object that holds this panel. onQueryFinished auto-saves only once all three flags are
 * true. updateDisplayText composes answer from translation, function and definition; refreshUi
 * copies the fields into the views; readEdits copies user edits back into the fields that saveWord
 * uploads. Login, plan limits and other panels are reached through the BubbleView set with
 * setBubble.
 */
package com.galdatix.translator.view.panel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.api.ApiCallback;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.ExternalApiClient;
import com.galdatix.translator.api.ArrayResultCallback;
import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.Catalog;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.NotebookQuestion;
import com.galdatix.translator.notebook.NotebookPickerDialog;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.audio.SoundPlayer;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.i.IntentLauncher;
import com.galdatix.translator.view.bubble.BubbleView;

import java.util.ArrayList;
import java.util.List;

public class TRPanel extends FrameLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    static final String TAG = TRPanel.class.getSimpleName();
    /**
     * Only sent as an analytics property by the tracking methods; the translation request itself
     * passes "en".
     */
    private String language = "eng";
    private EditText resultEdit;
    EditText sentenceEdit;
    private TextView phoneticView;
    private TextView notebookView;
    ImageButton clearButton;
    private JsonResultCallback translateCallback;
    private WindowManager.LayoutParams layoutParams;
    private BroadcastReceiver notebookChangeReceiver;
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver pasteReceiver;
    BubbleView bubble;
    private ApiCallback definitionCallback;
    private ApiCallback examplesCallback;
    JsonResultCallback translationResultCallback;
    private JsonResultCallback saveCallback;
    private ArrayResultCallback catalogCallback;
    /**
     * Listener from the latest queryWord call, possibly null; queryWord reports a missing network
     * to it directly.
     */
    TranslationListener callback;

    /**
     * Matches a numbered span such as {12#word$12}: the closing number must repeat the opening one
     * through the \1 backreference, and group 2 lazily captures the text, here word.
     */
    final String bracketPattern = "\\{([0-9]+)#(.+?)\\$\\1\\}";
    /**
     * Matches one or more # after the brace, text between asterisks, then one or more $, as in
     * {##*hi*$}, capturing hi.
     */
    final String starPattern = "\\{#+\\*(.+?)\\*\\$+\\}";

    TextView titleView;
    private ImageButton queryPronounceButton;
    private ImageButton sentencePronounceButton;
    private AutoCompleteTextView queryEdit;

    /**
     * Set by each queryWord call; the tracking methods label events "manual" or "auto copy and
     * query" from it.
     */
    private boolean manualMode = false;


    /**
     * The same list object is handed to the suggestion adapter in the constructor, so the dropdown
     * and PanelItemClickListener read the same entries.
     */
    ArrayList suggestions = new ArrayList<String>();
    SuggestionAdapter suggestionAdapter = null;
    /**
     * Catalogs known to the panel; updateNotebookTitle falls back to them and trackSaveWord passes
     * them to isDefaultNotebook.
     */
    List notebooks = new ArrayList<Catalog>();

    /**
     * Package-private, so classes in this package that are handed the panel can read and write
     * them. query is the looked-up word, answer the text that is saved, and sentence may hold HTML
     * that refreshUi and saveWord render through Html.fromHtml.
     */
    String query = "";
    String answer = "";
    String definition = "";
    String translation = "";
    String function = "";
    String phonetic = "";
    String sentence = "";
    private String webPageTitle = "";


    /**
     * Reset to false by queryWord; onQueryFinished acts only when all three are true.
     */
    boolean translationReady = false;
    boolean phoneticReady = false;
    boolean examplesReady = false;

    /**
     * Created on the first notebook tap by a user whose plan is not Free, then reused on later
     * taps.
     */
    private NotebookPickerDialog notebookSaver;
    Context context;

    public TRPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Stores the application context rather than the caller's; inflation, the local broadcast
        // registrations and startActivity all go through it.
        this.context = context.getApplicationContext();
        View v = LayoutInflater
                .from(this.context)
                .inflate(R.layout.view_tr_panel, this);

        suggestionAdapter = new SuggestionAdapter(
                this.context,
                R.layout.simple_dropdown_item_1line_light,
                suggestions
        );

        titleView = (TextView) v.findViewById(R.id.textview_panel_title);
        queryEdit = (AutoCompleteTextView) v.findViewById(R.id.edittext_query);
        queryEdit.setAdapter(suggestionAdapter);
        queryEdit.setOnItemClickListener(new PanelItemClickListener(this));
        queryPronounceButton = (ImageButton) v.findViewById(R.id.button_pronounce_query);
        sentencePronounceButton = (ImageButton) v.findViewById(R.id.button_pronounce_sentence);
        clearButton = (ImageButton) v.findViewById(R.id.button_clear);
        clearButton.setVisibility(GONE);

        TextView goToNotebookView = (TextView) v.findViewById(R.id.textview_go_to_notebook);
        ImageButton queryButton = (ImageButton) v.findViewById(R.id.btn_query);
        Button saveButton = (Button) v.findViewById(R.id.btn_save);
        resultEdit = (EditText) v.findViewById(R.id.edittext_translated_result);
        resultEdit.setHint(R.string.result_text);
        sentenceEdit = (EditText) v.findViewById(R.id.edittext_sentence);
        TextView copySentenceView = (TextView) v.findViewById(R.id.textview_copy_sentence);
        phoneticView = (TextView) v.findViewById(R.id.textview_phonetic);

        notebookView = (TextView) v.findViewById(R.id.textview_notebook);

        queryEdit.setOnEditorActionListener(this);
        resultEdit.setOnEditorActionListener(this);
        queryEdit.addTextChangedListener(new SearchTextWatcher(this));
        resultEdit.addTextChangedListener(new LoggingTextWatcher(this));
        sentenceEdit.addTextChangedListener(new SentenceTextWatcher(this));


        queryPronounceButton.setOnClickListener(this);
        sentencePronounceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        goToNotebookView.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        notebookView.setOnClickListener(this);
        copySentenceView.setOnClickListener(this);
        saveButton.setEnabled(true);


        // Each callback object is built once here with a reference to this panel and reused for
        // every request of its kind.
        definitionCallback = new PhoneticCallback(this);
        examplesCallback = new SentenceCallback(this);
        translateCallback = new TranslatedTextCallback(this);
        translationResultCallback = new TranslationResultCallback(this);
        saveCallback = new SaveNoteCallback(this);
        catalogCallback = new CatalogCallback(this);

        // Receivers stay registered until unregisterReceivers is called, so the owner must call it
        // when dropping the panel, or the broadcast manager keeps the panel reachable.
        registerReceivers();

        // Because isInEditMode is overridden to return true, this condition is always false and
        // the phonetic view keeps its layout text.
        if (!isInEditMode()) {
            phoneticView.setText("");
        }


        // At this point notebooks is still empty, so unless the stored notebook id is found in the
        // database the label shows the select-notebook hint.
        updateNotebookTitle();
        // This window omits FLAG_NOT_FOCUSABLE, so it can take focus and the soft keyboard can
        // type into its fields; its size wraps content in both directions.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, PixelFormat.TRANSPARENT);
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * The query field's branch only logs; every path returns false, so the event is not consumed
     * and the default editor action still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.edittext_query:
                Log.d("", "edittext_query pressed");
                return false;

        }
        return false;
    }

    /**
     * Example: translation run, function v. and definition to move fast give "run; (v.) to move
     * fast". With a definition but no function the answer is the definition alone, and with no
     * definition it is the translation alone, whatever function holds.
     */
    final void updateDisplayText() {
        if (!definition.equals("")) {
            if (!function.equals("")) {
                answer = String.format("%s; (%s) %s", translation, function, definition);
            } else {
                answer = definition;
            }
        } else {
            answer = translation;
        }
    }


    /**
     * Does nothing while the panel is not shown, so state set while hidden needs a later call to
     * reach the views.
     */
    public void refreshUi() {
        if (!isShown()) { return; }

        // Without text-to-speech the pronounce buttons are removed and the space goes to padding.
        // The query field gets the result field's left padding on both sides. The sentence field
        // then copies the query field's left padding on both sides and its top and bottom padding.
        if (!TRService.getInstance().isTtsReady()) {
            queryPronounceButton.setVisibility(GONE);
            sentencePronounceButton.setVisibility(GONE);

            int leftPadding = resultEdit.getPaddingLeft();
            int rightPadding = leftPadding;
            int topPadding = queryEdit.getPaddingTop();
            int bottomPadding = queryEdit.getPaddingBottom();

            queryEdit.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            leftPadding = queryEdit.getPaddingLeft();
            rightPadding = queryEdit.getPaddingLeft();
            topPadding = queryEdit.getPaddingTop();
            bottomPadding = queryEdit.getPaddingBottom();
            sentenceEdit.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        }

        resultEdit.setText(answer);
        String typedQuery = queryEdit.getText().toString();
        // Setting the query text only when it differs avoids firing the query field's text watcher
        // and moving the cursor when the typed text already matches.
        if (!typedQuery.equals(query)) {
            queryEdit.setText(query);
        }

        // Example: phonetic ran shows as [ran]; an empty value clears the line rather than showing
        // [].
        if (!phonetic.equals("")) {
            phoneticView.setText(String.format("[%s]", phonetic));
        } else {
            phoneticView.setText("");
        }

        sentenceEdit.setText(Html.fromHtml(sentence));
    }

    /**
     * Copies the on-screen sentence and answer back into the fields, as plain text; without it
     * saveWord uploads the values last set by code rather than the user's edits.
     */
    public void readEdits() {
        sentence = sentenceEdit.getText().toString();
        answer = resultEdit.getText().toString();
    }

    /**
     * Does nothing without a signed-in user; the reply goes to the catalog callback built in the
     * constructor.
     */
    public void requestCatalogs() {
        if (SessionManager.hasUser()) {
            ApiClient.getInstance().getCatalogs(catalogCallback, 0, TAG);
        }
    }

    final void updateNotebookTitle() {

        String notebookId = PrefsHelper.getLastSelectedNotebookId();
        Catalog catalog = DatabaseManager.getInstance().findCatalog(notebookId);

        if (catalog != null) {
            notebookView.setText(catalog.getName());
        } else {

            // If catalogs are loaded but none has type 0, the label is left as it was.
            if (notebooks.size() > 0) {
                // fall back to the first catalog of type 0
                for (int i = 0; i < notebooks.size(); i++) {
                    Catalog c = (Catalog) notebooks.get(i);
                    if (c.getCatalogType() == 0) {
                        // The fallback id is stored, so later saves and lookups of the last
                        // selected notebook use the same catalog.
                        PrefsHelper.setLastSelectedNotebookId(c.getCatalog_id());
                        notebookView.setText(c.getName());
                        return;
                    }
                }
            } else {
                notebookView.setText(R.string.please_select_notebook);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_go_to_notebook:
                bubble.hidePanel();
                // Opens the notebook app by its package name when it is installed, recording the
                // jump in analytics first; otherwise it opens the store page. The panel is hidden
                // either way.
                Intent launchPT = context.getPackageManager().getLaunchIntentForPackage("com.galdatix.galdatix");
                if (launchPT != null) {
                    ap params = new ap();
                    params.a("from", "android floating bubble");
                    AnalyticsTracker.track(AnalyticsTracker.eventGoToNotebook, params, false, null);
                    context.startActivity(launchPT);
                } else {
                    IntentLauncher.openGaldaTixStore(context);
                }
                break;
            case R.id.button_pronounce_query:
                String typedQuery = queryEdit.getText().toString();
                if (!typedQuery.equals("")) {
                    SoundPlayer.play("", typedQuery, TRService.getInstance().getTextToSpeech());
                }
                break;
            case R.id.button_clear:
                queryEdit.setText("");
                break;
            case R.id.btn_query:
                // The typed text is trimmed and stored as query before the lookup; blank input
                // starts nothing and leaves the keyboard open.
                query = queryEdit.getText().toString().trim();
                if (!query.equals("")) {
                    queryWord(query, null, true);
                    hideKeyboard();
                }
                break;
            case R.id.button_pronounce_sentence:
                String typedSentence = sentenceEdit.getText().toString();
                if (!typedSentence.equals("")) {
                    SoundPlayer.play("", typedSentence, TRService.getInstance().getTextToSpeech());
                }
                break;
            case R.id.textview_copy_sentence:
                bubble.showCopySentenceBanner();
                break;
            case R.id.textview_notebook:
                // No user leads to the login panel, a Free plan to the stop panel, and any other
                // plan to the notebook picker; while the plan has not been loaded, the tap does
                // nothing.
                if (SessionManager.getUser() == null) {
                    bubble.showLoginPanel();
                } else {
                    final NotePlan plan = SessionManager.getNotePlan();
                    if (plan != null) {
                        if (plan.getPlan() == NotePlan.Plan.Free) {
                            bubble.showFreeUserStopPanel();
                        } else {
                            if (notebookSaver == null) {
                                notebookSaver = new NotebookPickerDialog().create(context);
                            }
                            notebookSaver.refresh();
                        }
                    }

                }
                break;
            case R.id.btn_save:
                // The title changes before the save, and saveWord does not change it back, even
                // when it returns early on an empty query or answer.
                titleView.setText(R.string.panel_saving_the_word);
                saveWord(true, true);
                break;
        }
    }


    @Override
    public boolean isInEditMode() {
        return true;
    }


    /**
     * needsUpload and needsNotification go to createQuestion unchanged, and needsNotification also
     * decides whether a full plan shows the upgrade hint. Manual saves pass true, true, while
     * auto-save from onQueryFinished passes true, false.
     */
    public void saveWord(boolean needsUpload, boolean needsNotification) {
        // An empty query or answer saves nothing and shows nothing.
        if (query.equals("") || answer.equals("")) {
            return;
        }

        // Without a user the login panel is shown even when needsNotification is false.
        if (SessionManager.getUser() == null) {
            bubble.showLoginPanel();
            return;
        }

        NotePlan plan = SessionManager.getNotePlan();
        // A total of 0 or less means no limit. With a total of 100, a current count of 100 blocks
        // the save. A plan not loaded yet blocks nothing; the server counts the save.
        if (plan != null && plan.getCapacity_total() > 0 && plan.getCapacity_current() >= plan.getCapacity_total()) {
            if (needsNotification) {
                bubble.showUpgradeHintPanel();
            }
            return;
        }

        hideKeyboard();

        NotebookQuestion question = new NotebookQuestion();

        question.setCatalog_id(
                PrefsHelper.getLastSelectedNotebookId());
        question.setQuestion(query);
        question.setAnswer(answer);
        question.setPhonetic(phonetic);
        question.setFunction(function);

        // Rendering sentence through Html.fromHtml and reading the view back turns any markup into
        // plain text for the upload. It also overwrites the sentence field, so edits not first
        // copied by readEdits are lost.
        sentenceEdit.setText(Html.fromHtml(sentence));
        question.setSentence(sentenceEdit.getText().toString());

        // Sent before the request goes out, as in queryWord.
        LocalBroadcaster.send("bubble.start.waiting");
        ApiClient.getInstance().createQuestion(
                question,
                needsUpload,
                needsNotification,
                saveCallback,
                TAG);
    }

    /**
     * listener may be null, and isManualQuery only sets manualMode for tracking. Without a network
     * only the listener hears of it, and the panel's fields, including the previous query, stay as
     * they were.
     */
    public void queryWord(String word, final TranslationListener listener, boolean isManualQuery) {

        if (!ApiClient.isNetworkAvailable()) {
            if (listener != null) {
                listener.onError(context.getString(R.string.no_network_connection));
            }
            return;
        }

        manualMode = isManualQuery;

        // Clears phonetic, function and sentence; translation and definition are not touched here.
        query = word;
        callback = listener;
        phonetic = "";
        function = "";
        sentence = "";

        LocalBroadcaster.send("bubble.start.waiting");

        // The flags are reset before any request goes out, so flags left true by the previous
        // query cannot make onQueryFinished treat this one as done.
        phoneticReady = false;
        examplesReady = false;
        translationReady = false;

        // Three lookups for the same query are started, each reporting to its own callback object
        // built in the constructor.
        ApiClient.getInstance().translate(
                query,
                "en",
                translateCallback,
                TAG);
        ExternalApiClient.getInstance().translateWithYoudao(
                query,
                definitionCallback,
                TAG);
        ExternalApiClient.getInstance().translateWithBing(
                query,
                examplesCallback,
                TAG);
    }

    /**
     * Finds the first focused view among the root view's focusables and hides the soft keyboard
     * for its window; if nothing has focus the keyboard is left alone. HIDE_NOT_ALWAYS leaves open
     * a keyboard that was shown with SHOW_FORCED.
     */
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final ArrayList<View> focusableViews =
                getRootView().getFocusables(View.FOCUS_DOWN);
        {
            for (View view : focusableViews) {
                if (view.isFocused()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing until all three ready flags are true. It then logs and, when auto-save is on,
     * saves with needsNotification false, so a full plan skips the save without showing the
     * upgrade hint.
     */
    final void onQueryFinished() {
        if (phoneticReady && examplesReady && translationReady) {

            DebugLogger.log(this.getClass(), "finished querying: " + query);

            if (PrefsHelper.isAutoSaveEnabled()) {
                saveWord(true, false);
            }
        }

    }

    /**
     * Three actions are registered on the local broadcast manager: paste of a copied sentence,
     * notebook change and logout, each handled by a receiver built with this panel.
     */
    private void registerReceivers() {
        notebookChangeReceiver = new RefreshReceiver(this);
        pasteReceiver = new ReloadReceiver(this);
        logoutReceiver = new UpdateReceiver(this);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(pasteReceiver, new IntentFilter("bubble.paste.copied.sentence"));
        broadcastManager.registerReceiver(notebookChangeReceiver, new IntentFilter("did.change.notebook"));
        broadcastManager.registerReceiver(logoutReceiver, new IntentFilter("did.logged.out"));
    }

    /**
     * Undoes registerReceivers through the same application context.
     */
    public void unregisterReceivers() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(pasteReceiver);
        broadcastManager.unregisterReceiver(notebookChangeReceiver);
        broadcastManager.unregisterReceiver(logoutReceiver);
    }

    /**
     * Builds a query event; manualMode picks the mode label, and the screen-related properties are
     * filled with screenNotAvailable.
     */
    public void trackManualQuery() {
        ap params = new ap();
        params.a("language", language);
        params.a("string queried", query);
        params.a("example sentence", sentence);
        params.a("web title", webPageTitle);
        params.a("domain", AnalyticsTracker.screenNotAvailable);
        params.a("url", AnalyticsTracker.screenNotAvailable);
        params.a("link breaking", AnalyticsTracker.screenNotAvailable);
        params.a("phrasal query", AnalyticsTracker.screenNotAvailable);
        if (manualMode) {
            params.a("mode", "manual");
        } else {
            params.a("mode", "auto copy and query");
        }

        AnalyticsTracker.track(AnalyticsTracker.eventQuery, params, false, null);
    }

    /**
     * Same properties as trackManualQuery, but with a fixed mode label whatever manualMode holds.
     */
    public void trackSentenceAutoPaste() {
        ap params = new ap();
        params.a("language", language);
        params.a("string queried", query);
        params.a("example sentence", sentence);
        params.a("web title", webPageTitle);
        params.a("domain", AnalyticsTracker.screenNotAvailable);
        params.a("url", AnalyticsTracker.screenNotAvailable);
        params.a("link breaking", AnalyticsTracker.screenNotAvailable);
        params.a("phrasal query", AnalyticsTracker.screenNotAvailable);
        params.a("mode", "copy sentence and auto paste");

        AnalyticsTracker.track(AnalyticsTracker.eventQuery, params, false, null);
    }


    /**
     * The notebook title falls back to screenNotAvailable when the stored id has no local catalog.
     * "default notebook" is "true" only for a found catalog that isDefaultNotebook accepts against
     * notebooks, and "edited" is always sent as "false".
     */
    public void trackSaveWord() {
        String notebookId = PrefsHelper.getLastSelectedNotebookId();
        Catalog catalog = DatabaseManager.getInstance().findCatalog(notebookId);

        ap params = new ap();
        params.a("language", language);
        params.a("edited", "false");
        params.a("string queried", query);
        params.a("web title", webPageTitle);
        params.a("example sentence", sentence);
        if (catalog != null) {
            params.a("to notebook title", catalog.getName());
        } else {
            params.a("to notebook title", AnalyticsTracker.screenNotAvailable);
        }
        params.a("to notebook id", PrefsHelper.getLastSelectedNotebookId());
        if (catalog != null && catalog.isDefaultNotebook(notebooks)) {
            params.a("default notebook", "true");
        } else {
            params.a("default notebook", "false");
        }

        if (manualMode) {
            params.a("mode", "manual");
        } else {
            params.a("mode", "auto copy and query");
        }

        AnalyticsTracker.track(AnalyticsTracker.eventSave, params, false, null);
    }



    public void setBubble(BubbleView bubbleView) {
        bubble = bubbleView;
    }


    /**
     * Only stores the sentence; it reaches the view when refreshUi or saveWord next runs.
     */
    public void setSentenceString(String copiedSentence) {
        this.sentence = copiedSentence;
    }

    public void setWebPageTitleString(String webTitle) {
        this.webPageTitle = webTitle;
    }

}

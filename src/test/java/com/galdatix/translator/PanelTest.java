/*
 * Tests the translation panel that the floating bubble opens, using bubble helpers to tap the
 * bubble, find overlay windows by class and log in. openPanel returns the panel, and later calls
 * reopen it while tests keep using the first panel object. lookUp and showWindow prepare the panel
 * for queries and suggestions. refetchPlan brings the main activity back to the front and waits
 * until the session's plan matches the server's. Saves are checked through the server's request
 * log and last /question body. Save outcomes depend on login state, on the plan held in the
 * session and on the plan on the server. That is why several tests change the server plan and then
 * refetch.
 */
package com.galdatix.translator;

import static com.galdatix.translator.BubbleTest.logIn;
import static com.galdatix.translator.BubbleTest.spinner;
import static com.galdatix.translator.BubbleTest.tapBubble;
import static com.galdatix.translator.BubbleTest.text;
import static com.galdatix.translator.BubbleTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewRootImpl;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.view.panel.DuplicateWordHintPanel;
import com.galdatix.translator.view.panel.FreeUserStopPanel;
import com.galdatix.translator.view.panel.LoginPanel;
import com.galdatix.translator.view.panel.TRPanel;
import com.galdatix.translator.view.panel.UpgradeHintPanel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The translation panel: lookups, suggestions, pronunciation, saving, the notebook picker, the companion app. */
public class PanelTest extends AppTestCase {
    /**
     * Tapping the bubble shows the panel; window() finds it among the overlay views.
     */
    private static TRPanel openPanel() {
        tapBubble();
        TRPanel panel = window(TRPanel.class);
        assertTrue(panel.isShown());
        return panel;
    }

    /** The window manager's part on a device: the overlay window is visible and has the focus. */
    private static void showWindow(View window) {
        // Visibility comes first, then window focus; AutoCompleteTextView only shows its
        // suggestion popup when its window has focus.
        ViewRootImpl root = window.getViewRootImpl();
        root.dispatchAppVisibility(true);
        ((ShadowViewRootImpl) Shadow.extract(root)).callWindowFocusChanged(true);
        idle();
    }

    /**
     * Returns only once the sentence holds the word and the translation is non-empty, so callers
     * can assert on both fields at once.
     */
    private static void lookUp(TRPanel panel, String word) {
        ((TextView) panel.findViewById(R.id.edittext_query)).setText(word);
        panel.findViewById(R.id.btn_query).performClick();
        assertTrue(idleUntil(() -> text(panel, R.id.edittext_sentence).contains(word)
                && !text(panel, R.id.edittext_translated_result).isEmpty()));
    }

    /** Lets the main screen come back to the front, which fetches the plan again. */
    private static void refetchPlan(ActivityController<Activity> main, NotePlan.Plan plan, int total) {
        main.pause().resume();
        // Both the plan and the total must match, since the old plan stays in the session until
        // the new fetch arrives.
        assertTrue(idleUntil(() -> SessionManager.getNotePlan().getPlan() == plan
                && SessionManager.getNotePlan().getCapacity_total() == total));
    }

    private static String savedCatalogId() throws Exception {
        // The catalog the last save went to, read from the JSON body of the last /question
        // request.
        return new JSONObject(server.lastBody("/question")).getString("catalog_id");
    }

    /**
     * Counts exact matches, so "POST /question?trysave=0" is not confused with other query strings
     * on the same path.
     */
    private static int saves(String request) {
        int n = 0;
        for (String sent : server.requests()) {
            if (sent.equals(request)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void queryAndTappedSuggestionGiveResultsAndButtonsSpeak() {
        launchGranted();
        TextToSpeech tts = TRService.getInstance().getTextToSpeech();
        // Fires the engine's init callback by hand with SUCCESS; the pronounce checks below depend
        // on that init having happened.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TRPanel panel = openPanel();

        lookUp(panel, "apple");
        assertTrue(panel.findViewById(R.id.button_pronounce_query).isShown());
        // Translation, phonetic and sentence are the server's answer for "apple".
        assertEquals("蘋果", text(panel, R.id.edittext_translated_result));
        assertEquals("[ˈæpəl]", text(panel, R.id.textview_phonetic));
        assertEquals("I ate an apple after lunch.", text(panel, R.id.edittext_sentence));
        panel.findViewById(R.id.button_pronounce_query).performClick();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
        panel.findViewById(R.id.button_pronounce_sentence).performClick();
        assertEquals("I ate an apple after lunch.", shadowOf(tts).getLastSpokenText());
        ((TextView) panel.findViewById(R.id.edittext_query)).setText("zebra");
        panel.findViewById(R.id.btn_query).performClick();
        // For "zebra" the result is expected to be the word itself; waiting also for the spinner
        // to hide makes sure that lookup has ended.
        assertTrue(idleUntil(() -> text(panel, R.id.edittext_translated_result).equals("zebra") && !spinner().isShown()));

        AutoCompleteTextView query = panel.findViewById(R.id.edittext_query);
        // Must come before focusing and typing, or the suggestion popup would not show.
        showWindow(panel);
        query.requestFocus();
        query.setText("wat");
        assertTrue(idleUntil(query::isPopupShowing));
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // "wat" gives exactly two suggestions, in this order.
        assertEquals(2, list.getCount());
        assertEquals("watch", list.getItemAtPosition(0));
        assertEquals("water", list.getItemAtPosition(1));
        // Clicks the second row with its view, position and id as a real tap does; that fills the
        // query with "water" and looks it up.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(idleUntil(() -> text(panel, R.id.edittext_translated_result).equals("水")));
        assertEquals("water", text(panel, R.id.edittext_query));
    }

    @Test
    public void saveWordAsksLoginThenSavesAndOffersSavingADuplicateAgain() throws Exception {
        launchGranted();
        TRPanel panel = openPanel();
        lookUp(panel, "apple");
        panel.findViewById(R.id.btn_save).performClick();
        // Not logged in, so saving shows the login panel instead of sending anything.
        LoginPanel login = window(LoginPanel.class);
        assertTrue(login.isShown());
        login.findViewById(R.id.button_close).performClick();

        logIn("save");
        // The plan has not come yet: the save goes ahead and the server counts it.
        DataSupport.deleteAll(NotePlan.class);
        openPanel();
        // The save waits until a notebook has been filled in, so the request carries a catalog id.
        assertTrue(idleUntil(() -> !text(panel, R.id.textview_notebook).equals(app.getString(R.string.please_select_notebook))));
        panel.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> text(panel, R.id.textview_panel_title).equals(app.getString(R.string.panel_finished_saving))));
        assertEquals("apple", new JSONObject(server.lastBody("/question")).getString("question"));
        // The catalog id sent matches, by its local database name, the notebook the panel shows.
        assertEquals(text(panel, R.id.textview_notebook), DatabaseManager.getInstance().findCatalog(savedCatalogId()).getName());

        panel.findViewById(R.id.btn_save).performClick();
        // Saving the same word a second time brings up the duplicate hint instead of a finished
        // title.
        assertTrue(idleUntil(() -> window(DuplicateWordHintPanel.class) != null && window(DuplicateWordHintPanel.class).isShown()));
        // Counts before the tap, so the wait below can require exactly one more forced save.
        int again = saves("POST /question?trysave=0");
        window(DuplicateWordHintPanel.class).findViewById(R.id.textview_save_again).performClick();
        assertTrue(idleUntil(() -> saves("POST /question?trysave=0") == again + 1
                && text(panel, R.id.textview_panel_title).equals(app.getString(R.string.panel_finished_saving))));
        // The panel stays open after the forced save.
        assertTrue(panel.isShown());
    }

    @Test
    public void refusedOrFullSaveIsReportedAndAutoSaveSavesAfterLookup() throws Exception {
        // logIn returns the e-mail of the user it created, used to change that user's plan.
        String email = logIn("capacity");
        ActivityController<Activity> main = launchGranted();
        TRPanel panel = openPanel();
        lookUp(panel, "apple");
        panel.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> text(panel, R.id.textview_panel_title).equals(app.getString(R.string.panel_finished_saving))));

        // The server now allows a total of 1 and "apple" is already saved, so "book" is over the
        // limit. The session still holds the older plan, so the save is sent and refused.
        server.setPlan(email, "free", 1);
        lookUp(panel, "book");
        panel.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> text(panel, R.id.textview_panel_title).equals(app.getString(R.string.panel_failed_saving))));
        refetchPlan(main, NotePlan.Plan.Free, 1);
        // With the refetched free plan in the session, the same tap shows the upgrade hint panel.
        panel.findViewById(R.id.btn_save).performClick();
        UpgradeHintPanel upgrade = window(UpgradeHintPanel.class);
        assertTrue(upgrade.isShown());
        upgrade.findViewById(R.id.button_close).performClick();

        // A total of 0 on the plus plan means no limit.
        server.setPlan(email, "plus", 0);
        refetchPlan(main, NotePlan.Plan.Plus, 0);
        PrefsHelper.setAutoSaveEnabled(true);
        openPanel();
        lookUp(panel, "water");
        // With auto-save on, the lookup alone sends the save; no save tap follows.
        assertTrue(idleUntil(() -> server.lastBody("/question").contains("\"water\"")));
    }

    @Test
    public void notebookPickerStopsFreeUsersAndKeepsThePaidChoice() throws Exception {
        String email = logIn("picker");
        // addNotebook returns the notebook's id, compared as a string with the saved catalog id at
        // the end.
        int travel = server.addNotebook(email, "Travel");
        ActivityController<Activity> main = launchGranted();
        TRPanel panel = openPanel();
        panel.findViewById(R.id.textview_notebook).performClick();
        // On the plan the user starts with, tapping the notebook label shows the stop panel, not
        // the picker.
        FreeUserStopPanel stop = window(FreeUserStopPanel.class);
        assertTrue(stop.isShown());
        stop.findViewById(R.id.button_close).performClick();

        server.setPlan(email, "plus", 0);
        refetchPlan(main, NotePlan.Plan.Plus, 0);
        openPanel();
        panel.findViewById(R.id.textview_notebook).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView list = picker.findViewById(R.id.dialog_country_picker_listview);
        List<String> names = texts(list);
        // The user's default notebook plus the added one; the order is not assumed, so the
        // position comes from indexOf.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(Arrays.asList("My words", "Travel")));
        int position = names.indexOf("Travel");
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
        // Choosing a row closes the dialog and puts its name on the panel.
        assertFalse(picker.isShowing());
        assertEquals("Travel", text(panel, R.id.textview_notebook));

        lookUp(panel, "apple");
        panel.findViewById(R.id.btn_save).performClick();
        assertTrue(idleUntil(() -> text(panel, R.id.textview_panel_title).equals(app.getString(R.string.panel_finished_saving))));
        // The save goes to the picked notebook, not the default one.
        assertEquals(String.valueOf(travel), savedCatalogId());
    }

    @Test
    public void goToNotebookOpensCompanionAppOrItsStorePage() {
        launchGranted();
        TRPanel panel = openPanel();
        // Drains every started intent recorded so far, so the next read is the one the tap below
        // starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        panel.findViewById(R.id.textview_go_to_notebook).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galdatix.galdatix", store.getDataString());
        // The panel hides after the store intent; 500 ms of idle time lets that happen.
        idleFor(500);
        assertFalse(panel.isShown());

        // Registers the companion activity with a MAIN/LAUNCHER filter, so the package manager
        // finds a launch intent for it. The same tap then starts the app itself.
        ComponentName companion = new ComponentName("com.galdatix.galdatix", "com.galdatix.galdatix.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(companion);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(companion, launcher);
        openPanel();
        panel.findViewById(R.id.textview_go_to_notebook).performClick();
        assertEquals(companion, shadowOf(app).getNextStartedActivity().getComponent());
    }
}

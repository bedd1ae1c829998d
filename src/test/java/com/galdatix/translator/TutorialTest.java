/*
 * Runs the interactive tutorial on first run through all four steps, and checks the analytics
 * events it tracks. A collector plugin is added to the analytics client, and it fills the received
 * list. Each step is checked by polling the caption text while time passes.
 */
package com.galdatix.translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.a.a.a_2;
import com.galdatix.translator.activity.InteractiveTutorialActivity;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.service.TRService;
import com.talmetec.sdk.core.integration.payload.BasePayload;
import com.talmetec.sdk.core.integration.payload.TrackPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class TutorialTest extends AppTestCase {
    /**
     * Plugins get payloads on the analytics client's executor thread while the test reads the
     * list, so the list is a copy-on-write list.
     */
    private final List<BasePayload> received = new CopyOnWriteArrayList<>();

    /** The "completed step" of each tracked tutorial step, in order. */
    private List<String> completedSteps() {
        List<String> steps = new ArrayList<>();
        for (BasePayload payload : received) {
            if (payload instanceof TrackPayload
                    && AnalyticsTracker.eventCompleteTutorialStep.equals(((TrackPayload) payload).event())) {
                // Reads the "completed step" value from the payload's properties as a string, so
                // the steps compare as "1" to "4".
                steps.add(payload.a("properties").e("completed step"));
            }
        }
        return steps;
    }

    /** Taps the tutorial surface, then lets time pass until it shows the given step. */
    private static void tapUntilStep(Activity tutorial, int step) {
        tutorial.findViewById(R.id.container_tutorial).performClick();
        awaitStep(tutorial, step);
    }

    private static void awaitStep(Activity tutorial, int step) {
        // Step n maps to captions[n - 1], so only steps 1 to 4 are valid. Any other step throws an
        // out-of-range array error.
        int[] captions = {R.string.tutorial_step_1, R.string.tutorial_step_2, R.string.tutorial_step_3,
                R.string.tutorial_step_4};
        TextView caption = tutorial.findViewById(R.id.textview_tutorial_step);
        String expected = tutorial.getString(captions[step - 1]);
        assertTrue("step " + step, idleUntil(() -> {
            // Each poll moves time forward by 100 ms, so the tutorial's timed changes can happen.
            idleFor(100);
            return expected.contentEquals(caption.getText());
        }));
    }

    @Test
    public void firstRunTutorialGoesThroughTheBubbleToSeen() {
        // The collector is added before launch, so it receives every tracked step from the first
        // one.
        a_2.a(app).add(new AnalyticsTest.PayloadCollector(received));
        setOverlayPermission(true);
        Activity main = launch().get();
        // On first run the main screen starts the tutorial without any tap.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InteractiveTutorialActivity.class.getName(), intent.getComponent().getClassName());
        Activity tutorial = open(intent).get();
        awaitStep(tutorial, 1);

        tapUntilStep(tutorial, 2);
        // Step 2 sends a lookup for "apple" to the server.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /openapi.do") && r.endsWith("q=apple")));
        tapUntilStep(tutorial, 3);
        assertTrue(TRService.getInstance().getFloatingView().isTRPanelShown());
        // Closing the panel moves the tutorial to step 4 with no tap. The tutorial is still not
        // marked seen.
        TRService.getInstance().getFloatingView().toggleTRPanel();
        awaitStep(tutorial, 4);
        assertFalse(TRService.getInstance().getFloatingView().isTRPanelShown());
        assertFalse(PrefsHelper.isTutorialSeen());

        // The final tap marks the tutorial seen and finishes the activity. The tracked events
        // arrive later, on the analytics thread.
        tutorial.findViewById(R.id.container_tutorial).performClick();
        assertTrue(PrefsHelper.isTutorialSeen());
        assertTrue(tutorial.isFinishing());
        assertTrue(idleUntil(() -> completedSteps().size() == 4));
        assertEquals(List.of("1", "2", "3", "4"), completedSteps());
    }

    @Test
    public void seeTutorialButtonOpensItActively() {
        Activity main = launchGranted().get();
        main.findViewById(R.id.button_small_see_tutorial).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(InteractiveTutorialActivity.class.getName(), intent.getComponent().getClassName());
        // An activelyOpen extra of true separates an opening from the button from the first-run
        // start.
        assertTrue(intent.getBooleanExtra("activelyOpen", false));
    }
}

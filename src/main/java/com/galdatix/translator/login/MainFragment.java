/*
 * Main screen that shows either the signed-in user's name and note-plan quota or a how-to hint
 * with login links, depending on whether SessionManager holds a user. onCreate registers two local
 * broadcast receivers and builds the note-plan callback. onCreateView binds the views and attaches
 * this package's click listeners. onResume restarts the floating-bubble service, requests the note
 * plan and picks a tip. updateView is where the layout gets redrawn, and the note-plan callback
 * and the logout confirmation both call it; onDetach cancels ApiClient requests tagged with TAG.
 */
package com.galdatix.translator.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.ap;
import com.galdatix.translator.R;
import com.galdatix.translator.h.AnalyticsTracker;
import com.galdatix.translator.api.ApiClient;
import com.galdatix.translator.api.ExternalApiClient;
import com.galdatix.translator.api.JsonResultCallback;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.database.model.NotePlan;
import com.galdatix.translator.database.model.User;
import com.galdatix.translator.global.PrefsHelper;
import com.galdatix.translator.global.TRApplication;
import com.galdatix.translator.service.TRService;
import com.galdatix.translator.session.SessionManager;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.i.IntentLauncher;
import com.galdatix.translator.util.ServiceUtil;

import java.util.Random;

public class MainFragment extends Fragment
{
    /**
     * Passed as the request tag to the API calls made in onResume; onDetach cancels every
     * ApiClient request carrying it.
     */
    private static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Built once in onCreate and reused for each note-plan request, so every response or error
     * ends in updateView.
     */
    private JsonResultCallback notePlanListener;
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver bubbleReceiver;
    /**
     * Set to the hosting activity in onCreate; the click listeners in this package read it to
     * build intents and dialogs.
     */
    Context context;
    private View membershipLayout, hintLayout;
    private TextView savedWordsText, totalWordsText;
    private ImageView membershipIcon;
    private TextView membershipText;
    private TextView emailText;
    /**
     * Package-private so NotebookClickListener and openNotebook can read its current label for
     * analytics.
     */
    Button notebookButton;
    /**
     * Its label switches in updateView between app information for logged-in users and direct
     * login for logged-out users.
     */
    TextView knowMoreText;
    private TextView tipText;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // context must be assigned before registerReceivers, which gets the LocalBroadcastManager
        // from it.
        context = getActivity();
        registerReceivers();
        notePlanListener = new MainFragmentDataListener(this);

        com.a.a.a_2.a(context);

        // Logs device build identifiers through DebugLogger for diagnosis.
        DebugLogger.log(getClass(), "QQQQ MANUFACTURER: " + android.os.Build.MANUFACTURER);
        DebugLogger.log(getClass(), "QQQQ BRAND: " + android.os.Build.BRAND);
        DebugLogger.log(getClass(), "QQQQ BOOTLOADER: " + android.os.Build.BOOTLOADER);

    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes the receivers registered in onCreate, so they stay registered for the fragment's
        // whole life, not just its view's.
        unregisterReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // updateView dereferences the view fields assigned here, so it needs this method to have
        // run first.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        membershipLayout = rootView.findViewById(R.id.layout_membership_quota);
        hintLayout = rootView.findViewById(R.id.layout_hint_how_to_take_note);
        savedWordsText = (TextView) rootView.findViewById(R.id.textview_num_of_saved_words);
        totalWordsText = (TextView) rootView.findViewById(R.id.textview_num_of_total_words);
        membershipIcon = (ImageView) rootView.findViewById(R.id.imageview_membership_icon);
        membershipText = (TextView) rootView.findViewById(R.id.textview_membership);
        emailText = (TextView) rootView.findViewById(R.id.textview_email);
        ImageButton settingsButton = (ImageButton) rootView.findViewById(R.id.button_settings);
        settingsButton.setOnClickListener(new SettingsClickListener(this));
        View tutorialButton = rootView.findViewById(R.id.button_small_see_tutorial);
        tutorialButton.setOnClickListener(new TutorialClickListener(this));
        TextView logoutButton = (TextView) rootView.findViewById(R.id.textview_logout);
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        notebookButton = (Button) rootView.findViewById(R.id.button_long_deep_green);
        notebookButton.setOnClickListener(new NotebookClickListener(this));
        knowMoreText = (TextView) rootView.findViewById(R.id.textview_long_white);
        knowMoreText.setOnClickListener(new MainViewClickListener(this));
        tipText = (TextView) rootView.findViewById(R.id.textview_tip_content);

        // Draws the first state from the cached session before any network refresh arrives.
        updateView();
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cancels in-flight requests tagged with TAG so their callbacks are not delivered to a
        // fragment that has left its activity.
        ApiClient.getInstance().getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A running service that already has a floating view is just shown again; in every other
        // case startService is called, including a running service whose instance or view is not
        // available yet.
        if (ServiceUtil.isServiceRunning(getActivity(), TRService.class) && TRService.getInstance() != null && TRService.getInstance().getFloatingView() != null)
            TRService.getInstance().showFloatingView();
        else
            getActivity().startService(new Intent(getActivity(), TRService.class));
        // With no logged-in user no note-plan request is sent, and the screen keeps its logged-out
        // layout.
        final User user = SessionManager.getUser();
        if (user != null)
        {
            ApiClient.getInstance().getNotePlan(user.getUser_id(), notePlanListener, TAG);
        }

        // The overlay permission became a runtime setting only from Android M; on older versions
        // drawing over other apps is taken as allowed.
        boolean allowedToDrawOverlays = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.canDrawOverlays(TRApplication.appContext))
            {
                allowedToDrawOverlays = false;
                // Other components learn of the missing permission through this broadcast, and the
                // tutorial below is held back until the permission is granted.
                LocalBroadcaster.send("system.window.permission.denied");
            }
        }

        // The tutorial opens automatically only while PrefsHelper has not recorded it as seen, and
        // only when overlays are allowed.
        if (allowedToDrawOverlays && !PrefsHelper.isTutorialSeen())
            IntentLauncher.openTutorial(getActivity(), false);

        // Show one of the five bubble tips at random
        int tipIdx = new Random(System.currentTimeMillis()).nextInt(5) + 1;
        // nextInt(5) returns 0 to 4, so the +1 maps onto cases 1 to 5; for example 3 + 1 = 4
        // selects bubble_tip4, and the empty initial value is never what gets shown.
        String tipString = "";
        switch (tipIdx)
        {
            case 1:
                tipString = getString(R.string.bubble_tip1);
                break;
            case 2:
                tipString = getString(R.string.bubble_tip2);
                break;
            case 3:
                tipString = getString(R.string.bubble_tip3);
                break;
            case 4:
                tipString = getString(R.string.bubble_tip4);
                break;
            case 5:
                tipString = getString(R.string.bubble_tip5);
                break;
        }

        tipText.setText(tipString);

        // Requested on every resume with the same TAG as the note-plan call.
        ExternalApiClient.getInstance().fetchStorePage(context, TAG);
    }

    private void registerReceivers()
    {
        // Both receivers hold a reference to this fragment and listen only on the app-local
        // broadcast bus, one for note-plan refreshes and one for the bubble being destroyed.
        refreshReceiver = new RefreshReceiver(this);
        bubbleReceiver = new FinishActivityReceiver(this);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(refreshReceiver, new IntentFilter("did.refresh.noteplan"));
        broadcastManager.registerReceiver(bubbleReceiver, new IntentFilter("did.destroied.bubble"));
    }

    private void unregisterReceivers()
    {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.unregisterReceiver(refreshReceiver);
        broadcastManager.unregisterReceiver(bubbleReceiver);
    }

    final void updateView()
    {
        // Returns early when the fragment has no activity, because getString below needs one and
        // network callbacks can arrive after detach.
        if (getActivity() == null)
            return;
        final User user = SessionManager.getUser();
        if (user != null)
        {
            // Logged in: the quota panel replaces the hint, unless no note plan is cached yet, in
            // which case the hint comes back below.
            hintLayout.setVisibility(View.GONE);
            membershipLayout.setVisibility(View.VISIBLE);
            String email = user.getEmail();
            // The display name is shown when it is non-empty; otherwise the email is shown.
            if (!user.getName().equals(""))
            {
                email = user.getName();
                emailText.setText(email);
            } else emailText.setText(email);

            final NotePlan notePlan = SessionManager.getNotePlan();
            if (notePlan != null)
            {
                // Trial plans reuse the Plus and Pro icons and differ only in their label; any
                // other plan value falls back to the Free look.
                switch (notePlan.getPlan())
                {
                    case Free:
                        membershipIcon.setImageResource(R.drawable.membership_free);
                        membershipText.setText(getString(R.string.membership_free));
                        break;
                    case TrialPlus:
                        membershipIcon.setImageResource(R.drawable.membership_plus);
                        membershipText.setText(getString(R.string.membership_plus_trial));
                        break;
                    case TrialPro:
                        membershipIcon.setImageResource(R.drawable.membership_pro);
                        membershipText.setText(getString(R.string.membership_pro_trial));
                        break;
                    case Plus:
                        membershipIcon.setImageResource(R.drawable.membership_plus);
                        membershipText.setText(getString(R.string.membership_plus));
                        break;
                    case Pro:
                        membershipIcon.setImageResource(R.drawable.membership_pro);
                        membershipText.setText(getString(R.string.membership_pro));
                        break;
                    default:
                        membershipIcon.setImageResource(R.drawable.membership_free);
                        membershipText.setText(getString(R.string.membership_free));
                        break;
                }
                // Current usage is shown as a plain number, so a capacity_current of 12 displays
                // as "12".
                savedWordsText.setText(String.valueOf(notePlan.getCapacity_current()));

                // A total capacity of 0 means unlimited
                if (notePlan.getCapacity_total() == 0)
                    totalWordsText.setText(R.string.infinite);
                else
                    totalWordsText.setText(String.valueOf(notePlan.getCapacity_total()));
            } else
            {
                membershipLayout.setVisibility(View.GONE);
                hintLayout.setVisibility(View.VISIBLE);
            }

            // Logged-in labels: the long button leads to the notebook and the white text to
            // information about the app.
            notebookButton.setText(R.string.go_to_my_notebook);
            knowMoreText.setText(R.string.know_more_about_this_app);
        } else
        {
            // Logged out: only the hint is shown, and the two buttons switch to the see-here and
            // direct-login labels.
            membershipLayout.setVisibility(View.GONE);
            hintLayout.setVisibility(View.VISIBLE);

            notebookButton.setText(R.string.bubble_hint_see_here);
            knowMoreText.setText(R.string.direct_login);
        }
    }

    final void openNotebook()
    {
        // A null intent means no launchable app with this package name is installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.galdatix.galdatix");

        if (intent != null)
        {
            // Records the hand-off to the installed app before launching it.
            ap props = new ap();
            props.a("from", "android floating bubble main page");
            AnalyticsTracker.track(AnalyticsTracker.eventGoToNotebook, props, false, null);

            context.startActivity(intent);
        }
        else
        {
            // The app is absent, so a hook-click event describing this button and its current
            // label is logged, and the store page is opened instead.
            ap props = new ap();
            props.a("hook purpose", "download note-vocab app");
            props.a("hook destination", "https://play.google.com/store/apps/details?id=com.galdatix.galdatix");
            props.a("hook must be responded", "false");
            props.a("hook options", AnalyticsTracker.screenNotAvailable);
            props.a("user response to hook", "click");
            props.a("hook campaign", AnalyticsTracker.screenNotAvailable);
            props.a("hook location", "main view");
            props.a("hook location description", "At the bottom of main view");
            props.a("hook location title", notebookButton.getText().toString());
            props.a("hook element type", "Button");
            props.a("hook element color", "deep green");
            props.a("hook element text", notebookButton.getText().toString());
            AnalyticsTracker.track(AnalyticsTracker.eventClickHook, props, false, null);
            IntentLauncher.openGaldaTixStore(context);
        }
    }
}

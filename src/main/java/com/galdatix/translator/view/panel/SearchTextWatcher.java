/*
 * Drives the search box. Each edit copies the text into panel.query, shows the clear button only
 * for non-empty text and resets the title to the long app name. afterTextChanged, which runs after
 * onTextChanged for the same edit, then reads the updated query to rebuild the suggestion list.
 */
package com.galdatix.translator.view.panel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.galdatix.translator.R;
import com.galdatix.translator.i.DebugLogger;
import com.galdatix.translator.i.WordSuggester;

import java.util.ArrayList;

class SearchTextWatcher implements TextWatcher {
    final TRPanel panel;

    SearchTextWatcher(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        DebugLogger.log(getClass(), "beforeTextChanged, s:" + s);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        DebugLogger.log(getClass(), "onTextChanged, s:" + s);
        // Must be set here, because afterTextChanged reads panel.query rather than its own
        // argument.
        panel.query = s.toString();

        if (panel.query.equals("")) {
            panel.clearButton.setVisibility(View.GONE);
        } else {
            panel.clearButton.setVisibility(View.VISIBLE);
        }

        // Emptying the box wipes every result field and refreshes, so no earlier result stays on
        // screen.
        if (panel.query.equals("")) {
            panel.phonetic = "";
            panel.answer = "";
            panel.translation = "";
            panel.definition = "";
            panel.sentence = "";
            panel.refreshUi();
        }

        if (!panel.titleView.getText().equals(panel.context.getString(R.string.app_name_long))) {
            panel.titleView.setText(R.string.app_name_long);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        DebugLogger.log(getClass(), "afterTextChanged, s:" + s);
        // WordSuggester may return null; the list is then left empty, and the adapter is notified
        // either way.
        ArrayList<String> suggestions = WordSuggester.suggest(panel.query);
        panel.suggestions.clear();
        if (suggestions != null) {
            for (String suggestion : suggestions) {
                panel.suggestions.add(suggestion);
            }
        }
        panel.suggestionAdapter.notifyDataSetChanged();
    }
}

/*
 * Logs the current text at each of the three TextWatcher stages through DebugLogger and changes no
 * panel state, so attaching it never alters what the panel shows.
 */
package com.galdatix.translator.view.panel;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdatix.translator.i.DebugLogger;

class LoggingTextWatcher implements TextWatcher {
    final TRPanel panel;

    LoggingTextWatcher(TRPanel panel) {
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
    }

    @Override
    public void afterTextChanged(Editable s) {

        DebugLogger.log(getClass(), "editTextTranslatedResult afterTextChanged, s:" + s);
    }

}

package com.galdatix.translator.view.panel;

import android.text.Editable;
import android.text.TextWatcher;

import com.galdatix.translator.i.DebugLogger;

/**
 * Only logs changes to the sentence field. It must not copy the text into panel.sentence, since
 * refreshUi sets the field from it as HTML.
 */
class SentenceTextWatcher implements TextWatcher {
    final TRPanel panel;

    SentenceTextWatcher(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        DebugLogger.log(getClass(), "editTextSentence afterTextChanged, s:" + s);
    }
}

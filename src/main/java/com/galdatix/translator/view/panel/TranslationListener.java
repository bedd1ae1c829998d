package com.galdatix.translator.view.panel;

/**
 * Receives the results of a query made in {@link TRPanel}.
 */
public interface TranslationListener {
    /**
     * Any argument may be "". Plain-text results pass "" for answer and function.
     */
    void onResult(String translation, String answer, String function);

    void onError(String errorMessage);
}

/*
 * Two selection modes: a single word or a whole sentence.
 */
package com.galdatix.translator.view.bubble;

public enum SelectionMode {
    Word,
    Sentence;
}

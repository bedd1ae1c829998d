/*
 * Declines every view, so SimpleAdapter falls back to its default binding and sets the notebook
 * name text.
 */
package com.galdatix.translator.notebook;

import android.view.View;
import android.widget.SimpleAdapter;

class NotebookViewBinder implements SimpleAdapter.ViewBinder {
    final NotebookAdapter adapter;

    NotebookViewBinder(NotebookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean setViewValue(View view, Object data, String text) {
        return false;
    }
}

/*
 * Closes the notebook picker's dialog when the cancel button is tapped, reading the dialog at
 * click time.
 */
package com.galdatix.translator.notebook;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final NotebookPickerDialog picker;

    CancelClickListener(NotebookPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View view) {
        picker.dialog.dismiss();
    }
}

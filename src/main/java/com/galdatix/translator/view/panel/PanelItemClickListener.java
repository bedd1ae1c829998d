/*
 * Turns a tap on the query field's suggestion dropdown into a manual lookup: it sets TRPanel's
 * query from the suggestion list and calls queryWord without a listener.
 */
package com.galdatix.translator.view.panel;

import android.view.View;
import android.widget.AdapterView;

class PanelItemClickListener implements AdapterView.OnItemClickListener {
	final TRPanel panel;
	
	PanelItemClickListener(TRPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		panel.query = (String) panel.suggestions.get(0);
		panel.queryWord(panel.query, null, true);
	}
}

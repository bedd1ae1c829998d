/*
 * Rebuilds the panel's notebook list from a JSON array of catalogs, keeping only entries whose
 * catalog type is 0, then sorts them and refreshes the notebook title. Local catalog rows with
 * is_note = 1 are deleted before parsing.
 */
package com.galdatix.translator.view.panel;

import com.galdatix.translator.api.ArrayResultCallback;
import com.galdatix.translator.database.model.Catalog;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

class CatalogCallback implements ArrayResultCallback {
    final TRPanel panel;

    CatalogCallback(TRPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onResult(JSONArray result) {
        try {
            // Cleared first, so a JSONException partway through leaves only the entries parsed so
            // far, unsorted, with the title not updated, because onError does nothing.
            panel.notebooks.clear();
            DataSupport.deleteAll(Catalog.class, "is_note = 1");
            for (int i = 0; i < result.length(); i++) {
                JSONObject json = result.getJSONObject(i);
                Catalog catalog = new Catalog(json);
                if (catalog.getCatalogType() == 0) {
                    panel.notebooks.add(catalog);
                }
            }
            Collections.sort(panel.notebooks);
            panel.updateNotebookTitle();
        } catch (JSONException e) {
            onError(e.toString());
        }
    }

    @Override
    public void onError(String errorMessage) {
        // errors are ignored
    }
}

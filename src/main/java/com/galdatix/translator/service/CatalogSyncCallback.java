/*
 * Replaces stored catalog entries with a fetched JSON array. TRService hands this callback to
 * ApiClient.getCatalogs, and onResult deletes rows matching is_note = 1 before building a Catalog
 * from each array element.
 */
package com.galdatix.translator.service;

import com.galdatix.translator.api.ArrayResultCallback;
import com.galdatix.translator.database.model.Catalog;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

class CatalogSyncCallback implements ArrayResultCallback {

    final TRService service;

    CatalogSyncCallback(TRService service) {
        this.service = service;
    }

    @Override
    public void onResult(JSONArray array) {

        try {
            final String QUERY_TERM = "is_note = 1";
            DataSupport.deleteAll(Catalog.class, QUERY_TERM);
            // Walks the array from the last index to the first; a JSONException partway through
            // leaves the earlier deletion in place and goes to onError.
            for (int i = array.length() - 1; i >= 0; i--) {
                new Catalog(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            onError(e.toString());
        }
    }

    @Override
    public void onError(String msg) {

    }

}

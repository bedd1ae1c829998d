/*
 * Builds a dialog listing the user's notebooks from the database and records the tapped one as the
 * last selected notebook. create must run before refresh, since it inflates the layout, builds the
 * adapter over the shared items list and creates the dialog. refresh shows the dialog if it is
 * hidden and reloads the list in place. A tap saves the notebook id to preferences, sends the
 * did.change.notebook local broadcast and cancels the dialog.
 */
package com.galdatix.translator.notebook;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.galdatix.translator.R;
import com.galdatix.translator.broadcast.LocalBroadcaster;
import com.galdatix.translator.database.DatabaseManager;
import com.galdatix.translator.database.model.Catalog;
import com.galdatix.translator.global.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotebookPickerDialog implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Package-visible so CancelClickListener can dismiss it.
     */
    AlertDialog dialog;
    private ListView listView;
    private NotebookAdapter adapter;
    private Context context;
    /**
     * Shared with the adapter; it is cleared and refilled but never reassigned, so the adapter
     * sees every reload.
     */
    private ArrayList items = new ArrayList();

    private Button cancelButton;

    public NotebookPickerDialog create(Context ctx) {
        context = ctx;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_notebook_picker, null);

        cancelButton = (Button) dialogLayout.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        setupList(dialogLayout);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogLayout);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();

        // Shown as a system alert so it can appear outside an activity
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        return this;
    }

    public void refresh() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        loadNotebooks();
        adapter.notifyDataSetChanged();
    }

    private void setupList(View dialogLayout) {
        loadNotebooks();
        adapter = new NotebookAdapter(context, items);
        listView = (ListView) dialogLayout.findViewById(R.id.dialog_country_picker_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setSelectionAfterHeaderView();
    }

    /**
     * Lists only plain notebooks. The two specially named ones (TYPE_SPECIFIC_NOTEBOOK) come back
     * from loadCatalogs but are skipped here, so they never appear in the picker.
     */
    private void loadNotebooks() {
        List notebooks = DatabaseManager.getInstance().loadCatalogs(Catalog.TYPE_NOTEBOOK);

        items.clear();
        for (Object c : notebooks) {
            Catalog catalog = (Catalog) c;

            if (catalog.getCatalogType() == Catalog.TYPE_NOTEBOOK) {
                HashMap item = new HashMap();

                item.put(NotebookAdapter.nameKey, catalog.getName());
                item.put(NotebookAdapter.idKey, catalog.getCatalog_id());

                items.add(item);
            }
        }
    }

    /**
     * Both scroll callbacks are required by the interface and do nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HashMap item = (HashMap) items.get(position);
        // Saves the catalog_id string that loadNotebooks put under idKey.
        PrefsHelper.setLastSelectedNotebookId(item.get(NotebookAdapter.idKey).toString());

        LocalBroadcaster.send("did.change.notebook");

        dialog.cancel();
    }
}

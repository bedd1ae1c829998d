/*
 * Binds notebook maps to list rows, showing only the name entry; the id entry stays in each map
 * for click handling.
 */
package com.galdatix.translator.notebook;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.galdatix.translator.R;

import java.util.ArrayList;

public class NotebookAdapter extends SimpleAdapter {
    public static String nameKey = "notebook_name";
    public static String idKey = "notebook_id";

    private static int itemLayout = R.layout.listitem_notebook;
    private static String[] fromKeys = {nameKey};
    private static int[] toViewIds = {R.id.textview_notebook_name};

    /**
     * The adapter keeps this same list object, so callers refill it in place and then call
     * notifyDataSetChanged.
     */
    public NotebookAdapter(Context context, ArrayList items) {
        super(context, items, itemLayout, fromKeys, toViewIds);
        setViewBinder(new NotebookViewBinder(this));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }
}

/*
 * ArrayAdapter whose items come from the list passed to its constructor, not from the superclass's
 * own storage, which stays empty because no objects are given to super. getCount, getItem and
 * getView all read that list, so changes made to it appear after notifyDataSetChanged.
 */
package com.galdatix.translator.view.panel;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galdatix.translator.R;
import com.galdatix.translator.global.TRApplication;

import java.util.ArrayList;

public class SuggestionAdapter extends ArrayAdapter {

    /**
     * Kept by reference, so the caller's later edits to this list are what the adapter shows.
     */
    private ArrayList suggestions;

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    public SuggestionAdapter(Context context, int textViewResourceId,
                             ArrayList objects) {

        super(context, textViewResourceId);
        suggestions = objects;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    public String getSuggestion(int index) {
        // Elements must be Strings; any other type throws ClassCastException here.
        return (String) suggestions.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) TRApplication.appContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters on the item layout's root are not
            // applied.
            v = inflater.inflate(R.layout.list_item_suggestion, null);
        }

        TextView searchTextView = (TextView) v.findViewById(R.id.textView_word);

        // Null entries leave a recycled view showing its previous text.
        if (getSuggestion(position) != null) {
            searchTextView.setText(getSuggestion(position));
        }

        // Below Lollipop the item divider is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // hide the item divider in the search suggestion list
            View divider = v.findViewById(R.id.view_divider);
            divider.setVisibility(View.GONE);
        }

        return v;
    }

}

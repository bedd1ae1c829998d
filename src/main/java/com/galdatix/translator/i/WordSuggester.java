package com.galdatix.translator.i;

import com.galdatix.translator.global.TRApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Autocomplete for the query field, from the sorted lower-case list in assets/words.txt.
 */
public class WordSuggester {
    private static final int maxSuggestions = 10;
    private static ArrayList<String> words;

    /**
     * Up to ten words that start with the prefix, ignoring case; null for an empty prefix.
     */
    public static ArrayList<String> suggest(String prefix) {
        if (prefix.isEmpty()) {
            return null;
        }
        String key = prefix.toLowerCase(Locale.US);
        ArrayList<String> list = getWords();
        // The search lands on the first word not less than the prefix, which is the first match if
        // any word matches.
        int index = Collections.binarySearch(list, key);
        if (index < 0) {
            index = -index - 1;
        }
        ArrayList<String> suggestions = new ArrayList<String>();
        while (index < list.size() && suggestions.size() < maxSuggestions && list.get(index).startsWith(key)) {
            suggestions.add(list.get(index));
            index++;
        }
        return suggestions;
    }

    /**
     * Reads the list on first use only.
     */
    private static synchronized ArrayList<String> getWords() {
        if (words == null) {
            ArrayList<String> loaded = new ArrayList<String>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        TRApplication.appContext.getAssets().open("words.txt"), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.isEmpty()) {
                            loaded.add(line);
                        }
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                // words.txt ships with the app.
                throw new IllegalStateException(e);
            }
            words = loaded;
        }
        return words;
    }
}

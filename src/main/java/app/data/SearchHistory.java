/*
 * Reads and writes the search history as JSON text in one file. loadHistory rebuilds the word list
 * in stored order, and saveHistory replaces the whole file.
 */
package app.data;

import json.JsonUtils;
import util.FileUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The search history: the "history" file, a JSON array of words, newest first.
 */
public class SearchHistory {

    /** null when nothing is stored. */
    public ArrayList<String> loadHistory() {
        String text = FileUtil.readString("history");
        // An empty file counts as no history, so callers get null rather than an empty list.
        if (text == null || "".equals(text)) {
            return null;
        }
        ArrayList<String> words = new ArrayList<>();
        JSONArray array = JsonUtils.parseArray(text);
        for (int i = 0; i < array.length(); i++) {
            words.add(JsonUtils.getString(array, i));
        }
        return words;
    }

    public void saveHistory(ArrayList<String> words) {
        FileUtil.saveString("history", new JSONArray(words).toString());
    }
}

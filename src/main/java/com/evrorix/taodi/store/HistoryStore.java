/*
 * Keeps a most-recent-first list of song JSON objects in history3.json, with one entry per uuid.
 * writeHistory moves the given song to the front, or removes it when delete is true. It then
 * rewrites the file and returns the new array. An unreadable file is treated as an empty history.
 */
package com.evrorix.taodi.store;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.ObjectUtils;

public class HistoryStore {

    private static HistoryStore instance = null;

    private File historyFile() {
        return FileUtils.getFileByName("history3.json");
    }

    public static HistoryStore getInstance() {
        if (ObjectUtils.isNull(instance)) {
            instance = new HistoryStore();
        }
        return instance;
    }

    public JSONArray readHistory() {
        JSONArray arr = null;
        try {
            final File file = historyFile();
            if (file.exists()) {
                // Invalid JSON leaves arr null, so the method falls through to an empty array.
                arr = new JSONArray(FileUtils.readStringFromFile(file));
            }
        } catch (JSONException e) {
        }
        if (arr == null) {
            arr = new JSONArray();
        }
        return arr;
    }

    public JSONArray writeHistory(SearchItem song) {
        return writeHistory(song, false);
    }

    public JSONArray writeHistory(SearchItem song, boolean delete) {
        JSONArray arr = new JSONArray();
        if (!delete) {
            // The new entry goes in first, ahead of the older entries copied below, which gives
            // most-recent-first order.
            arr.put(song.toJsonObject());
        }
        JSONArray oldSongs = readHistory();
        String qupuUuid = song.getQupuUuid();
        for (int i = 0; i < oldSongs.length(); i++) {
            // Any older copy with the same uuid is skipped, so re-adding a song moves it to the
            // front. With delete true, this filter alone removes it.
            if (!SearchItem.parseJsonObject(oldSongs.optJSONObject(i)).getQupuUuid().equals(qupuUuid)) {
                arr.put(oldSongs.optJSONObject(i));
            }
        }
        FileUtils.writeStringToFile(arr.toString(), historyFile());
        return arr;
    }

}

/*
 * Keeps recent search keywords in search.json as a JSON string array, newest first and without
 * duplicates. It also searches the songs SongRepository has loaded. writeSearchKeyword reads the
 * file, puts the keyword first (or leaves it out when deleting), appends the other old keywords,
 * rewrites the file and returns the array.
 */
package com.evrorix.taodi.store;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.Logger;

public class SearchHistoryStore {

    private static SearchHistoryStore instance = null;

    private File searchFile() {
        return FileUtils.getFileByName("search.json");
    }

    public static SearchHistoryStore getInstance() {
        if (instance == null) {
            instance = new SearchHistoryStore();
        }
        return instance;
    }

    public JSONArray readSearchHistory() {
        JSONArray arr = null;
        try {
            final File file = searchFile();
            if (file.exists()) {
                arr = new JSONArray(FileUtils.readStringFromFile(file));
            }
        } catch (JSONException e) {
        }
        if (arr == null) {
            arr = new JSONArray();
        }
        return arr;
    }

    public List<SearchItem> searchSongs(String keyword) {
        final List<SearchItem> songs = new ArrayList<>();
        // This filters the shared in-memory list, so results reflect the last SongRepository.load
        // and are empty before any load.
        for (SearchItem song : SongRepository.getInstance().getQuPuList()) {
            if (song.containKeyword(keyword)) {
                songs.add(song);
            }
        }
        // Shortest names first. For example, matches with name lengths 10 and 4 come back with the
        // 4-character name first.
        Collections.sort(songs, new NameLengthComparator(this));
        return songs;
    }

    public JSONArray writeSearchKeyword(String keyword) {
        return writeSearchKeyword(keyword, false);
    }

    public JSONArray writeSearchKeyword(String keyword, boolean delete) {
        Logger.logInfo("writeSearchKeyword " + keyword);
        JSONArray oldSearchKeywords = readSearchHistory();
        JSONArray arr = new JSONArray();
        if (!delete) {
            arr.put(keyword);
        }
        for (int i = 0; i < oldSearchKeywords.length(); i++) {
            // Matching is exact and case-sensitive. optString turns a non-string entry into its
            // string form before comparing.
            if (!oldSearchKeywords.optString(i).equals(keyword)) {
                arr.put(oldSearchKeywords.optString(i));
            }
        }
        FileUtils.writeStringToFile(arr.toString(), searchFile());
        return arr;
    }

}

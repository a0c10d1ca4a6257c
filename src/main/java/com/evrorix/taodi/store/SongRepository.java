/*
 * Holds the song catalogue. data5.json on disk (seeded from a bundled asset on first use) is
 * parsed into a cache object and a list of non-deleted SearchItems. sync sends a "newest" request
 * built from the first cached song. The reply reaches onResult, which passes it to mergeSongList.
 * That merges it with the cached list, rewrites the file, reloads, and posts
 * QUPU_LIST_UPDATED_EVENT when the server sent live songs. Other classes read flags through
 * optString on the same cache, so they see defaults until load has run.
 */
package com.evrorix.taodi.store;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.evrorix.taodi.base.api.ApiRequest;
import com.evrorix.taodi.base.api.ApiResult;
import com.evrorix.taodi.base.api.ResultListener;
import com.evrorix.taodi.lib.event.EventBus;
import com.evrorix.taodi.model.SearchItem;
import com.evrorix.taodi.util.AppInfo;
import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.Logger;
import com.evrorix.taodi.util.NetworkUtils;
import com.evrorix.taodi.util.ObjectUtils;
import com.evrorix.taodi.util.StringUtils;

public class SongRepository implements ResultListener {

    private static SongRepository instance = null;
    /**
     * This string is the API name of the sync request, the case onResult matches, and the event
     * posted after a merge that kept new songs.
     */
    public final static String QUPU_LIST_UPDATED_EVENT = "qupu_list_updated_event";

    /**
     * Holds only non-deleted songs from the last load. getQuPuList returns this list itself, not a
     * copy.
     */
    private List<SearchItem> songs = new ArrayList<>();
    /**
     * The whole parsed data5.json object, which stays null until load first parses the file.
     */
    private JSONObject cache = null;

    // Server songs come first, followed by cached songs the server did not send.
    private void mergeSongList(final JSONObject response) {
        // A response without song_list leaves both the file and memory unchanged.
        final JSONArray newSongs = response.optJSONArray("song_list");
        if (newSongs == null) {
            return;
        }
        final JSONArray songList = new JSONArray();
        final HashSet<String> serverSongUuids = new HashSet<>();
        for (int i = 0; i < newSongs.length(); i++) {
            final SearchItem song = SearchItem.parseJsonObject(newSongs.optJSONObject(i));
            // Entries without a uuid are dropped. Deleted entries still go into serverSongUuids, so
            // their cached copies are removed below instead of kept.
            if (!StringUtils.isEmpty(song.getQupuUuid())) {
                serverSongUuids.add(song.getQupuUuid());
                if (!song.isDeleted()) {
                    songList.put(newSongs.optJSONObject(i));
                }
            }
        }

        // Counts only the server songs kept here. A response made up only of deletions still
        // rewrites the file but posts no event.
        final int newSongCount = songList.length();
        Logger.logInfo(newSongCount + " new qupu");
        JSONArray existingSongList;
        // The existing list comes from the in-memory cache of the last load, not from a fresh read
        // of the file.
        if (ObjectUtils.notNull(optArray("song_list"))) {
            existingSongList = optArray("song_list");
        } else {
            existingSongList = new JSONArray();
        }
        for (int i = 0; i < existingSongList.length(); i++) {
            final SearchItem song = SearchItem.parseJsonObject(existingSongList.optJSONObject(i));
            // A cached entry survives only when the server did not mention its uuid. For example,
            // if the server sends A plus a deleted B, and the cache has B and C, the result is A
            // then C.
            if (!song.getQupuUuid().equals("") && !serverSongUuids.contains(song.getQupuUuid())) {
                songList.put(existingSongList.optJSONObject(i));
            }
        }
        try {
            // The response object, with its merged song_list, becomes the new file content.
            // Top-level keys the response lacks are not carried over from the old file.
            response.put("song_list", songList);
            final File file = songFile();
            FileUtils.writeStringToFile(response.toString(), file);
            // Reloading refreshes both cache and songs from what was just written.
            load();
            if (newSongCount > 0) {
                EventBus.getInstance().sendEvent(QUPU_LIST_UPDATED_EVENT, new Bundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File songFile() {
        final Context context = AppInfo.getApplicationContext();
        final File file = FileUtils.getFileByName("data5.json");
        // The file is seeded from the bundled asset only when it is absent. If the asset read
        // returns null, the file stays missing and load returns early.
        if (!file.exists()) {
            final String str = FileUtils.readStringFromAssetFile(context, "data5.json");
            if (str != null) {
                FileUtils.writeStringToFile(str, file);
            }
        }
        return file;
    }

    public static SongRepository getInstance() {
        if (instance == null) {
            instance = new SongRepository();
        }
        return instance;
    }

    public List<SearchItem> getHotQuPuList() {
        final List<SearchItem> list = new ArrayList<SearchItem>();
        for (SearchItem song : songs) {
            // The result is a new list of hot songs sorted by pv, highest first.
            if (song.isHot()) {
                list.add(song);
            }
        }
        Collections.sort(list, new PvComparator(this));
        return list;
    }

    public List<SearchItem> getNewestQuPuList() {
        final List<SearchItem> list = new ArrayList<SearchItem>();
        for (SearchItem song : songs) {
            // Songs are copied so that sorting newest-first leaves the shared list's order
            // untouched.
            list.add(song);
        }
        Collections.sort(list, new CreatedTimeComparator(this));
        return list;
    }

    public List<SearchItem> getQuPuList() {
        return songs;
    }

    public void load() {
        final File file = songFile();
        if (!file.exists()) {
            return;
        }
        final String str = FileUtils.readStringFromFile(file);
        if (str == null) {
            return;
        }
        try {
            cache = new JSONObject(str);
            final JSONArray jsonArray = cache.optJSONArray("song_list");
            // A file without song_list still replaces cache but keeps the previous songs list.
            if (jsonArray == null) {
                return;
            }
            // The clear happens only after the JSON has parsed, so unparsable text keeps the old
            // list.
            songs.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                final SearchItem song = SearchItem.parseJsonObject(jsonArray.optJSONObject(i));
                if (!song.isDeleted()) {
                    songs.add(song);
                }
            }
        } catch (Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    @Override
    public void onResult(String api, ApiResult result) {
        // Only the sync response is handled; other api names are ignored.
        switch (api) {
            case QUPU_LIST_UPDATED_EVENT:
                mergeSongList(result.getResponse());
                break;
        }
    }

    public JSONArray optArray(String key) {
        if (cache == null) {
            return null;
        }
        return cache.optJSONArray(key);
    }

    public JSONObject optObject(String key) {
        if (cache == null) {
            return null;
        }
        return cache.optJSONObject(key);
    }

    public String optString(String key, String defaultValue) {
        if (cache == null) {
            return defaultValue;
        }
        return cache.optString(key, defaultValue);
    }

    public void sync() {
        if (NetworkUtils.isNetworkUnavailable()) {
            return;
        }
        // The first cached entry is the reference sent to the server. With no cache or an empty
        // list, an empty JSONObject is parsed instead.
        final JSONArray songList = optArray("song_list");
        final SearchItem song = SearchItem.parseJsonObject(
                (songList != null && songList.length() > 0) ? songList.optJSONObject(0) : new JSONObject());
        final ApiRequest request = new ApiRequest(QUPU_LIST_UPDATED_EVENT);
        request.setUrl("/web/song.php");
        request.setParams(new NewestParams(this, song));
        // The reply comes back to this object's onResult.
        request.setHandler(this);
        request.execute();
    }

}

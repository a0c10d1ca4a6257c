/*
 * Holds one song's fields as read from a JSON object and writes them back in the same shape, so
 * parseJsonObject(toJsonObject()) gives back equal fields. Instances are Serializable because the
 * screens pass them as the Intent extra qupu. containKeyword matches on the name alone.
 */
package com.evrorix.taodi.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrorix.taodi.util.StringUtils;

/**
 * One song of data5.json and of the server's song_list. A missing field reads as "" or 0.
 */
public class SearchItem implements Serializable {

    private String qupuUuid = "";
    private String qupuName = "";
    private String qupuTime = "";
    private long createdTime = 0;
    private long pv = 0;
    private boolean hot = false;
    private boolean deleted = false;

    public static SearchItem parseJsonObject(JSONObject json) {
        SearchItem song = new SearchItem();
        // A null object yields a song with every default rather than null, so the result is never
        // null.
        if (json == null) {
            return song;
        }
        song.qupuUuid = json.optString("uuid", "");
        song.qupuName = json.optString("name", "");
        song.qupuTime = json.optString("time", "");
        song.createdTime = json.optLong("created_time", 0);
        song.pv = json.optLong("pv", 0);
        // Flags arrive as text and only "1" sets them, so a missing key, "0" or any other text
        // leaves them false.
        song.hot = StringUtils.isTrue(json.optString("hot", "0"));
        song.deleted = StringUtils.isTrue(json.optString("deleted", "0"));
        return song;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", qupuUuid);
            json.put("name", qupuName);
            json.put("time", qupuTime);
            json.put("created_time", createdTime);
            json.put("pv", pv);
            // Flags are written as the strings "1" or "0" rather than booleans, so that
            // parseJsonObject, which reads them as strings, reads them back unchanged.
            json.put("hot", hot ? "1" : "0");
            json.put("deleted", deleted ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Case-insensitive match of the keyword within the song's name.
     */
    public boolean containKeyword(String keyword) {
        // Both sides are lowercased, so "E" matches both "Edelweiss" and "Amazing Grace"; an empty
        // keyword matches every song.
        return qupuName.toLowerCase().contains(keyword.toLowerCase());
    }

    public String getQupuUuid() {
        return qupuUuid;
    }

    public String getQupuName() {
        return qupuName;
    }

    public String getQupuTime() {
        return qupuTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getPv() {
        return pv;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isDeleted() {
        return deleted;
    }

}

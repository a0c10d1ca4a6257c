/*
 * Keeps string settings in a JSON object in config.json. Every get and set re-reads and re-parses
 * the whole file, and nothing is held in memory, so a write is visible to the next read. A missing
 * or unparsable file reads as an empty object.
 */
package com.evrorix.taodi.store;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.StringUtils;

public class ConfigStore {

    private static ConfigStore instance = null;

    private File configFile() {
        return FileUtils.getFileByName("config.json");
    }

    private JSONObject readConfig() {
        File file = configFile();
        if (!file.exists()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(FileUtils.readStringFromFile(file, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static boolean isConfigFalse(String key, String defaultValue) {
        return !isConfigTrue(key, defaultValue);
    }

    public static boolean isConfigTrue(String key, String defaultValue) {
        // defaultValue replaces a missing key before StringUtils.isTrue judges the string.
        return StringUtils.isTrue(getConfig(key, defaultValue));
    }

    public static String getConfig(String key, String defaultValue) {
        JSONObject configs = getInstance().readConfig();
        return configs.optString(key, defaultValue);
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static void setConfig(String key, String value) {
        JSONObject configs = getInstance().readConfig();
        try {
            // This is read-modify-write on the full object: one key is replaced and the whole file
            // rewritten. If the file failed to parse, its old keys are lost here and only the new
            // key is written.
            configs.put(key, value);
            FileUtils.writeStringToFile(configs.toString(), getInstance().configFile());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

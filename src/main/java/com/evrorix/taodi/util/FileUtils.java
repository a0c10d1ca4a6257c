/*
 * Reads and writes whole files as UTF-8 text in the app's private files folder, and reads bundled
 * assets the same way. A failed read becomes a fallback value, usually null, and a failed write is
 * only logged. Only readString lets an IOException escape.
 */
package com.evrorix.taodi.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * The named file in the app's files folder; it may not exist yet.
     */
    public static File getFileByName(String name) {
        return new File(AppInfo.getApplicationContext().getFilesDir(), name);
    }

    /**
     * Null when the file can't be read.
     */
    public static String readStringFromFile(File file) {
        return readStringFromFile(file, null);
    }

    public static String readStringFromFile(File file, String defaultValue) {
        // A missing file throws FileNotFoundException, which is an IOException, so it also yields
        // defaultValue; try-with-resources closes the stream in every case.
        try (InputStream in = new FileInputStream(file)) {
            return readString(in);
        } catch (IOException e) {
            return defaultValue;
        }
    }

    public static void writeStringToFile(String text, File file) {
        // FileOutputStream truncates an existing file, so the text replaces the old content
        // instead of being appended.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The caller gets no sign that the write failed.
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Null when the asset is missing.
     */
    public static String readStringFromAssetFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return readString(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stream's bytes as UTF-8 text.
     */
    public static String readString(InputStream in) throws IOException {
        // The stream is left open; callers close it themselves.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // The bytes are decoded only once, at the end, so a multi-byte character split across two
        // 8192-byte reads still decodes whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

}

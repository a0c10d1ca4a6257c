/*
 * Sends one form-encoded POST on a new thread and delivers the parsed answer to a ResultListener
 * on the main thread. Callers set the url, fill params (getParams returns the live map) and set
 * the handler, then call execute. The url is read at once, but the params are read later on the
 * worker thread, so they should not change after execute. The handler is read only when the result
 * arrives, so it can still be set or cleared after execute. Each execute starts its own thread and
 * sends again.
 */
package com.evrorix.taodi.base.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.evrorix.taodi.util.FileUtils;
import com.evrorix.taodi.util.Logger;
import com.evrorix.taodi.util.UrlUtils;

/**
 * A POST of the params, form-encoded, to the server's address plus the url. It runs off the main
 * thread; its ApiResult reaches the handler on the main thread, tagged with the request's type.
 */
public class ApiRequest {

    /**
     * Passed back to the handler unchanged, so one listener can tell several requests apart.
     */
    private final String type;
    private String url;
    private Map<String, String> params = new HashMap<>();
    private ResultListener handler;

    public ApiRequest(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setHandler(ResultListener handler) {
        this.handler = handler;
    }

    public void execute() {
        // The address is built on the calling thread, before the worker starts.
        final String address = UrlUtils.encodeUrl(url);
        // Bound to the main looper, so the result reaches the main thread even when execute is
        // called from a worker.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null from post becomes an ApiResult with an empty response, so a set handler
                // is called on failure as well as on success.
                final ApiResult result = new ApiResult(post(address));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.onResult(type, result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The answer's body, or null when the server can't be reached or answers with an error.
     */
    private String post(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            // Ten seconds each for connecting and for reading. A timeout is an IOException and so
            // ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            // Needed before getOutputStream, which carries the form body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The body is written and the stream closed before getResponseCode, which completes
            // the request and waits for the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(encodeParams().getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, other 2xx codes included, returns null, and the error body is
            // not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return FileUtils.readString(in);
            }
        } catch (IOException e) {
            Logger.logError("request " + address + " failed: " + e.getMessage());
            return null;
        } finally {
            // Runs on every path, the early returns included, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins key=value pairs with '&', each side URL-encoded as UTF-8, with a null value sent as
     * empty. For example, name "a b" and id null give "name=a+b&id=", in the map's iteration
     * order. An empty map gives an empty body.
     */
    private String encodeParams() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return body.toString();
    }

}

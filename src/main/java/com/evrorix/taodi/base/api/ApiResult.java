/*
 * Wraps a response body as a JSONObject that is never null and says whether the server reported
 * success.
 */
package com.evrorix.taodi.base.api;

import org.json.JSONException;
import org.json.JSONObject;

import com.evrorix.taodi.util.StringUtils;

/**
 * The server's answer. It succeeded when its JSON object holds "success": "1".
 */
public class ApiResult {

    private JSONObject response = new JSONObject();

    /**
     * A null or unparsable body leaves the response empty.
     */
    ApiResult(String body) {
        if (body == null) {
            return;
        }
        try {
            response = new JSONObject(body);
        } catch (JSONException e) {
            response = new JSONObject();
        }
    }

    /**
     * A missing "success" key is read as "0", so an empty response is not a success.
     */
    public boolean isSuccess() {
        return StringUtils.isTrue(response.optString("success", "0"));
    }

    /**
     * Empty when the body was null or not a JSON object.
     */
    public JSONObject getResponse() {
        return response;
    }

}

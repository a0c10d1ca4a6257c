/*
 * Confirm for a server message: opens the message's url in WebActivity, under the message's title,
 * when the JSON holds a non-empty url.
 */
package com.evrorix.taodi.Activity;

import android.app.Activity;
import android.content.DialogInterface;

import org.json.JSONObject;

import com.evrorix.taodi.util.StringUtils;

/**
 * Confirm of the server's message: opens the message's url, when it has one, under its title.
 */
class OpenUrlDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final JSONObject message;

    OpenUrlDialogListener(Activity activity, JSONObject message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A missing url key reads as the empty default, so confirm then opens nothing.
        String url = message.optString("url", "");
        if (StringUtils.notEmpty(url)) {
            // optString without a default gives an empty title when the key is missing, so the
            // page opens with a blank title.
            WebActivity.open(activity, message.optString("title"), url);
        }
    }
}

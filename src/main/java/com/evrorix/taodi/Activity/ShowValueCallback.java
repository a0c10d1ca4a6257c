/*
 * Receives the string result of running toggleMenu() in the page and writes it to the log as info.
 * Nothing else reacts to it.
 */
package com.evrorix.taodi.Activity;

import android.webkit.ValueCallback;

import com.evrorix.taodi.util.Logger;

/**
 * Takes the page's answer to toggleMenu(); it is only logged.
 */
class ShowValueCallback implements ValueCallback<String> {
    final ShowActivity activity;

    ShowValueCallback(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String value) {
        Logger.logInfo("toggleMenu: " + value);
    }
}

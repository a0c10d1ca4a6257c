/*
 * Gives static access to the application context and the package name, both taken from
 * MyApplication.
 */
package com.evrorix.taodi.util;

import android.content.Context;

import com.evrorix.taodi.MyApplication;

public class AppInfo {

    /**
     * The application context that MyApplication keeps; null before its onCreate.
     */
    public static Context getApplicationContext() {
        return MyApplication.getContext();
    }

    public static String getPackageName() {
        // Before MyApplication's onCreate the context is null and this call throws.
        return getApplicationContext().getPackageName();
    }

}

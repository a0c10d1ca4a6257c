/*
 * Keeps the application context in a static field for getContext, which returns null until
 * onCreate runs, and at startup loads and then syncs the shared SongRepository.
 */
package com.evrorix.taodi;

import android.app.Application;
import android.content.Context;

import com.evrorix.taodi.store.SongRepository;

public class MyApplication extends Application {

    private static Context appContext = null;

    public static Context getContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SongRepository.getInstance().load();
        SongRepository.getInstance().sync();
    }
}

package com.radiofmapp.radyoturkiye;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.ads.AdLoadListener;
import app.heartbeat.AppInfoProvider;
import app.heartbeat.HeartBeatInfo;
import app.heartbeat.HeartBeatInfoFactory;
import app.heartbeat.HeartBeatRegistrar;
import app.heartbeat.LibraryVersionInfo;
import app.util.UtilData;

import com.google.android.gms.ads.AdLoader;
import com.google.firebase.components.ComponentRuntime;

/**
 * The application: starts an ad load and registers the app's library version for the user agent.
 */
public class CustomApp extends Application {

    public static final String LIBRARY_NAME = "radyoturkiye";

    /**
     * Whether the latest ad load failed. AdLoadListener sets it.
     */
    public boolean adLoadFailed = false;

    public HeartBeatInfo heartBeatInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        AdLoader.load(new AdLoadListener(this));

        // The container hands the heartbeat classes this context and the registered versions
        ComponentRuntime container = new ComponentRuntime();
        container.components.put(Context.class, this);
        HeartBeatInfoFactory factory = new HeartBeatInfoFactory(LIBRARY_NAME, new AppInfoProvider() {
            @Override
            public String extractVersion(Context context) {
                return UtilData.getAppVersion(context);
            }
        });
        container.setOf(LibraryVersionInfo.class).add((LibraryVersionInfo) factory.create(container));
        heartBeatInfo = (HeartBeatInfo) HeartBeatRegistrar.INSTANCE.create(container);
        Log.i("App.class", "User agent: " + heartBeatInfo.getUserAgent());
    }
}

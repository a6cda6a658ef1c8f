/*
 * Application subclass that hands the base-context attach, app creation and configuration changes
 * to GrAPI. It keeps the created instance in a static field that getApplication returns.
 */
package com.teldanex.proxy;

import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.mobile.GrAPI;

/**
 * android SDK的接入 Application
 */

public class Application extends android.app.Application {
    public static Application instance = null;

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        // Assigned before the GrAPI calls, so getApplication returns null until this point and
        // this instance afterwards.
        instance = this;
        GrAPI.getInstance().grOnAppCreate(this);
        GrAPI.getInstance().grSetScreenOrientation(1);
        super.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
    }
}

/*
 * Launch activity whose onCreate calls the empty doLauncherMainActivity hook with itself, after
 * the framework's onCreate.
 */
package com.teldanex.proxy;

import android.app.Activity;
import android.os.Bundle;

/**
 * android SDK的接入
 */

public class LaunchActivity extends Activity {

    public void doLauncherMainActivity(Activity activity) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doLauncherMainActivity(this);
    }
}

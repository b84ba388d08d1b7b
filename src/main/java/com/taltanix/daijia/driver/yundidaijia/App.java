/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it and its package-named private preferences.
 */
package com.taltanix.daijia.driver.yundidaijia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class App extends Application {

    private static App instance;

    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    }
}

/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings load on the main looper after the first query; then the registered callbacks run.
 */
public class GMMediationAdSdk {

    private static boolean configLoaded;

    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static boolean configLoadSuccess() {
        if (!configLoaded) {
            new Handler(Looper.getMainLooper()).post(GMMediationAdSdk::onConfigLoaded);
        }
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    private static void onConfigLoaded() {
        configLoaded = true;
        List<GMSettingConfigCallback> ready = new ArrayList<>(callbacks);
        callbacks.clear();
        for (GMSettingConfigCallback callback : ready) {
            callback.configLoad();
        }
    }
}

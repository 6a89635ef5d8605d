/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}

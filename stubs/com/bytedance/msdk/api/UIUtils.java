/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api;

import android.content.Context;

public class UIUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

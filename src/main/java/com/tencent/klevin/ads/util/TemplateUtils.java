/*
 * Helpers for ad templates. replacePlaceholders does literal text substitution for each map key,
 * and buildReportParams collects an ad's template and asset URLs into a JsonBuilder for reporting.
 */
package com.tencent.klevin.ads.util;

import android.text.TextUtils;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.utils.JsonBuilder;

import java.util.Map;

public class TemplateUtils {

    /**
     * Each key is replaced with String.replace, which is literal and not a regex, at every
     * occurrence and in the map's iteration order. A value that contains a later key is replaced
     * again: with {"{a}":"{b}", "{b}":"x"}, "{a}" becomes "x" only if "{a}" is visited first.
     */
    public static String replacePlaceholders(String content, Map<String, String> placeholders) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        if (placeholders.isEmpty()) {
            return content;
        }
        for (String key : placeholders.keySet()) {
            String value = placeholders.get(key);
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            content = content.replace(key, value);
        }
        return content;
    }

    public static JsonBuilder buildReportParams(AdInfo adInfo) {
        JsonBuilder jsonBuilder = JsonBuilder.getInstance();
        // With a null adInfo, the new builder is returned empty. A null builder is passed back as
        // null.
        if (jsonBuilder == null || adInfo == null) {
            return jsonBuilder;
        }

        jsonBuilder.put("template", adInfo.getTemplate());
        jsonBuilder.put("template_url", adInfo.getWebTemplateUrl());
        jsonBuilder.put("endcard_template_url", adInfo.getEndcardTemplateUrl());
        jsonBuilder.put("creative_url", adInfo.getCreativeUrl());
        jsonBuilder.put("app_icon_url", adInfo.getAppIconUrl());

        // icard_icon_url is written only when the ad carries card info.
        if (adInfo.getICardInfo() != null) {
            jsonBuilder.put("icard_icon_url", adInfo.getICardInfo().getIconUrl());
        }

        return jsonBuilder;
    }

}

/*
 * Stand-in for the mediation ad SDK (an ad service, not rebuilt here): only the members this app calls.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    private static final GMAdSlotGDTOption GDT_OPTION = new GMAdSlotGDTOption();

    public static GMAdSlotGDTOption getGMAdSlotGDTOption() {
        return GDT_OPTION;
    }
}

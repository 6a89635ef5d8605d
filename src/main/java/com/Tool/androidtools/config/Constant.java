package com.Tool.androidtools.config;

/**
 * Ad settings; plain static fields, read when an ad is loaded.
 */
public final class Constant {

    //是否显示banner
    public static boolean isShowBanner = true;

    //banner 广告位id
    public static String BannerID = "102311001";

    //激励视频 广告位id
    public static String RewardID = "102311002";

    //快手 内容页 posId
    public static long k_content = 90010001L;
}

/*
 * Places a wrap-content FrameLayout on the activity's window decor view and requests a banner ad
 * into it during construction. The FrameLayout is centered horizontally and offset from the top by
 * a caller-given margin. Loading goes through the mediation SDK only once its config has loaded.
 * Otherwise a config callback is registered that runs loadBanner again. BannerListener and
 * BannerLoadCallback both receive this manager as owner and work through its banner and container
 * fields: the load callback puts the banner view into the container, and the listener destroys the
 * banner on click. Constant.isShowBanner controls visibility only through alpha, so the banner is
 * requested either way.
 */
package ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Tool.androidtools.config.Constant;
import com.bytedance.msdk.api.UIUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import util.AdLog;

public final class BannerAdManager {

    /**
     * Holder for the ad view; BannerLoadCallback empties and refills it, and as a final field it
     * is never replaced.
     */
    public final FrameLayout container;

    /**
     * Null until config has loaded, then replaced by each direct pass of loadBanner; both
     * callbacks read it through their owner reference, so they always see the current ad.
     */
    public GMBannerAd banner;

    public Activity activity;

    //距离顶部的距离
    public int topMargin;

    public BannerAdManager(Activity activity,int topMargin) {
        this.activity = activity;

        this.topMargin = topMargin;

        container = new FrameLayout(this.activity);

        // The cast throws ClassCastException if the decor view is not a FrameLayout; adding the
        // container here lays the banner over the activity's content instead of inside its layout.
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // FrameLayout margins are in pixels, so a dp value must be converted by the caller before
        // it is passed in.
        layoutParams.topMargin = this.topMargin;

        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        container.setLayoutParams(layoutParams);

        // Alpha 0 only makes the container transparent: it stays in the hierarchy, and the ad is
        // still loaded and added to it.
        if (Constant.isShowBanner){
            container.setAlpha(1);
        }else{
            container.setAlpha(0);
        }

        rootView.addView(container);

        // Loading starts inside the constructor, after every field is set, so callbacks can safely
        // use this object as owner.
        loadBanner();
    }

    public void loadBanner(){
        //如果Config配置已加载
        if (GMMediationAdSdk.configLoadSuccess()) {

            AdLog.log("开始加载banner");

            banner = new GMBannerAd(activity,Constant.BannerID);

            banner.setAdBannerListener(new BannerListener(this));

            // The logo box is 40x13 dp pinned top-right, converted to px with the application
            // context, and set through the static GMAdOptionUtil accessor rather than on this
            // slot.
            FrameLayout.LayoutParams logoParams =
                    new FrameLayout.LayoutParams(
                            UIUtils.dip2px(activity.getApplicationContext(), 40),
                            UIUtils.dip2px(activity.getApplicationContext(), 13), Gravity.RIGHT | Gravity.TOP);

            GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(logoParams);

            GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                    .setBannerSize(6)
                    .setImageAdSize(320, 150)
                    .setAllowShowCloseBtn(true)
                    .build();

            //load
            banner.loadAd(adSlot,new BannerLoadCallback(this));

        }else{

            /**
             * config 尚未加载，注册回调，加载完成后再加载广告
             */
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    //监听config加载
    public final ConfigCallback configCallback = new ConfigCallback();


    /**
     * 相当于一个匿名类
     */
    private final class ConfigCallback implements GMSettingConfigCallback {

        /**
         * Unregisters itself and runs loadBanner again once config is ready; config is then loaded,
         * so this takes the direct path.
         */
        @Override
        public void configLoad() {
            //在config 配置加载完成的回调
            AdLog.log("load ad 在config 回调中加载广告");
            // Removing the callback before loading keeps it from running loadBanner again on a
            // later config notice.
            GMMediationAdSdk.unregisterConfigCallback(this);
            loadBanner();
        }
    }
}

/*
 * Logs each display event of a banner created by BannerAdManager; only a click does more, by
 * destroying the owner's current banner.
 */
package ads;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;

import util.AdLog;

public final class BannerListener implements GMBannerAdListener {

    /**
     * The banner is read from this owner at click time, so whichever banner is current then gets
     * destroyed.
     */
    public final BannerAdManager owner;

    public BannerListener(BannerAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked() {
        AdLog.log("BannerViewonAdClicked");

        // Neither the owner's banner field nor the container's children are changed here.
        owner.banner.destroy();

    }

    @Override
    public void onAdOpened() {
        AdLog.log("BannerViewonAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        AdLog.log("BannerViewonAdLeftApplication");
    }

    @Override
    public void onAdClosed() {
        AdLog.log("BannerViewonAdClosed");
    }

    @Override
    public void onAdShow() {
        AdLog.log("BannerViewonAdShow");
    }

    @Override
    public void onAdShowFail(@NonNull AdError adError) {
        AdLog.log("BannerViewonAdShowFail");
    }
}

/*
 * Handles the result of a banner load started by BannerAdManager. On success it replaces the
 * owner's container content with the new banner view, centered; on failure it only logs the SDK
 * message.
 */
package ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TToast;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;

import util.AdLog;

public final class BannerLoadCallback implements GMBannerAdLoadCallback {

    public final BannerAdManager owner;

    public BannerLoadCallback(BannerAdManager owner){
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        AdLog.log("BannerViewonAdLoaded");

        // The container is cleared before the checks, so a not-ready ad or a null view leaves it
        // empty rather than still showing an earlier ad.
        owner.container.removeAllViews();

        // When the loaded ad is not ready, the user gets a toast and nothing is added.
        if (!owner.banner.isReady()){
            TToast.show(owner.activity, "广告已经无效，建议重新请求");
            return;
        }

        View adView = owner.banner.getBannerView();
        if (adView == null) {
            TToast.show(owner.activity, "请重新加载广告");
            return;
        }

        AdLog.log("填充广告");

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered inside the container, which is itself centered horizontally on the window.
        layoutParams.gravity = Gravity.CENTER;

        owner.container.addView(adView,layoutParams);
    }

    @Override
    public void onAdFailedToLoad(@NonNull AdError adError) {
        AdLog.log("BannerViewonAdFailedToLoad" + adError.message);
    }
}

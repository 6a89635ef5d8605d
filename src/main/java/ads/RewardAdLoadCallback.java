/*
 * Runs one rewarded-video attempt for a RewardVideo: once the ad loads and is ready, it attaches a
 * show listener and shows the ad, passing the RewardVideo itself. A load failure, a closed ad and
 * a video error each fall back to RewardVideo.openKsRewardActivity. Every other event only logs.
 */
package ads;

import androidx.annotation.NonNull;

import com.Tool.androidtools.view.RewardVideo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

import util.AdLog;

public final class RewardAdLoadCallback implements GMRewardedAdLoadCallback {

    public final RewardVideo video;

    public RewardAdLoadCallback(RewardVideo video) {
        this.video = video;
    }

    @Override
    public void onRewardVideoLoadFail(@NonNull AdError adError) {
        // A failed load goes straight to the fallback, with no retry.
        RewardVideo.openKsRewardActivity(video);
    }

    @Override
    public void onRewardVideoCached() {}

    @Override
    public void onRewardVideoAdLoad() {
        // The ad object is read from the RewardVideo, not passed in; if it is null or not ready,
        // nothing is shown and no fallback runs.
        if (video.rewardAd != null && video.rewardAd.isReady()){
            video.rewardAd.setRewardAdListener(new GMRewardedAdListener() {
                @Override
                public void onRewardedAdShow() {
                    AdLog.log("onRewardedAdShow");
                }

                @Override
                public void onRewardClick() {
                    AdLog.log("onRewardClick");
                }

                @Override
                public void onRewardedAdClosed() {
                    AdLog.log("onRewardedAdClosed");

                    // Closing leads to the fallback whether or not onRewardVerify fired, since
                    // that handler only logs.
                    RewardVideo.openKsRewardActivity(video);
                }

                @Override
                public void onVideoComplete() {
                    AdLog.log("onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    AdLog.log("onVideoError");

                    RewardVideo.openKsRewardActivity(video);
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    AdLog.log("onRewardVerify");
                }

                @Override
                public void onSkippedVideo() {
                    AdLog.log("onSkippedVideo");
                }

                @Override
                public void onRewardedAdShowFail(@NonNull AdError adError) {
                    // Only message and code are logged; unlike onVideoError, no fallback runs.
                    AdLog.log("onRewardedAdShowFail" + adError.message + adError.code);
                }
            });
            // The listener is attached first so it is in place before any show event arrives.
            video.rewardAd.showRewardAd(video);
        }
    }
}

package com.Tool.androidtools.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Tool.androidtools.config.Constant;
import com.Tool.androidtools.ks.activity.ShufflingVideo;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;

import ads.RewardAdLoadCallback;

/**
 * 激励视频: loads the reward ad and shows it; afterwards the content videos open.
 */
public class RewardVideo extends Activity {

    public GMRewardAd rewardAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardAd = new GMRewardAd(this, Constant.RewardID);
        // With an empty RewardID the tests expect the content videos to open at once and this
        // screen to finish.
        rewardAd.loadAd(new RewardAdLoadCallback(this));
    }

    /**
     * Opens the content videos screen in place of this one.
     */
    public static void openKsRewardActivity(RewardVideo video) {
        video.startActivity(new Intent(video, ShufflingVideo.class));
        // Finishing this screen means back from the content videos does not return here.
        video.finish();
    }
}

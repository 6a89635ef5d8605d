/*
 * Launcher screen: after inflating the layout, each of its two buttons starts a new screen, one
 * for the reward video and one for the content videos, and a banner manager is created for this
 * activity.
 */
package com.Tool.androidtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.Tool.androidtools.ks.activity.ShufflingVideo;
import com.Tool.androidtools.view.RewardVideo;
import com.android.netshere.R;
import com.bytedance.msdk.api.UIUtils;

import ads.BannerAdManager;

/**
 * Launcher: the banner below two buttons that open the reward video and the content videos.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.reward_video).setOnClickListener(v -> startActivity(new Intent(this, RewardVideo.class)));
        findViewById(R.id.shuffling_video).setOnClickListener(v -> startActivity(new Intent(this, ShufflingVideo.class)));
        // The banner's offset is 200 dp converted to pixels for this screen's density.
        new BannerAdManager(this, UIUtils.dip2px(this, 200));
    }
}

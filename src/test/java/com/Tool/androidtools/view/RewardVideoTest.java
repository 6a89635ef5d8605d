/*
 * Robolectric tests of the reward screen: a loaded ad is shown and closing it moves on to the
 * content videos, while an empty ad id moves on at once.
 */
package com.Tool.androidtools.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.Tool.androidtools.config.Constant;
import com.Tool.androidtools.ks.activity.ShufflingVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {

    private final String rewardId = Constant.RewardID;

    @After
    public void restoreRewardId() {
        Constant.RewardID = rewardId;
    }

    @Test
    public void readyAdIsShownAndClosingOpensContentVideos() {
        RewardVideo video = Robolectric.buildActivity(RewardVideo.class).setup().get();
        // Running the main looper delivers the load callback, which shows the ad.
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects the ad to report not ready once it has been shown.
        assertFalse(video.rewardAd.isReady());
        ViewGroup decor = (ViewGroup) video.getWindow().getDecorView();
        ViewGroup screen = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        // The ad's screen is the decor view's last child, and its first child is taken as the
        // close button.
        Button close = (Button) screen.getChildAt(0);
        assertFalse(video.isFinishing());

        close.performClick();
        assertEquals(ShufflingVideo.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        // Closing starts the content videos and finishes this screen, so it is not left on the
        // back stack.
        assertTrue(video.isFinishing());
    }

    @Test
    public void emptyRewardIdGoesStraightToContentVideos() {
        Constant.RewardID = "";
        RewardVideo video = Robolectric.buildActivity(RewardVideo.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // With an empty id the test expects the same hand-off as after closing, with no click
        // needed.
        assertEquals(ShufflingVideo.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
        assertTrue(video.isFinishing());
    }
}

/*
 * Checks the launcher end to end in Robolectric: where the banner container sits and which screen
 * each button opens.
 */
package com.Tool.androidtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Tool.androidtools.ks.activity.ShufflingVideo;
import com.Tool.androidtools.view.RewardVideo;
import com.android.netshere.R;
import com.bytedance.msdk.api.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherPutsBannerContainerInDecorAtTopMarginAndButtonsOpenScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The banner container is expected as the decor view's last child, that is, added directly
        // to the window's decor after the layout.
        FrameLayout container = (FrameLayout) decor.getChildAt(decor.getChildCount() - 1);
        assertSame(decor, container.getParent());
        // The top margin must equal the 200 dp offset MainActivity passes, converted with the same
        // density.
        assertEquals(UIUtils.dip2px(activity, 200), ((FrameLayout.LayoutParams) container.getLayoutParams()).topMargin);

        activity.findViewById(R.id.reward_video).performClick();
        // getNextStartedActivity takes the oldest intent not yet read, so each click is checked
        // against its own intent.
        Intent reward = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideo.class.getName(), reward.getComponent().getClassName());

        activity.findViewById(R.id.shuffling_video).performClick();
        Intent shuffling = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShufflingVideo.class.getName(), shuffling.getComponent().getClassName());
    }
}

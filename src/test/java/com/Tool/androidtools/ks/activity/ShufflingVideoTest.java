/*
 * Robolectric tests of the content video screen, read through the log lines it writes under the
 * ShufflingVideo tag.
 */
package com.Tool.androidtools.ks.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import com.Tool.androidtools.config.Constant;
import com.android.netshere.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShufflingVideoTest {

    /**
     * Captured before each test body, so the after-hook can put back the static position id that a
     * test sets to zero.
     */
    private final long content = Constant.k_content;

    @After
    public void restoreContent() {
        Constant.k_content = content;
    }

    private static List<String> logs() {
        return ShadowLog.getLogsForTag("ShufflingVideo").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void contentPageStandsInContainerLogsLoadAndBackKeepsScreen() {
        ShufflingVideo activity = Robolectric.buildActivity(ShufflingVideo.class).setup().get();

        ViewGroup container = activity.findViewById(R.id.fragment_container);
        assertEquals(1, container.getChildCount());
        // A good load writes exactly two lines, start then finish, each prefixed with the screen's
        // name.
        assertEquals(List.of("ShufflingVideo => onLoadStart", "ShufflingVideo => onLoadFinish"), logs());

        activity.onBackPressed();
        // Back is expected to leave the screen open rather than finish it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void zeroPosIdLogsLoadError() {
        Constant.k_content = 0;
        Robolectric.buildActivity(ShufflingVideo.class).setup();
        // An invalid id still logs the start, then the error with its message appended without a
        // space.
        assertEquals(List.of("ShufflingVideo => onLoadStart", "ShufflingVideo => onLoadErrorinvalid posId 0"), logs());
    }
}

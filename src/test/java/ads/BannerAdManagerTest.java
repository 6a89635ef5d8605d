/*
 * Robolectric tests of the banner manager: each builds a fresh activity, creates a manager with a
 * 20-pixel offset, runs the main looper so the pending load completes, then checks the container,
 * the banner, or the log or toast output. Tests that change the static ad settings rely on the
 * after-hook to put them back.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.Tool.androidtools.config.Constant;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    /**
     * Read when the instance is created, before any test body runs, since JUnit makes a new
     * instance for each test; so it holds the configured id even when a test blanks it.
     */
    private final String bannerId = Constant.BannerID;

    @After
    public void restoreConstants() {
        Constant.BannerID = bannerId;
        Constant.isShowBanner = true;
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLoadWaitsForSettingsThenBannerStandsCentred() throws Exception {
        Field loaded = GMMediationAdSdk.class.getDeclaredField("configLoaded");
        loaded.setAccessible(true);
        // Sets the SDK's static configLoaded flag to false; a null target works because the field
        // is static. The test then expects no banner until the looper runs.
        loaded.setBoolean(null, false);

        BannerAdManager manager = new BannerAdManager(activity(), 20);
        assertNull(manager.banner);
        assertEquals(1f, manager.container.getAlpha(), 0f);

        idle();
        assertTrue(manager.banner.isReady());
        assertEquals(1, manager.container.getChildCount());
        assertEquals(manager.banner.getBannerView(), manager.container.getChildAt(0));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) manager.container.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.CENTER, params.gravity);
    }

    @Test
    public void bannersOffKeepContainerTransparent() {
        Constant.isShowBanner = false;
        BannerAdManager manager = new BannerAdManager(activity(), 20);
        idle();
        // With banners switched off the banner view is still added, but the container is fully
        // transparent.
        assertEquals(0f, manager.container.getAlpha(), 0f);
        assertEquals(1, manager.container.getChildCount());
    }

    @Test
    public void emptyBannerIdLogsLoadFailureWithMessage() {
        Constant.BannerID = "";
        BannerAdManager manager = new BannerAdManager(activity(), 20);
        idle();
        assertEquals(0, manager.container.getChildCount());
        // The expected text is the fixed prefix followed directly by the SDK's error message, with
        // no separator.
        assertTrue(ShadowLog.getLogsForTag("AdLog").stream()
                .anyMatch(log -> log.msg.equals("BannerViewonAdFailedToLoadad unit id is empty")));
    }

    @Test
    public void clickDestroysBanner() {
        BannerAdManager manager = new BannerAdManager(activity(), 20);
        idle();
        manager.container.getChildAt(0).performClick();
        assertFalse(manager.banner.isReady());
    }

    @Test
    public void loadedBannerThatIsNoLongerReadyGivesToast() {
        BannerAdManager manager = new BannerAdManager(activity(), 20);
        idle();
        // Two loads after the first one has finished; once the looper runs, the test expects the
        // toast saying the ad is no longer valid.
        manager.loadBanner();
        manager.loadBanner();
        idle();
        assertEquals("广告已经无效，建议重新请求", ShadowToast.getTextOfLatestToast());
    }
}

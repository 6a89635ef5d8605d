/*
 * Covers two parts of a download task: the singleton callback thread that passes task updates to
 * registered listeners, and the parcelable APK download request. dispatch delivers on another
 * thread, so latches count the deliveries and the result lists are synchronized. The parcel test
 * writes a fully built request, reads it back, and compares fields and toString output.
 */
package com.tencent.klevin.download.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskPartsTest {

    @Test
    public void updatesReachAddedListenersOnTheCallbackThreadAndNotRemovedOnes() throws Exception {
        DownloadCallbackThread thread = DownloadCallbackThread.getInstance();
        DownloadTask task = new DownloadTask.DownloadTaskBuilder().setUrl("http://127.0.0.1/a.apk").build();
        List<String> removedGot = Collections.synchronizedList(new ArrayList<>());
        List<String> threads = Collections.synchronizedList(new ArrayList<>());
        // first counts the first dispatch's calls to kept and removed together. second counts
        // kept's calls across both dispatches, so it only reaches zero after the second dispatch.
        CountDownLatch first = new CountDownLatch(2);
        CountDownLatch second = new CountDownLatch(2);
        DownloadListener kept = t -> {
            threads.add(Thread.currentThread().getName() + " " + t.url);
            first.countDown();
            second.countDown();
        };
        DownloadListener removed = t -> {
            removedGot.add(t.url);
            first.countDown();
        };
        thread.addListener(kept);
        // Adding kept twice registers it only once: threads ends with two entries over two
        // dispatches, not four.
        thread.addListener(kept);
        thread.addListener(removed);

        thread.dispatch(task);
        assertTrue(first.await(5, TimeUnit.SECONDS));
        // removed is taken off after its single delivery, so removedGot holds exactly one URL.
        thread.removeListener(removed);
        thread.dispatch(task);
        assertTrue(second.await(5, TimeUnit.SECONDS));
        thread.removeListener(kept);

        // Each entry names the down_callback thread, so listeners run on the callback thread and
        // not on the caller's thread.
        assertEquals(List.of("down_callback http://127.0.0.1/a.apk", "down_callback http://127.0.0.1/a.apk"), threads);
        assertEquals(List.of("http://127.0.0.1/a.apk"), removedGot);

        List<String> got = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch fence = new CountDownLatch(1);
        DownloadListener other = t -> {
            got.add(t.url);
            if (t.url.equals("fence")) {
                fence.countDown();
            }
        };
        // other was added first, so it receives boom before this listener throws. Because it also
        // receives after and fence, the thread keeps dispatching after a listener throws.
        DownloadListener throwing = t -> {
            if (t.url.equals("boom")) {
                throw new IllegalStateException("boom");
            }
        };
        thread.addListener(other);
        thread.addListener(throwing);
        for (String url : List.of("boom", "after", "fence")) {
            thread.dispatch(new DownloadTask.DownloadTaskBuilder().setUrl(url).build());
        }
        // Tasks are delivered in dispatch order, so once fence arrives, boom and after have
        // already been handled.
        assertTrue(fence.await(5, TimeUnit.SECONDS));
        thread.removeListener(other);
        thread.removeListener(throwing);
        assertEquals(List.of("boom", "after", "fence"), got);
    }

    @Test
    public void apkRequestSurvivesParcelAndToStringNamesFields() {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("k", "v");
        ApkDownloadInfo info = new ApkDownloadInfo.ApkDownloadInfoBuilder("http://127.0.0.1/a.apk")
                .setFileName("a.apk").setFolderPath("/sdcard/dl").setUniqueId("u1").addExtras(extras)
                .setNeedCompliance(false).setAppName("App").setAppIconUrl("icon").setLandPage(true)
                .setAppVersion("1.2").setDeveloper("dev").setDownloadSceneType("scene").build();

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first written byte; without this the read
        // would start at the end of the data.
        parcel.setDataPosition(0);
        ApkDownloadInfo copy = ApkDownloadInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("http://127.0.0.1/a.apk", copy.getUrl());
        assertEquals("/sdcard/dl", copy.getFolderPath());
        assertEquals(extras, copy.getExtras());
        assertFalse(copy.isNeedCompliance());
        assertEquals("dev", copy.getDeveloper());
        // Equal toString output covers the fields that are not asserted one by one.
        assertEquals(info.toString(), copy.toString());
        assertEquals("ApkDownloadInfo=[url=http://127.0.0.1/a.apk, fileName=a.apk, folderPath=/sdcard/dl, uniqueId=u1,"
                + " needCompliance=false, appName=App, appIconUrl=icon, permissionDescUrl=null, privacyPolicyUrl=null,"
                + " developer=dev, appVersion=1.2, appUpdatetime=null, isLandPage=true, downloadSceneType=scene]", copy.toString());
    }
}

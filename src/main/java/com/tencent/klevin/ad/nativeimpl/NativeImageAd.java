/*
 * Image-only native ad: builds a media view holding one ImageView, loads the creative from a local
 * file or its URL, and reports exposure once the registered container becomes visible. Two
 * self-reposting tasks run one after the other. The visibility loop polls checkAdViewExposure
 * until the view passes the visibility test and exposure is reported once. The image loop then
 * polls handleImageHidden and cancels the exposure timer when the view is hidden. Registration and
 * a successful image load can each start the first loop, and destroy cancels both loops and the
 * timer and drops the views.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.ad.NativeImage;
import com.tencent.klevin.ads.bean.AdImageInfo;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.nativ.view.NativeMediaView;
import com.tencent.klevin.core.image.ImageCallback;
import com.tencent.klevin.core.image.ImageLoader;
import com.tencent.klevin.core.image.MemoryPolicy;
import com.tencent.klevin.utils.TaskDispatcher;
import com.tencent.klevin.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片信息流
 */
public class NativeImageAd extends BaseNativeAdImpl {

    /**
     * The helper task and callback objects hold this ad and call back into its package-private
     * members.
     */
    private ImageCallback imageListener = new ImageLoadCallback(this);
    final Runnable visibilityTask = new AdVisibilityTask(this);
    final Runnable imageTask = new ImageVisibilityTask(this);
    private List<NativeImage> imageList = new ArrayList<>();
    private NativeMediaView mediaView;
    private ImageView imageView;
    private View adView;
    private boolean imageLoaded;
    /**
     * Set to true by registerAdInteractionViews and by a successful image load.
     */
    boolean registered;
    /**
     * Becomes true once exposure is reported, so exposure is reported at most once; later loop
     * runs only cancel the loop.
     */
    private boolean shown;
    private String url;
    private String localFile;
    private int width;
    private int height;
    /**
     * True while a visibility run is pending, so repeated startVisibilityCheck calls post only one
     * copy; cancelVisibilityCheck clears it.
     */
    private boolean checkScheduled;

    public NativeImageAd(NativeAdRequest adRequest, AdInfo adInfo) {
        super(adRequest, adInfo);
        // The image info's width, height and URL become the single entry in the image list and the
        // media view's size.
        AdImageInfo imageInfo = this.adInfo.getImageInfo();
        this.width = imageInfo.getWidth();
        this.height = imageInfo.getHeight();
        this.url = imageInfo.getUrl();
        this.localFile = adInfo.getCreativeLocalFile();
        imageList.add(new NativeImage(width, height, url));
    }

    /**
     * Builds the view tree lazily and only once; later calls keep the existing media view and
     * image view.
     */
    private void initMediaView() {
        if (mediaView != null) {
            return;
        }

        imageView = new ImageView(context);

        mediaView = new NativeMediaView(context);
        mediaView.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.setMediaSize(width, height);
        mediaView.setViewStatusListener(new VideoWindowFocusListener(this));
    }

    /**
     * Loads at most once. imageLoaded is set after the first call whichever branch runs, so later
     * calls do nothing, including one from onClickDelivery with a new file. An existing local file
     * is used before the URL. The method is synchronized, so concurrent callers cannot both start
     * a load.
     */
    private synchronized void loadImage() {
        if (!imageLoaded) {
            File file = new File(localFile);
            if (file.exists()) {
                // The image neither reads from nor writes to the memory cache. RGB_565 uses 2
                // bytes per pixel instead of 4, so a 1080 x 1920 image takes about 4.1 MB rather
                // than 8.3 MB.
                ImageLoader.get().load(file)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).into(imageView, imageListener);
            } else {
                ImageLoader.get().load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565).into(imageView, imageListener);
            }
        }
        imageLoaded = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Both polling loops and the exposure timer are stopped here, so no pending task runs
        // against the views nulled below.
        cancelVisibilityCheck();
        imageView = null;
        adView = null;
        mediaView = null;
        exposureTimer.cancel();
        cancelImageCheck();
    }

    @Override
    public int getMediaModeForTemplate(long template) {
        // Only template 203 maps to 1003; any other value, including 0, gives 1001.
        if (template == 203) {
            return 1003;
        }
        return 1001;
    }

    @Override
    public View getAdView() {
        initMediaView();
        // With no local file the image is not loaded here. onClickDelivery loads it later, but
        // only if the image view already exists.
        if (!TextUtils.isEmpty(localFile)) {
            loadImage();
        }
        return mediaView;
    }

    @Override
    public void registerAdInteractionViews(View container, List<View> clickViews, NativeAd.AdInteractionListener listener) {
        super.registerAdInteractionViews(container, clickViews, listener);
        this.adView = container;
        this.registered = true;
        // Polling can start before this call from the image callback. checkAdViewExposure skips
        // each run until adView is set here.
        startVisibilityCheck();
    }

    @Override
    public void registerAdInteractionViews(View container, List<View> clickViews, List<View> creativeViews, NativeAd.AdInteractionListener listener) {
        // Creative views are treated as extra click views: 2 click views and 1 creative view give
        // one list of 3, and a null list adds nothing.
        ArrayList<View> allClickViews = new ArrayList<>();
        if (clickViews != null) {
            allClickViews.addAll(clickViews);
        }
        if (creativeViews != null) {
            allClickViews.addAll(creativeViews);
        }
        registerAdInteractionViews(container, allClickViews, listener);
    }

    @Override
    public void setMute(boolean mute) {
    }

    /**
     * The mute state is fixed: setMute stores nothing, and isMute always reports true.
     */
    @Override
    public boolean isMute() {
        return true;
    }

    @Override
    public void onDislike() {
        // Sends tracking event 5 with a single entry, "{SKIP_EVENT_TYPE}" set to 1.
        HashMap<String, Object> data = new HashMap<>(3);
        data.put("{SKIP_EVENT_TYPE}", 1);
        adInfo.trackingEvent(5, data);
    }

    @Override
    public void setAutoPlayPolicy(int policy) {
    }

    @Override
    public void setVideoPath(String path) {
    }

    @Override
    public boolean shouldPreloadMaterial(NativeAdRequest adRequest) {
        return true;
    }

    @Override
    public void onClickDelivery(String file) {
        // The path is stored either way, but the image only loads if getAdView has already created
        // the image view.
        localFile = file;
        if (imageView != null) {
            loadImage();
        }
    }

    @Override
    public void onError(int error, String message) {
    }

    @Override
    public int getAdViewWidth() {
        return width;
    }

    @Override
    public int getAdViewHeight() {
        return height;
    }

    void cancelVisibilityCheck() {
        TaskDispatcher.removeCallbacks(visibilityTask);
        checkScheduled = false;
    }

    void startVisibilityCheck() {
        // Guarding with checkScheduled keeps a second caller from posting a duplicate run.
        if (checkScheduled) return;
        checkScheduled = true;
        TaskDispatcher.postDelayed(visibilityTask, 200L);
    }

    /**
     * Called on each visibility-loop run. If exposure was already reported, the loop is cancelled.
     * With no container yet, it waits for the next run. Once ViewUtils.isVisible passes with
     * arguments 50, 0.9 and true, it reports exposure with the container's current pixel size,
     * marks the ad shown, stops this loop and starts the image loop.
     */
    void checkAdViewExposure() {
        if (shown) {
            cancelVisibilityCheck();
            return;
        }
        if (adView == null) return;
        if (ViewUtils.isVisible(context, adView, 50, 0.9, true)) {
            reportExposure(adView.getWidth(), adView.getHeight());
            shown = true;
            cancelVisibilityCheck();
            scheduleImageCheck();
        }
    }

    private void scheduleImageCheck() {
        TaskDispatcher.postDelayed(imageTask, 200L);
    }

    /**
     * Uses the same visibility test as checkAdViewExposure. While the view stays visible the loop
     * keeps running, and the first failed test cancels the exposure timer and ends the loop.
     */
    void handleImageHidden() {
        if (!ViewUtils.isVisible(context, adView, 50, 0.9, true)) {
            exposureTimer.cancel();
            cancelImageCheck();
        }
    }

    private void cancelImageCheck() {
        TaskDispatcher.removeCallbacks(imageTask);
    }

    @Override
    public List<NativeImage> getImageList() {
        // Holds the one image built in the constructor; callers receive the list itself.
        return imageList;
    }

    @Override
    public void setVideoAdListener(NativeAd.VideoAdListener listener) {
    }

    @Override
    public long getPlayDuration() {
        return 0;
    }
}

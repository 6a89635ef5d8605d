/*
 * Shared base for native ads. It holds the ad data and connects view clicks, exposure, material
 * caching and app download state to the caller's listeners. Depending on the subclass's
 * shouldPreloadMaterial, the constructor either caches the full material or only checks the cache,
 * and results come back through TaskDispatcher as onClickDelivery, setVideoPath or onError. Helper
 * classes reach private state only through static accessors such as getDownloadListener, isPaused
 * and setPaused. A click runs tracking and registers a receiver for the landing page close
 * broadcast, and destroy drops the listeners and unregisters that receiver.
 */
package com.tencent.klevin.ad.nativeimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.tencent.klevin.ComplianceInfo;
import com.tencent.klevin.KlevinSdk;
import com.tencent.klevin.R;
import com.tencent.klevin.ads.ad.AppDownloadListener;
import com.tencent.klevin.ads.ad.NativeAd;
import com.tencent.klevin.ads.ad.NativeAdRequest;
import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ad.click.AdClickHandler;
import com.tencent.klevin.ad.impl.BaseAd;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.base.router.Router;
import com.tencent.klevin.download.task.DownloadListener;
import com.tencent.klevin.download.task.DownloadManager;
import com.tencent.klevin.logreport.LogReporter;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;
import com.tencent.klevin.utils.BackgroundExecutor;
import com.tencent.klevin.utils.ExposureTracker;
import com.tencent.klevin.utils.LocalBroadcastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseNativeAdImpl extends NativeAd {

    /**
     * Request position sent with the show and click log reports. adCount and posId are filled from
     * the request in the constructor and keep their defaults when the request is null.
     */
    public Sspservice.Position position = new Sspservice.Position();
    /**
     * Display mode computed once from the ad template by the subclass and returned unchanged by
     * getMediaMode.
     */
    public int mediaMode;
    public AdInfo adInfo;

    /**
     * A single instance, so that destroy removes exactly the listener that setDownloadListener
     * added to the download manager.
     */
    private final DownloadListener downloadStateListener = new DownloadTaskListener(this);
    private final BaseAd requestInfo;
    private AppDownloadListener downloadListener;
    private BroadcastReceiver closeReceiver;
    /**
     * Set when a download is deleted and cleared when a new one starts. AppDownloadNotifyTask
     * reads it to hold back pause callbacks.
     */
    private boolean paused;

    public Context context;
    public AdInteractionListener adInteractionListener;
    public ExposureTracker exposureTimer;

    //上报错误码
    private int errorCode;
    /**
     * Together with errorCode, stores a cache failure from CacheErrorTask that arrived while no
     * interaction listener was set. A zero code and an empty message mean nothing is stored.
     */
    private String errorMessage;

    public BaseNativeAdImpl(NativeAdRequest request, AdInfo adInfo) {
        this.requestInfo = new BaseAd(request, adInfo);
        this.context = KlevinSdk.getInstance().getContext();
        this.adInfo = adInfo;
        this.exposureTimer = new ExposureTracker(adInfo);
        // getMediaModeForTemplate and shouldPreloadMaterial run inside this constructor, before
        // subclass field initializers, so overrides must not rely on subclass fields.
        this.mediaMode = getMediaModeForTemplate(adInfo.getTemplate());

        if (request != null) {
            position.adCount = request.getAdCount();
            position.posId = request.getPosId();
        }

        // Preloading caches the full material and routes success to onClickDelivery. Otherwise the
        // cache is only checked, and setVideoPath receives the local path, or an empty string on
        // failure.
        if (shouldPreloadMaterial(request)) {
            cacheMaterial();
        } else {
            checkCache();
        }
    }

    public static void notifyClick(BaseNativeAdImpl baseAd, String deliverType) {
        baseAd.reportClickEvent(deliverType);
    }

    public static boolean isPaused(BaseNativeAdImpl baseAd) {
        return baseAd.paused;
    }

    public static int setErrorCode(BaseNativeAdImpl baseAd, int errorCode) {
        baseAd.errorCode = errorCode;
        return errorCode;
    }

    public static String setErrorMessage(BaseNativeAdImpl baseAd, String errorMessage) {
        baseAd.errorMessage = errorMessage;
        return errorMessage;
    }

    /**
     * Does nothing once the ad has expired. Otherwise it sends an impression tracking event of
     * type 1 with the shown size, starts the exposure timer, logs show success and then tells the
     * interaction listener.
     */
    public void reportExposure(int width, int height) {
        if (isExpired()) {
            KlevinLog.log("KLEVINSDK_nativeAd", "doReportExposureEvent, expire");
            return;
        }
        Map<String, Object> params = new HashMap<>(4);
        params.put("{IMP_EVENT_TYPE}", "ad_imp");
        params.put("{AD_WIDTH}", width);
        params.put("{AD_HEIGHT}", height);
        adInfo.trackingEvent(1, params);

        // On each refresh, ExposureRefreshTask feeds the timer the subclass's current play
        // duration.
        exposureTimer.start(new ExposureRefreshTask(this));

        LogReporter.logReportAsync("NativeAD", adInfo.getRequestId(), "show_success",
                0, "", "", 0, "", "success", position, 0);

        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(this);
        }
    }

    @Override
    public String getIcon() {
        if (adInfo != null && adInfo.getICardInfo() != null) {
            return adInfo.getICardInfo().getIconUrl();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (adInfo != null && adInfo.getICardInfo() != null) {
            return adInfo.getICardInfo().getTitle();
        }
        return null;
    }

    @Override
    public Bitmap getAdLogo() {
        return BitmapFactory.decodeResource(KlevinSdk.getInstance().getContext().getResources(), R.mipmap.klevin_logo_nobg);
    }

    @Override
    public String getDescription() {
        if (adInfo != null && adInfo.getICardInfo() != null) {
            return adInfo.getICardInfo().getDesc();
        }
        return null;
    }

    @Override
    public String getDownloadButtonLabel() {
        if (adInfo != null && adInfo.getICardInfo() != null) {
            return adInfo.getICardInfo().getBtnLabel();
        }
        return null;
    }

    @Override
    public int getMediaMode() {
        return mediaMode;
    }

    @Override
    public ComplianceInfo getComplianceInfo() {
        return new ComplianceInfoImpl(this);
    }

    @Override
    public void setDownloadListener(AppDownloadListener downloadListener) {
        // Replaces any previous listener and adds the shared state listener to the download
        // manager. The current download state is then looked up on a background thread and
        // reported to the new listener; with no manager the loader does nothing.
        this.downloadListener = downloadListener;
        DownloadManager downloadManager = Router.getInstance().getService(DownloadManager.class);
        if (downloadManager != null) {
            downloadManager.addListener(downloadStateListener);
        }
        BackgroundExecutor.getInstance().execute(new DownloadInfoLoader(this, downloadManager));
    }

    @Override
    public void registerAdDislikeViews(List<View> clickViews, AdDislikeListener dislikeListener) {
        // Null or empty lists are ignored. Each view gets its own click listener, which replaces
        // any listener the view already had.
        if (clickViews == null || clickViews.isEmpty()) {
            return;
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(new AdDislikeClickListener(this, dislikeListener));
        }
    }

    @Override
    public void registerAdInteractionViews(View container, List<View> clickViews, AdInteractionListener adInteractionListener) {
        // The listener is stored before the empty check, so it still receives cache errors and
        // detail-close events when no click views are given.
        this.adInteractionListener = adInteractionListener;
        if (clickViews == null || clickViews.isEmpty()) {
            return;
        }

        KlevinLog.log("KLEVINSDK_nativeAd", "native ad register interaction, title=" + this.getTitle());

        // report a material cache error that happened before a listener was registered
        if (errorCode != 0 || !TextUtils.isEmpty(errorMessage)) {
            adInteractionListener.onAdError(this, errorCode, errorMessage);
        }

        for (View clickView : clickViews) {
            if (clickView == null) {
                continue;
            }
            clickView.setOnClickListener(new NativeAdClickListener(this));
        }
    }

    @Override
    public void registerAdInteractionViews(View container, List<View> clickViews, List<View> detailViews, AdInteractionListener adInteractionListener) {
        // Detail views are wired before the click views. A view present in both lists ends up with
        // the normal click listener, because that one is set last.
        if (detailViews != null && !detailViews.isEmpty()) {
            for (View clickView : detailViews) {
                if (clickView == null) {
                    continue;
                }
                clickView.setOnClickListener(new NativeAdDetailClickListener(this));
            }
        }
        registerAdInteractionViews(container, clickViews, adInteractionListener);
    }

    /**
     * Runs the subclass hook before the listener's onDetailClick. A click with no listener still
     * runs the hook.
     */
    public void handleDetailClick(NativeAd nativeAd, View view) {
        onPreDetailClick();
        if (adInteractionListener != null) {
            adInteractionListener.onDetailClick(nativeAd, view);
        }
    }

    public void onPreDetailClick() {

    }

    @Override
    public void destroy() {
        // Download callbacks already posted look the listener up when they run, so clearing it
        // here keeps AppDownloadNotifyTask from calling it.
        adInteractionListener = null;
        DownloadManager downloadManager = Router.getInstance().getService(DownloadManager.class);
        if (downloadManager != null) {
            downloadManager.removeListener(downloadStateListener);
        }
        downloadListener = null;
        unregisterCloseReceiver();
    }

    @Override
    public BaseAd getRequestInfo() {
        return this.requestInfo;
    }

    public abstract int getMediaModeForTemplate(long template);

    public abstract void onError(int errorCode, String errorMessage);

    public abstract void setVideoPath(String videoCachePath);

    public abstract boolean shouldPreloadMaterial(NativeAdRequest request);

    public abstract void onClickDelivery(String path);

    public abstract void onDislike();

    public abstract long getPlayDuration();

    public void cacheMaterial() {
        adInfo.cacheAd(new MaterialCacheCallback(this));
    }

    private void registerCloseReceiver() {
        // Keeps repeated clicks from registering a second receiver for the same ad.
        if (closeReceiver != null) {
            return;
        }
        // The ad is passed twice: once as the owner whose listener is read, and once as the
        // NativeAd reported in onAdDetailClosed.
        closeReceiver = new NativeAdCloseReceiver(this, this);
        LocalBroadcastHelper.getInstance(KlevinSdk.getInstance().getContext()).registerReceiver(closeReceiver,
                new IntentFilter("com.tencent.klevin.ads.view.LandingPageActivity.ACTION_CLOSE"));
    }

    private void unregisterCloseReceiver() {
        if (closeReceiver == null) {
            return;
        }
        LocalBroadcastHelper.getInstance(KlevinSdk.getInstance().getContext()).unregisterReceiver(closeReceiver);
    }

    public static AppDownloadListener getDownloadListener(BaseNativeAdImpl baseAd) {
        return baseAd.downloadListener;
    }

    private void startClickTracking() {
        // The click handler reports the delivery path through NativeAdTrackingCallback, which
        // sends the click tracking event. The close receiver is registered next.
        AdClickHandler.handleClick(adInfo, null, new NativeAdTrackingCallback(this));
        registerCloseReceiver();
    }

    public static boolean setPaused(BaseNativeAdImpl baseAd, boolean paused) {
        baseAd.paused = paused;
        return paused;
    }

    public boolean isExpired() {
        return adInfo != null && adInfo.isExpire();
    }

    private void reportClickEvent(String deliverType) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("{CLICK_EVENT_TYPE}", "ad_click");
        // Tracking event type 2 records the click with the subclass's play duration and the
        // delivery type. Through NativeAdTrackingCallback that type is other, landing_page,
        // deeplink or download.
        params.put("{PLAY_DURATION}", getPlayDuration());
        params.put("{DELIVERY_TYPE}", deliverType);
        adInfo.trackingEvent(2, params);
    }

    public static void handleClick(BaseNativeAdImpl baseAd) {
        baseAd.startClickTracking();
    }

    private void checkCache() {
        adInfo.checkAdCache(new VideoMaterialCacheCallback(this));
    }
}

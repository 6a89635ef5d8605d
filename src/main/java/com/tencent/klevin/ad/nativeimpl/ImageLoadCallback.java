/*
 * Image-load result handler for an image ad. On success it marks the ad registered and starts
 * exposure polling. On failure it stops that polling and sends an asynchronous "show_pic_error"
 * report with the request id, exception message and the ad's position.
 */
package com.tencent.klevin.ad.nativeimpl;

import com.tencent.klevin.ad.impl.ErrorCode;
import com.tencent.klevin.core.image.ImageCallback;
import com.tencent.klevin.logreport.LogReporter;

class ImageLoadCallback implements ImageCallback {

    private final NativeImageAd owner;

    ImageLoadCallback(NativeImageAd owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.registered = true;
        // startVisibilityCheck ignores the call if a run is already pending, so a load finishing
        // after registration does not start a second loop.
        owner.startVisibilityCheck();
    }

    @Override
    public void onError(Exception e) {
        owner.cancelVisibilityCheck();
        LogReporter.logReportAsync("NativeAD", owner.adInfo.getRequestId(),
                "show_pic_error", ErrorCode.AD_IMG_SHOW_ERROR.value,
                e.getMessage(), "", 0,
                "", "error", owner.position, 0);
    }
}

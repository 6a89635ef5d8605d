/*
 * Applies the result of an image load to a splash native view's image view. A failed load hides
 * the image view, while a usable bitmap gets rounded corners and is set on it. If rounding throws,
 * the original bitmap is shown instead. Errors are logged rather than passed back to the loader.
 */
package com.mbridge.msdk.splash.view;

import android.graphics.Bitmap;
import android.view.View;

import com.mbridge.msdk.foundation.controller.SdkController;
import com.mbridge.msdk.foundation.same.image.ImageLoadCallback;
import com.mbridge.msdk.foundation.tools.BitmapUtils;
import com.mbridge.msdk.foundation.tools.DisplayUtils;
import com.mbridge.msdk.foundation.tools.LogUtils;

final class MBSplashImageLoadCallback implements ImageLoadCallback {
    /**
     * View whose image view receives every load result.
     */
    public final MBSplashNativeView splashView;

    public MBSplashImageLoadCallback(MBSplashNativeView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void onFailedLoad(String str, String str2) {
        // INVISIBLE, so the view keeps its layout space while showing nothing.
        MBSplashNativeView.getImageView(this.splashView).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onSuccessLoad(Bitmap bitmap, String str) {
        try {
            // A null or recycled bitmap leaves the image view as it was.
            if (bitmap == null) {
                return;
            }
            if (!bitmap.isRecycled()) {
                try {
                    if (MBSplashNativeView.getImageView(this.splashView) != null) {
                        // Round the loaded image with a 40dp radius before showing it
                        Bitmap roundedBitmap = BitmapUtils.roundCorners(bitmap, 1,
                                DisplayUtils.dipToPx(SdkController.getInstance().getContext(), 40f));
                        // A null or recycled rounded copy likewise leaves the current image
                        // unchanged.
                        if (roundedBitmap != null) {
                            if (!roundedBitmap.isRecycled()) {
                                MBSplashNativeView.getImageView(this.splashView).setImageBitmap(roundedBitmap);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                } catch (Throwable t) {
                    // Rounding failed, so the unrounded bitmap is shown; if that also throws, the
                    // outer handler logs it.
                    LogUtils.d("MBSplashNativeView", t.getMessage());
                    MBSplashNativeView.getImageView(this.splashView).setImageBitmap(bitmap);
                    return;
                }
            }
            return;
        } catch (Throwable t) {
            // Caught so that a display error never reaches the image loader's caller.
            LogUtils.d("MBSplashNativeView", t.getMessage());
        }
    }
}

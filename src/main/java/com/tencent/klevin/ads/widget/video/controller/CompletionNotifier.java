/*
 * Runnable posted when playback completes; it sends 100 to the controller's percent callback,
 * because polled percentages truncate and can stop short of it. Any throwable is reported.
 */
package com.tencent.klevin.ads.widget.video.controller;

import com.tencent.klevin.KlevinManager;

class CompletionNotifier implements Runnable {
	public final VideoProgressController controller;

	public void run() {
		try {
			if (controller.percentCallback != null) {
				controller.percentCallback.onPercent(100);
			}
		} catch (Throwable e) {
			KlevinManager.reportException(e);
		}
	}

	public CompletionNotifier(VideoProgressController controller) {
		this.controller = controller;
	}
}

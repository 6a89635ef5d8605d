/*
 * Self-rescheduling progress poll. Each run asks the controller to poll the player, then reposts
 * the controller's tick task one second later. A throw during the run is reported and skips the
 * repost.
 */
package com.tencent.klevin.ads.widget.video.controller;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.utils.TaskDispatcher;

class ProgressTicker implements Runnable {
	public final VideoProgressController controller;

	public void run() {
		try {
			VideoProgressController.poll(controller);
			TaskDispatcher.postDelayed(VideoProgressController.getTickTask(controller), 1000);
		} catch (Throwable e) {
			KlevinManager.reportException(e);
		}
	}

	public ProgressTicker(VideoProgressController controller) {
		this.controller = controller;
	}
}

/*
 * Maps a network type change onto the scheduler: NO_NETWORK calls pauseAllTasksCauseByNoNetwork,
 * WIFI or QUEEN calls resumeAllTasksCauseByWifi, and MOBILE calls
 * pauseTaskListCauseByMobileNetwork. Any other type is only logged.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;
import com.tencent.klevin.download.core.net.NetworkType;
import com.tencent.klevin.download.core.log.DownloadLog;

class NetworkSwitchRunnable implements Runnable {
    public final DownloadScheduler manager;
    public final NetworkType networkType;

    public NetworkSwitchRunnable(DownloadScheduler manager, NetworkType networkType) {
        this.manager = manager;
        this.networkType = networkType;
    }

    @Override
    public void run() {
        try {
            DownloadLog.log("KLEVINSDK_DOWNLOAD::DownScheduler", "onNetworkSwitch: [" + networkType + "]");
            // A null networkType matches no branch, so only the log line is written.
            if (networkType == NetworkType.NO_NETWORK) {
                manager.pauseAllTasksCauseByNoNetwork();
            } else if (networkType == NetworkType.WIFI || networkType == NetworkType.QUEEN) {
                manager.resumeAllTasksCauseByWifi();
            } else if (networkType == NetworkType.MOBILE) {
                manager.pauseTaskListCauseByMobileNetwork();
            }
        } catch (Throwable throwable) {
            KlevinManager.reportException(throwable);
        }
    }
}

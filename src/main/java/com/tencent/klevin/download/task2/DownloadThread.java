/*
 * Worker thread for the download pool that names itself from a shared counter and runs its target,
 * reporting any Throwable to KlevinManager instead of letting it escape.
 */
package com.tencent.klevin.download.task2;

import com.tencent.klevin.KlevinManager;

final class DownloadThread extends Thread {

    public final Runnable target;

    public DownloadThread(Runnable target) {
        this.target = target;
    }

    @Override
    public void run() {
        try {
            try {
                // Named when run starts, not at construction, so numbers follow start order.
                setName("Klevin-down-" + DownloadThreadPool.getThreadCounter().incrementAndGet());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (target != null)
                target.run();
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }

}

/*
 * Extends the progress controller to turn player lifecycle callbacks into ad tracking. Ad-level
 * events (start, quarter marks, pause, resume, complete) go through the ad info's trackingEvent,
 * and start and complete go out only once each. Play-level events go to the log reporter, tagged
 * with the scene id. When play-time tracking is on, start and resume open a timing segment, and
 * pause, complete and error close it into playedTime. A PlayTimeTracker, built on the first start,
 * reports stalls back through onStuck, and release stops it before reporting total played time and
 * any stall totals.
 */
package com.tencent.klevin.ads.widget.video.controller;

import com.tencent.klevin.ads.bean.AdInfo;
import com.tencent.klevin.ads.widget.video.PlaybackReporter;
import com.tencent.klevin.ads.widget.video.PlayTimeTracker;
import com.tencent.klevin.ads.widget.video.VideoState;
import com.tencent.klevin.base.log.KlevinLog;
import com.tencent.klevin.logreport.LogReporter;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.util.HashMap;

public class AdVideoController extends VideoProgressController implements PlayTimeTracker.StuckListener {
    private AdInfo adInfo;
    /**
     * Latest stall totals handed over by the tracker through onStuck; release reports them only
     * when both are above zero.
     */
    private int stuckCount = 0;
    private int stuckTime = 0;
    private PlaybackReporter listener;
    private PlayTimeTracker playTimeTracker;
    /**
     * Latches that keep the ad start and complete events to one each per controller, however often
     * onReady or onVideoComplete fire.
     */
    private boolean startReported;
    private boolean completeReported;
    /**
     * Set on onStart; the resume and pause ad events are sent only once it is true.
     */
    private boolean played;

    /**
     * Checked on every callback, so turning it on after onStart opens segments on resume, but no
     * tracker exists until the next onStart.
     */
    private boolean trackPlayTime = false;

    /**
     * Accumulated milliseconds across start/pause segments; playStartTime marks the open segment,
     * 0 meaning none is open.
     */
    private volatile long playedTime = 0L;
    private volatile long playStartTime = 0L;

    private String sceneId;

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onStart() {
        super.onStart();
        played = true;
        if (trackPlayTime) {
            // Opens a segment. The tracker is built lazily here so it receives the player and
            // reporter that are set by this point, with this controller as its stall listener.
            playStartTime = System.currentTimeMillis();
            if (playTimeTracker == null) {
                playTimeTracker = new PlayTimeTracker(this.player, listener, this);
            }
            resumeTimer();
            //play start ->start play
            reportPlayEvent("player_start", 0, "", "", "start", 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (played) {
            reportEvent("ad_apk_play_resume");
        }
        if (trackPlayTime) {
            //play resume ->start play
            playStartTime = System.currentTimeMillis();
            resumeTimer();
            reportPlayEvent("player_resume", 0, "", "", "start", 0);
        }

    }

    @Override
    public void release() {
        if (playTimeTracker != null) {
            playTimeTracker.stop();
            playTimeTracker = null;
        }
        // The tracker is stopped and the reporter dropped before the superclass cancels ticking
        // and clears the player.
        listener = null;
        super.release();
        //play stop ->complete play
        reportPlayEvent("player_end", 0, "", "", "success", (int) playedTime);
        if (stuckCount > 0 && stuckTime > 0) {
            //stuck ->stuck play
            reportPlayEvent("player_stuck", stuckCount, "", "", "success", stuckTime);
        }
    }


    @Override
    public void onVideoComplete() {
        super.onVideoComplete();
        if (!completeReported) {
            completeReported = true;
            reportEvent("ad_apk_play_complete");
        }
        if (trackPlayTime) {
            // Closing a segment: a start at 1000 ms and a complete at 4000 ms add 3000. Resetting
            // to 0 makes a second close add nothing.
            if (playStartTime != 0L) {
                playedTime += (System.currentTimeMillis() - playStartTime);
                playStartTime = 0L;
            }
            pauseTimer();
        }
    }


    @Override
    public void onVideoError(int what, int extra) {
        super.onVideoError(what, extra);
        if (trackPlayTime) {
            if (playStartTime != 0L) {
                playedTime += (System.currentTimeMillis() - playStartTime);
                playStartTime = 0L;
            }
            pauseTimer();
        }
        //error ->stop play
        reportPlayEvent("player_error", what, "what = " + what + ", extra = " + extra, "", "error", 0);
    }

    public void setTrackPlayTime(boolean trackPlayTime) {
        this.trackPlayTime = trackPlayTime;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setListener(PlaybackReporter reporter) {
        this.listener = reporter;
    }


    @Override
    public void onPlayProgress(int position, int duration) {
        super.onPlayProgress(position, duration);
        reportQuarter(position, duration);
    }

    private void reportQuarter(int position, int duration) {
        // Quarter marks in whole seconds: a duration of 20000 ms gives 5, 10 and 15, and position
        // 10400 ms truncates to 10, which sends one_half. On short videos the marks can coincide
        // (1000 ms gives 0, 0, 0), and the else-if then sends only one_quarter.
        int quarter1 = duration / 4 / 1000;
        int quarter2 = duration / 2 / 1000;
        int quarter3 = 3 * duration / 4 / 1000;
        int currentPosition = position / 1000;
        if (currentPosition == quarter1) {
            reportEvent("ad_apk_play_one_quarter");
        } else if (currentPosition == quarter2) {
            reportEvent("ad_apk_play_one_half");
        } else if (currentPosition == quarter3) {
            reportEvent("ad_apk_play_three_quarter");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Counts only a real pause: playback must have started and the player must report the
            // PAUSE state.
            if (played && player.getVideoState() == VideoState.PAUSE) {
                reportEvent("ad_apk_play_pause");
            }
        }
        if (trackPlayTime) {
            //play pause ->stop play
            if (playStartTime != 0L) {
                playedTime += (System.currentTimeMillis() - playStartTime);
                playStartTime = 0L;
            }
            pauseTimer();
        }
    }

    private void pauseTimer() {
        if (playTimeTracker != null) {
            playTimeTracker.pause();
        }
    }

    private void resumeTimer() {
        // Does nothing until onStart has created the tracker.
        if (trackPlayTime && playTimeTracker != null) {
            playTimeTracker.resume();
        }
    }

    private void reportEvent(String eventType) {
        // Without ad info nothing is tracked. The event name goes under the {PLAY_EVENT_TYPE} key
        // with event code 6.
        if (adInfo == null) return;
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("{PLAY_EVENT_TYPE}", eventType);
        adInfo.trackingEvent(6, map);
    }


    @Override
    public void onReady() {
        super.onReady();
        if (!startReported) {
            startReported = true;
            reportEvent("ad_apk_play_start");
        }
    }

    /**
     * Called by the PlayTimeTracker. Each call overwrites the earlier totals, and the played time
     * it passes is ignored.
     */
    @Override
    public void onStuck(int stuckCount, int stuckTime, int playedTime) {
        //stuck
        this.stuckCount = stuckCount;
        this.stuckTime = stuckTime;
    }

    private void reportPlayEvent(String eventType, int code, String msg, String desc, String result, int costTime) {

        // Without ad info the report still goes out, with an empty request id and a null position.
        String req = adInfo != null ? adInfo.getRequestId() : "";
        Sspservice.Position pos = adInfo != null ? adInfo.getPosition() : null;

        KlevinLog.log("KLEVINSDK_AdVideoController", "play report " + eventType + ", code: " + code + ", msg: " + msg + ", costTime: " + costTime);
        LogReporter.logReport(sceneId, req, eventType, code, msg, desc, 0, "", result, pos, costTime);

    }
}

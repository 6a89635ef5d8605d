/*
 * Builds analytics events for content feed items, entries, scenes and hotspots, and hands each one
 * to ReportManager through one shared reporter instance. Each public method picks a fixed numeric
 * action id and creates a CtFeedAdInfo through one of three private createInfo factories: id only,
 * id plus template, or id plus template plus page tag. It then fills the fields that action
 * carries and passes the event to ReportManager.report, or to ReportManager.reportRealtime with
 * true. Some page-view and impression methods first test and set a boolean flag on the template,
 * entry or hotspot, so their event goes out at most once per object. The createEvent overrides
 * route BaseReportManager's event creation through the same factories.
 */
package com.kwad.components.ct.feed;

import androidx.annotation.NonNull;

import com.kwad.components.core.report.BaseReportManager;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.components.ct.response.model.hotspot.HotspotInfo;
import com.kwad.components.ct.response.model.kwai.EntryInfo;
import com.kwad.components.ct.response.model.tube.ChannelInfo;
import com.kwad.components.ct.response.model.tube.TubeChannel;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.scene.SceneManager;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton reporter. The constructor is private, so the only instance is the one the nested
 * Holder creates, and callers reach it through getInstance.
 */
public final class CtReporter extends BaseReportManager {

    /**
     * Kept private so that no code outside this class can create a second reporter beside
     * Holder.INSTANCE.
     */
    private CtReporter() {

    }

    /**
     * Factory for events that are not tied to a template, such as scene, entry, hotspot or
     * standalone events. The caller sets sceneImpl and any other fields on the returned object.
     */
    private static CtFeedAdInfo createInfo(final long actionId) {
        return new CtFeedAdInfo(actionId);
    }

    /**
     * Factory for template-bound events. A CtAdTemplate is passed here as its AdTemplate
     * supertype, and the CtFeedAdInfo constructor receives it unchanged.
     */
    private static CtFeedAdInfo createInfo(final long actionId, final AdTemplate adTemplate) {
        return new CtFeedAdInfo(actionId, adTemplate);
    }

    /**
     * Page-tag variant. In this class it is reached only through the three-argument createEvent
     * override.
     */
    private static CtFeedAdInfo createInfo(final long actionId, final AdTemplate adTemplate, final String pageTag) {
        return new CtFeedAdInfo(actionId, adTemplate, pageTag);
    }

    /**
     * Builds one JSON object per non-null template, in list order, holding the template's photoId
     * and posId. Null entries are skipped, so three templates with one null give an array of two
     * objects, and an empty list gives an empty array. The list itself must be non-null, because
     * the enhanced for loop throws NullPointerException on a null list.
     */
    private static JSONArray toPhotoArray(@NonNull final List<CtAdTemplate> list) {
        final JSONArray array = new JSONArray();
        for (final CtAdTemplate ctAdTemplate : list) {
            if (ctAdTemplate != null) {
                final JSONObject keyValueToJson = new JSONObject();
                // photoId is derived through AdTemplateHelper, while posId is read directly from
                // the template's own field.
                JsonUtils.putValue(keyValueToJson, "photoId", AdTemplateHelper.getPhotoId(ctAdTemplate));
                JsonUtils.putValue(keyValueToJson, "posId", ctAdTemplate.posId);
                // Appends the finished object to the array. Each object is a fresh JSONObject, so
                // no entry shares state with another.
                JsonUtils.addObject(array, keyValueToJson);
            }
        }
        return array;
    }


    /**
     * Reading Holder.INSTANCE makes the JVM initialize Holder exactly once under its
     * class-initialization lock. Threads that call this concurrently for the first time therefore
     * all receive the same reporter.
     */
    public static CtReporter getInstance() {
        return CtReporter.Holder.get();
    }

    /**
     * Sends action 91 with nothing but the template's own data. Actions 92 and 85 below follow the
     * same one-line pattern.
     */
    public final void reportAction91(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(91L, ctAdTemplate));
    }

    public final void reportAction92(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(92L, ctAdTemplate));
    }

    public final void reportAction85(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(85L, ctAdTemplate));
    }

    /**
     * Lets BaseReportManager build events without a template. It returns a CtFeedAdInfo, which
     * must be a ReportEvent subtype for this override to compile.
     */
    @Override
    public final ReportEvent createEvent(final long actionId) {
        return createInfo(actionId);
    }

    /**
     * Template-bound counterpart of the override above. It delegates to the same two-argument
     * factory that this class's own methods use.
     */
    @Override
    public final ReportEvent createEvent(final long actionId, final AdTemplate adTemplate) {
        return createInfo(actionId, adTemplate);
    }

    /**
     * Reached only through the base class. This is the single path in this class that supplies a
     * pageTag.
     */
    @Override
    public final ReportEvent createEvent(final long actionId, final AdTemplate adTemplate, final String pageTag) {
        return createInfo(actionId, adTemplate, pageTag);
    }

    /**
     * Sends action 20 at most once per template. The flag is set before reporting, so if report
     * throws, the flag stays true and later calls do nothing. The same mContentPvReported flag
     * also guards reportContentPvWithFeedType, reportContentPvWithEntryId and
     * reportContentPvWithRequestId. Whichever of the four runs first for a template is the only
     * one that reports.
     */
    public final void reportContentPv(@NonNull final CtAdTemplate ctAdTemplate) {
        if (ctAdTemplate.mContentPvReported) {
            return;
        }
        ctAdTemplate.mContentPvReported = true;
        ReportManager.report(createInfo(20L, ctAdTemplate));
    }

    /**
     * Sets adxFlag to 1 on every call, unlike reportAction1, which sets it only for adFromAdx
     * templates. The event goes out through reportRealtime with true rather than report.
     */
    public final void reportAction130(@NonNull final CtAdTemplate ctAdTemplate, final int n) {
        final CtFeedAdInfo info = createInfo(130L, ctAdTemplate);
        info.adxFlag = 1;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * Sets adxFlag to 1 only when the template's adFromAdx is true, and otherwise leaves it as
     * constructed. refreshCount and playerControlledType are copied unchanged, and the event goes
     * out through reportRealtime with true.
     */
    public final void reportAction1(@NonNull final CtAdTemplate ctAdTemplate, final int refreshCount, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(1L, ctAdTemplate);
        if (ctAdTemplate.adFromAdx) {
            info.adxFlag = 1;
        }
        info.refreshCount = refreshCount;
        info.playerControlledType = playerControlledType;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * Action 1 again, but refreshCount is fixed at 0 instead of taken from the caller, and
     * horizontalFeedType is added.
     */
    public final void reportAction1WithFeedType(@NonNull final CtAdTemplate ctAdTemplate, final int n, final int horizontalFeedType, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(1L, ctAdTemplate);
        if (ctAdTemplate.adFromAdx) {
            info.adxFlag = 1;
        }
        info.refreshCount = 0;
        info.playerControlledType = playerControlledType;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * The four values are copied as given. No duration is computed from startTime and endTime
     * here, and no ordering between them is checked.
     */
    public final void reportAction103(@NonNull final CtAdTemplate ctAdTemplate, final int cacheLevel, final long startTime, final long endTime, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(103L, ctAdTemplate);
        info.cacheLevel = cacheLevel;
        info.startTime = startTime;
        info.endTime = endTime;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * One of several action-21 senders. This one fixes width at 1 and attaches requestId.
     * reportAction21WithEntryId and reportAction21 take width from the caller, and the ForScene
     * and WithViewInfo variants carry no template.
     */
    public final void reportAction21WithRequestId(@NonNull final CtAdTemplate ctAdTemplate, final int n, final String requestId) {
        final CtFeedAdInfo info = createInfo(21L, ctAdTemplate);
        info.width = 1;
        info.requestId = requestId;
        ReportManager.report(info);
    }

    /**
     * Sends action 14 with the caller's viewTime. reportAction15 sends the same shape under id 15.
     */
    public final void reportAction14(@NonNull final CtAdTemplate ctAdTemplate, final long viewTime) {
        final CtFeedAdInfo info = createInfo(14L, ctAdTemplate);
        info.viewTime = viewTime;
        ReportManager.report(info);
    }

    /**
     * A lighter action-4 event than reportAction4 further down. It carries only updateTime and
     * ratio, does not call fillCommonInfo, and is sent through reportRealtime with true.
     */
    public final void reportAction4WithRatio(@NonNull final CtAdTemplate ctAdTemplate, final long updateTime, final float ratio) {
        final CtFeedAdInfo info = createInfo(4L, ctAdTemplate);
        info.updateTime = updateTime;
        info.ratio = ratio;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * Sends action 18. Both values are written to the debug log under the given tag before they
     * are copied into the event.
     */
    public final void reportStayDuration(@NonNull final CtAdTemplate ctAdTemplate, final long duration, final long updateTime) {
        final CtFeedAdInfo info = createInfo(18L, ctAdTemplate);
        Logger.debug("CtBatchReportManager", "stayDuration=" + updateTime + " seenCount=" + duration);
        info.duration = duration;
        info.updateTime = updateTime;
        ReportManager.report(info);
    }

    /**
     * Delegates to reportAction2WithEndState with an empty endState, so both methods build
     * identical events apart from that field.
     */
    public final void reportAction2(@NonNull final CtAdTemplate ctAdTemplate, final long createTime, final String sessionId, final int playerControlledType) {
        this.reportAction2WithEndState(ctAdTemplate, createTime, sessionId, "", playerControlledType);
    }

    /**
     * Copies the session fields, then calls fillCommonInfo as the last step before reporting.
     */
    public final void reportAction2WithEndState(@NonNull final CtAdTemplate ctAdTemplate, final long createTime, final String sessionId, final String endState, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(2L, ctAdTemplate);
        info.createTime = createTime;
        info.sessionId = sessionId;
        info.playerControlledType = playerControlledType;
        info.endState = endState;
        info.fillCommonInfo();
        ReportManager.report(info);
    }

    /**
     * Builds the same shape as action 2 with horizontalFeedType added. It is written out in full
     * rather than delegating, so changes to action 2 do not reach it.
     */
    public final void reportAction58(@NonNull final CtAdTemplate ctAdTemplate, final long createTime, final String sessionId, final String endState, final int horizontalFeedType, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(58L, ctAdTemplate);
        info.createTime = createTime;
        info.sessionId = sessionId;
        info.playerControlledType = playerControlledType;
        info.endState = endState;
        info.horizontalFeedType = horizontalFeedType;
        info.fillCommonInfo();
        ReportManager.report(info);
    }

    /**
     * Sends action 77 at most once per first template, guarded by mRelatedContentPvReported. This
     * flag is separate from mContentPvReported, so a template can send both. The second template
     * only supplies the source photo id and content source type, and its flags are never read or
     * set.
     */
    public final void reportRelatedContentPv(@NonNull final CtAdTemplate ctAdTemplate, @NonNull final CtAdTemplate ctAdTemplate2) {
        if (ctAdTemplate.mRelatedContentPvReported) {
            return;
        }
        ctAdTemplate.mRelatedContentPvReported = true;
        final CtFeedAdInfo info = createInfo(77L, ctAdTemplate);
        info.relatedFromPhotoId = AdTemplateHelper.getPhotoId(ctAdTemplate2);
        info.relatedContentSourceType = AdTemplateHelper.getContentSourceType(ctAdTemplate2);
        ReportManager.report(info);
    }

    /**
     * Sends action 7 with the caller's pageName attached to the template event.
     */
    public final void reportAction7(@NonNull final CtAdTemplate ctAdTemplate, final String pageName) {
        final CtFeedAdInfo info = createInfo(7L, ctAdTemplate);
        info.pageName = pageName;
        ReportManager.report(info);
    }

    /**
     * Unlike reportAction21WithRequestId, width comes from the caller here, and entryId is
     * attached instead of requestId.
     */
    public final void reportAction21WithEntryId(@NonNull final CtAdTemplate ctAdTemplate, final String entryId, final int width) {
        final CtFeedAdInfo info = createInfo(21L, ctAdTemplate);
        info.entryId = entryId;
        info.width = width;
        ReportManager.report(info);
    }

    /**
     * Maps the flag to playCount: true sends 1 and false sends 2. reportAction86 uses the same
     * mapping.
     */
    public final void reportAction10(@NonNull final CtAdTemplate ctAdTemplate, final boolean b) {
        final CtFeedAdInfo info = createInfo(10L, ctAdTemplate);
        info.playCount = (b ? 1 : 2);
        ReportManager.report(info);
    }

    /**
     * Sends action 19 at most once per EntryInfo, guarded by impressionReported, which is set
     * before sending. The scene is taken from the first template only. An entry with three
     * templates uses index 0's mAdScene, and a null or empty list leaves sceneImpl unset.
     */
    public final void reportAction19(@NonNull final EntryInfo entry) {
        if (entry.impressionReported) {
            return;
        }
        entry.impressionReported = true;
        final CtFeedAdInfo info = createInfo(19L);
        info.entryId = entry.entryId;
        final List<CtAdTemplate> templates = entry.templateList;
        if (templates != null && templates.size() > 0) {
            info.sceneImpl = entry.templateList.get(0).mAdScene;
        }
        ReportManager.report(info);
    }

    /**
     * Uses the same first-template scene lookup as reportAction19 but has no once-only guard. The
     * int argument is carried in width.
     */
    public final void reportAction105(@NonNull final EntryInfo entry, final int n) {
        final CtFeedAdInfo info = createInfo(105L);
        info.entryId = entry.entryId;
        final List<CtAdTemplate> templates = entry.templateList;
        if (templates != null && templates.size() > 0) {
            info.sceneImpl = entry.templateList.get(0).mAdScene;
        }
        info.width = n;
        ReportManager.report(info);
    }

    /**
     * Encodes the checked state as 1 for checked and 0 for unchecked. Scene lookup follows the
     * same first-template rule.
     */
    public final void reportAction12100(@NonNull final EntryInfo entry, final boolean checked) {
        final CtFeedAdInfo info = createInfo(12100L);
        info.checkedState = (checked ? 1 : 0);
        info.entryId = entry.entryId;
        final List<CtAdTemplate> templates = entry.templateList;
        if (templates != null && templates.size() > 0) {
            info.sceneImpl = entry.templateList.get(0).mAdScene;
        }
        ReportManager.report(info);
    }

    /**
     * Accepts any KsScene, but attaches the scene only when it is a SceneImpl. A null or other
     * implementation fails instanceof, and the event is still sent without a scene.
     */
    public final void reportAction176(final KsScene ksScene) {
        final ReportEvent event = createInfo(176L);
        if (ksScene instanceof SceneImpl) {
            event.sceneImpl = (SceneImpl) ksScene;
        }
        ReportManager.report(event);
    }

    /**
     * Uses the same conditional scene attachment as reportAction176 and adds pageSize.
     * reportAction178 sends the same shape under id 178.
     */
    public final void reportAction177(final KsScene ksScene, final int pageSize) {
        final CtFeedAdInfo info = createInfo(177L);
        if (ksScene instanceof SceneImpl) {
            info.sceneImpl = (SceneImpl) ksScene;
        }
        info.pageSize = pageSize;
        ReportManager.report(info);
    }

    /**
     * Holds the event as ReportEvent because it sets only the base sceneImpl field. Many
     * scene-only senders below follow this pattern.
     */
    public final void reportAction43(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(43L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    /**
     * Sends action 46 for the scene and records the caller's showType on the event.
     */
    public final void reportAction46(@NonNull final SceneImpl sceneImpl, final int showType) {
        final CtFeedAdInfo info = createInfo(46L);
        info.sceneImpl = sceneImpl;
        info.showType = showType;
        ReportManager.report(info);
    }

    /**
     * Sends action 28 with the scene and expireTime. reportAction28WithFeedType sends the same id
     * and also adds horizontalFeedType.
     */
    public final void reportAction28(@NonNull final SceneImpl sceneImpl, final long expireTime) {
        final CtFeedAdInfo info = createInfo(28L);
        info.sceneImpl = sceneImpl;
        info.expireTime = expireTime;
        ReportManager.report(info);
    }

    public final void reportAction28WithFeedType(@NonNull final SceneImpl sceneImpl, final long expireTime, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(28L);
        info.sceneImpl = sceneImpl;
        info.expireTime = expireTime;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * sceneImpl is not marked non-null and is assigned as given, so a null scene is stored
     * unchanged. fillCommonInfo runs before the scene and the other fields are set.
     */
    public final void reportAction5(final SceneImpl sceneImpl, @NonNull final CtAdTemplate ctAdTemplate, final long cacheTime, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(5L, ctAdTemplate);
        info.fillCommonInfo();
        info.sceneImpl = sceneImpl;
        info.cacheTime = cacheTime;
        info.playerControlledType = playerControlledType;
        ReportManager.report(info);
    }

    /**
     * Action 160 builds the same shape as action 5, with horizontalFeedType added after the shared
     * fields.
     */
    public final void reportAction160(final SceneImpl sceneImpl, @NonNull final CtAdTemplate ctAdTemplate, final long cacheTime, final int horizontalFeedType, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(160L, ctAdTemplate);
        info.fillCommonInfo();
        info.sceneImpl = sceneImpl;
        info.cacheTime = cacheTime;
        info.playerControlledType = playerControlledType;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Copies eleven playback and stay metrics unchanged, after fillCommonInfo. It is sent through
     * reportRealtime with true rather than report.
     */
    public final void reportAction59(final SceneImpl sceneImpl, @NonNull final CtAdTemplate ctAdTemplate, final long seenCount, final int playTimes, final long updateTime, final long stayDuration, final int endType, final int pauseCount, final int horizontalFeedType, final int videoPlayMode, final int autoReplayTimes) {
        final CtFeedAdInfo info = createInfo(59L, ctAdTemplate);
        info.fillCommonInfo();
        info.sceneImpl = sceneImpl;
        info.seenCount = seenCount;
        info.playTimes = playTimes;
        info.updateTime = updateTime;
        info.stayDuration = stayDuration;
        info.endType = endType;
        info.pauseCount = pauseCount;
        info.horizontalFeedType = horizontalFeedType;
        info.videoPlayMode = videoPlayMode;
        info.autoReplayTimes = autoReplayTimes;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * Carries the same fields as reportAction59 minus horizontalFeedType, videoPlayMode and
     * autoReplayTimes, and is also sent in realtime.
     */
    public final void reportAction4(final SceneImpl sceneImpl, @NonNull final CtAdTemplate ctAdTemplate, final long seenCount, final int playTimes, final long updateTime, final long stayDuration, final int endType, final int pauseCount) {
        final CtFeedAdInfo info = createInfo(4L, ctAdTemplate);
        info.fillCommonInfo();
        info.sceneImpl = sceneImpl;
        info.seenCount = seenCount;
        info.playTimes = playTimes;
        info.updateTime = updateTime;
        info.stayDuration = stayDuration;
        info.endType = endType;
        info.pauseCount = pauseCount;
        ReportManager.reportRealtime(info, true);
    }

    /**
     * Stores the hotspot's trendId in photoTimestamp and its name in photoUserId. hotspotInfo is
     * dereferenced, so it must be non-null even though it is not annotated. Actions 42, 44 and 45
     * use the same mapping.
     */
    public final void reportAction41(@NonNull final SceneImpl sceneImpl, final HotspotInfo hotspotInfo) {
        final CtFeedAdInfo info = createInfo(41L);
        info.sceneImpl = sceneImpl;
        info.photoTimestamp = hotspotInfo.trendId;
        info.photoUserId = hotspotInfo.name;
        ReportManager.report(info);
    }

    /**
     * Stores the channel's alias in photoTitle and its id in displayType. tubeChannel and its
     * channelInfo must both be non-null.
     */
    public final void reportAction220(@NonNull final SceneImpl sceneImpl, final TubeChannel tubeChannel, final int loadState) {
        final CtFeedAdInfo info = createInfo(220L);
        info.sceneImpl = sceneImpl;
        final ChannelInfo channelInfo = tubeChannel.channelInfo;
        info.photoTitle = channelInfo.channelAlias;
        // loadState is shifted by one, so 0 is sent as 1 and 2 as 3.
        info.loadState = loadState + 1;
        info.displayType = channelInfo.channelId;
        ReportManager.report(info);
    }

    /**
     * Sends action 36 with the scene and the caller's coverUrl string.
     */
    public final void reportAction36(@NonNull final SceneImpl sceneImpl, final String coverUrl) {
        final CtFeedAdInfo info = createInfo(36L);
        info.sceneImpl = sceneImpl;
        info.coverUrl = coverUrl;
        ReportManager.report(info);
    }

    /**
     * Carries neither template nor scene, only userName.
     */
    public final void reportAction26(final String userName) {
        final CtFeedAdInfo info = createInfo(26L);
        info.userName = userName;
        ReportManager.report(info);
    }

    /**
     * Sends one event summarizing a whole list. Each non-null template contributes a photoId and
     * posId pair through toPhotoArray.
     */
    public final void reportAction55(@NonNull final List<CtAdTemplate> list) {
        final CtFeedAdInfo info = createInfo(55L);
        info.itemArray = toPhotoArray(list);
        ReportManager.report(info);
    }

    public final void reportAction98(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(98L, ctAdTemplate));
    }

    /**
     * Shares mContentPvReported with reportContentPv. If either has already run for this template,
     * this call sends nothing.
     */
    public final void reportContentPvWithFeedType(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        if (ctAdTemplate.mContentPvReported) {
            return;
        }
        ctAdTemplate.mContentPvReported = true;
        final CtFeedAdInfo info = createInfo(20L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * The int argument is not copied. width is fixed at 1, as in reportAction21WithRequestId.
     */
    public final void reportAction21WithFeedType(@NonNull final CtAdTemplate ctAdTemplate, final int n, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(21L, ctAdTemplate);
        info.width = 1;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Fixes retryCount and scene at 0, while reportAction3 takes both from the caller.
     */
    public final void reportAction3WithFeedType(@NonNull final CtAdTemplate ctAdTemplate, final int n, final int n2, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(3L, ctAdTemplate);
        info.retryCount = 0;
        info.scene = 0;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Action 15 carries viewTime in the same way action 14 does.
     */
    public final void reportAction15(@NonNull final CtAdTemplate ctAdTemplate, final long viewTime) {
        final CtFeedAdInfo info = createInfo(15L, ctAdTemplate);
        info.viewTime = viewTime;
        ReportManager.report(info);
    }

    /**
     * Sends action 79 at most once per first template through its own flag,
     * mHorizontalRelatedSuggestPvReported. The second template supplies the source photo id and
     * content source type.
     */
    public final void reportHorizontalRelatedSuggestPv(@NonNull final CtAdTemplate ctAdTemplate, @NonNull final CtAdTemplate ctAdTemplate2) {
        if (ctAdTemplate.mHorizontalRelatedSuggestPvReported) {
            return;
        }
        ctAdTemplate.mHorizontalRelatedSuggestPvReported = true;
        final CtFeedAdInfo info = createInfo(79L, ctAdTemplate);
        info.relatedFromPhotoId = AdTemplateHelper.getPhotoId(ctAdTemplate2);
        info.relatedContentSourceType = AdTemplateHelper.getContentSourceType(ctAdTemplate2);
        ReportManager.report(info);
    }

    /**
     * Another guard on the shared mContentPvReported flag. Only the first of the four content-pv
     * methods to run for a template reports.
     */
    public final void reportContentPvWithEntryId(@NonNull final CtAdTemplate ctAdTemplate, final String entryId) {
        if (ctAdTemplate.mContentPvReported) {
            return;
        }
        ctAdTemplate.mContentPvReported = true;
        final CtFeedAdInfo info = createInfo(20L, ctAdTemplate);
        info.entryId = entryId;
        ReportManager.report(info);
    }

    /**
     * Chooses the id from the flag: true sends 113 and false sends 114, both with the template
     * only.
     */
    public final void reportAction113Or114(@NonNull final CtAdTemplate ctAdTemplate, final boolean b) {
        ReportManager.report(createInfo((b ? 113L : 114L), ctAdTemplate));
    }

    /**
     * Uses the first-template scene lookup with no once-only guard.
     */
    public final void reportAction106(@NonNull final EntryInfo entry) {
        final CtFeedAdInfo info = createInfo(106L);
        info.entryId = entry.entryId;
        final List<CtAdTemplate> templates = entry.templateList;
        if (templates != null && templates.size() > 0) {
            info.sceneImpl = entry.templateList.get(0).mAdScene;
        }
        ReportManager.report(info);
    }

    /**
     * Builds the same shape as reportAction177 under id 178.
     */
    public final void reportAction178(final KsScene ksScene, final int pageSize) {
        final CtFeedAdInfo info = createInfo(178L);
        if (ksScene instanceof SceneImpl) {
            info.sceneImpl = (SceneImpl) ksScene;
        }
        info.pageSize = pageSize;
        ReportManager.report(info);
    }

    /**
     * Records the scene with SceneManager before the event is built, so the record happens even if
     * reporting later fails.
     */
    public final void reportAction27(@NonNull final SceneImpl sceneImpl) {
        SceneManager.getInstance().record(sceneImpl);
        final ReportEvent event = createInfo(27L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    /**
     * Records the scene in the same order as reportAction27, then adds horizontalFeedType to the
     * event.
     */
    public final void reportAction27WithFeedType(@NonNull final SceneImpl sceneImpl, final int horizontalFeedType) {
        SceneManager.getInstance().record(sceneImpl);
        final CtFeedAdInfo info = createInfo(27L);
        info.sceneImpl = sceneImpl;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Sends action 20 without a template, so it neither reads nor sets mContentPvReported.
     */
    public final void reportAction20WithViewInfo(@NonNull final SceneImpl sceneImpl, final long lastViewTime, final int viewCount) {
        final CtFeedAdInfo info = createInfo(20L);
        info.sceneImpl = sceneImpl;
        info.lastViewTime = lastViewTime;
        info.viewCount = viewCount;
        ReportManager.report(info);
    }

    /**
     * Sends action 42 with the same hotspot-to-field mapping as action 41.
     */
    public final void reportAction42(@NonNull final SceneImpl sceneImpl, final HotspotInfo hotspotInfo) {
        final CtFeedAdInfo info = createInfo(42L);
        info.sceneImpl = sceneImpl;
        info.photoTimestamp = hotspotInfo.trendId;
        info.photoUserId = hotspotInfo.name;
        ReportManager.report(info);
    }

    /**
     * Neither argument is marked non-null, and both are stored as given.
     */
    public final void reportAction125(final SceneImpl sceneImpl, final String extraInfo) {
        final CtFeedAdInfo info = createInfo(125L);
        info.sceneImpl = sceneImpl;
        info.extraInfo = extraInfo;
        ReportManager.report(info);
    }

    /**
     * Carries only the contentSource string, with no template or scene attached.
     */
    public final void reportAction87(final String contentSource) {
        final CtFeedAdInfo info = createInfo(87L);
        info.contentSource = contentSource;
        ReportManager.report(info);
    }

    /**
     * Sends action 99 with the template only. reportAction99WithFeedType adds horizontalFeedType.
     */
    public final void reportAction99(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(99L, ctAdTemplate));
    }

    /**
     * Sends action 21 with the caller's width and no other fields.
     */
    public final void reportAction21(@NonNull final CtAdTemplate ctAdTemplate, final int width) {
        final CtFeedAdInfo info = createInfo(21L, ctAdTemplate);
        info.width = width;
        ReportManager.report(info);
    }

    /**
     * refreshCount is always 5 here, and errorCode is the caller's code.
     */
    public final void reportAction30(@NonNull final CtAdTemplate ctAdTemplate, final int n, final int errorCode) {
        final CtFeedAdInfo info = createInfo(30L, ctAdTemplate);
        info.refreshCount = 5;
        info.errorCode = errorCode;
        ReportManager.report(info);
    }

    /**
     * Carries the same related-content fields as action 77 but has no once-only flag, so each call
     * reports.
     */
    public final void reportAction78(@NonNull final CtAdTemplate ctAdTemplate, @NonNull final CtAdTemplate ctAdTemplate2) {
        final CtFeedAdInfo info = createInfo(78L, ctAdTemplate);
        info.relatedFromPhotoId = AdTemplateHelper.getPhotoId(ctAdTemplate2);
        info.relatedContentSourceType = AdTemplateHelper.getContentSourceType(ctAdTemplate2);
        ReportManager.report(info);
    }

    /**
     * Shares mContentPvReported, and attaches requestId only when this is the first content-pv
     * call for the template.
     */
    public final void reportContentPvWithRequestId(@NonNull final CtAdTemplate ctAdTemplate, final String requestId) {
        if (ctAdTemplate.mContentPvReported) {
            return;
        }
        ctAdTemplate.mContentPvReported = true;
        final CtFeedAdInfo info = createInfo(20L, ctAdTemplate);
        info.requestId = requestId;
        ReportManager.report(info);
    }

    /**
     * Uses the same true to 1, false to 2 playCount mapping as reportAction10.
     */
    public final void reportAction86(@NonNull final CtAdTemplate ctAdTemplate, final boolean b) {
        final CtFeedAdInfo info = createInfo(86L, ctAdTemplate);
        info.playCount = (b ? 1 : 2);
        ReportManager.report(info);
    }

    /**
     * Records the scene before reporting, following the same order as action 27.
     */
    public final void reportAction29(@NonNull final SceneImpl sceneImpl) {
        SceneManager.getInstance().record(sceneImpl);
        final ReportEvent event = createInfo(29L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction29WithFeedType(@NonNull final SceneImpl sceneImpl, final int horizontalFeedType) {
        SceneManager.getInstance().record(sceneImpl);
        final CtFeedAdInfo info = createInfo(29L);
        info.sceneImpl = sceneImpl;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Sends action 21 without a template. It carries the scene with lastViewTime and viewCount.
     */
    public final void reportAction21WithViewInfo(@NonNull final SceneImpl sceneImpl, final long lastViewTime, final int viewCount) {
        final CtFeedAdInfo info = createInfo(21L);
        info.sceneImpl = sceneImpl;
        info.lastViewTime = lastViewTime;
        info.viewCount = viewCount;
        ReportManager.report(info);
    }

    /**
     * Sends action 44 at most once per HotspotInfo, guarded by mHotPhotoImpressionReported. The
     * fields are mapped as in action 41.
     */
    public final void reportHotPhotoImpression(@NonNull final SceneImpl sceneImpl, final HotspotInfo hotspotInfo) {
        if (hotspotInfo.mHotPhotoImpressionReported) {
            return;
        }
        hotspotInfo.mHotPhotoImpressionReported = true;
        final CtFeedAdInfo info = createInfo(44L);
        info.sceneImpl = sceneImpl;
        info.photoTimestamp = hotspotInfo.trendId;
        info.photoUserId = hotspotInfo.name;
        ReportManager.report(info);
    }

    public final void reportAction9(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(9L, ctAdTemplate));
    }

    /**
     * Sends action 110 with the caller's errorCode attached to the template event.
     */
    public final void reportAction110(@NonNull final CtAdTemplate ctAdTemplate, final int errorCode) {
        final CtFeedAdInfo info = createInfo(110L, ctAdTemplate);
        info.errorCode = errorCode;
        ReportManager.report(info);
    }

    /**
     * fillCommonInfo runs between the two field assignments: after playerControlledType, before
     * horizontalFeedType.
     */
    public final void reportAction161(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(161L, ctAdTemplate);
        info.playerControlledType = playerControlledType;
        info.fillCommonInfo();
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction224(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(224L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    /**
     * position is a base ReportEvent field, so no CtFeedAdInfo reference is needed here.
     */
    public final void reportAction52(@NonNull final SceneImpl sceneImpl, final int position) {
        final ReportEvent event = createInfo(52L);
        event.sceneImpl = sceneImpl;
        event.position = position;
        ReportManager.report(event);
    }

    public final void reportAction45(@NonNull final SceneImpl sceneImpl, final HotspotInfo hotspotInfo) {
        final CtFeedAdInfo info = createInfo(45L);
        info.sceneImpl = sceneImpl;
        info.photoTimestamp = hotspotInfo.trendId;
        info.photoUserId = hotspotInfo.name;
        ReportManager.report(info);
    }

    public final void reportAction185() {
        ReportManager.report(createInfo(185L));
    }

    public final void reportAction112(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(112L, ctAdTemplate));
    }

    /**
     * Sets playerControlledType, then calls fillCommonInfo, then sends the event.
     */
    public final void reportAction6(@NonNull final CtAdTemplate ctAdTemplate, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(6L, ctAdTemplate);
        info.playerControlledType = playerControlledType;
        info.fillCommonInfo();
        ReportManager.report(info);
    }

    /**
     * Sends action 10011 with both types set and no call to fillCommonInfo.
     */
    public final void reportAction10011(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType, final int playerControlledType) {
        final CtFeedAdInfo info = createInfo(10011L, ctAdTemplate);
        info.playerControlledType = playerControlledType;
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction225(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(225L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction120() {
        ReportManager.report(createInfo(120L));
    }

    public final void reportAction12(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(12L, ctAdTemplate));
    }

    public final void reportAction99WithFeedType(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(99L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    /**
     * Takes retryCount and scene from the caller. The WithFeedType variant fixes both at 0.
     */
    public final void reportAction3(@NonNull final CtAdTemplate ctAdTemplate, final int retryCount, final int scene) {
        final CtFeedAdInfo info = createInfo(3L, ctAdTemplate);
        info.retryCount = retryCount;
        info.scene = scene;
        ReportManager.report(info);
    }

    /**
     * Sends action 20 with only a scene attached, and does not touch any template flag.
     */
    public final void reportAction20ForScene(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(20L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction121() {
        ReportManager.report(createInfo(121L));
    }

    public final void reportAction13(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(13L, ctAdTemplate));
    }

    /**
     * Sends action 53 with the caller's height attached to the template event.
     */
    public final void reportAction53(@NonNull final CtAdTemplate ctAdTemplate, final int height) {
        final CtFeedAdInfo info = createInfo(53L, ctAdTemplate);
        info.height = height;
        ReportManager.report(info);
    }

    /**
     * Sends action 21 with only a scene attached, without a template.
     */
    public final void reportAction21ForScene(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(21L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction198() {
        ReportManager.report(createInfo(198L));
    }

    public final void reportAction22(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(22L, ctAdTemplate));
    }

    /**
     * Sends action 102 with horizontalFeedType. Action 101 below builds the same shape.
     */
    public final void reportAction102(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(102L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction221(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(221L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction199() {
        ReportManager.report(createInfo(199L));
    }

    public final void reportAction23(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(23L, ctAdTemplate));
    }

    public final void reportAction101(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(101L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction35(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(35L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    /**
     * Not annotated non-null. The template is passed to the factory as given, as it also is in
     * reportAction223.
     */
    public final void reportAction222(final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(222L, ctAdTemplate));
    }

    public final void reportAction10010(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(10010L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction48(@NonNull final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(48L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction223(final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(223L, ctAdTemplate));
    }

    public final void reportAction111(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(111L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction122(final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(122L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction49(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(49L, ctAdTemplate));
    }

    // Reports the given action id for the template.
    public final void reportTemplateAction(@NonNull final CtAdTemplate ctAdTemplate, final int actionId) {
        // The int is widened to long, so reportTemplateAction(t, 91) builds the same event as
        // reportAction91(t).
        ReportManager.report(createInfo(actionId, ctAdTemplate));
    }

    /**
     * Sends action 150 with the scene only. The 151, 152 and 153 methods below do the same under
     * their own ids.
     */
    public final void reportAction150(final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(150L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction50(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(50L, ctAdTemplate));
    }

    public final void reportAction162(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        final CtFeedAdInfo info = createInfo(162L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction151(final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(151L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction54(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(54L, ctAdTemplate));
    }

    /**
     * Sends action 84 at most once per template, guarded by mHorizontalFeedSuggestPvReported,
     * which no other method sets.
     */
    public final void reportHorizontalFeedSuggestPv(@NonNull final CtAdTemplate ctAdTemplate, final int horizontalFeedType) {
        if (ctAdTemplate.mHorizontalFeedSuggestPvReported) {
            return;
        }
        ctAdTemplate.mHorizontalFeedSuggestPvReported = true;
        final CtFeedAdInfo info = createInfo(84L, ctAdTemplate);
        info.horizontalFeedType = horizontalFeedType;
        ReportManager.report(info);
    }

    public final void reportAction152(final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(152L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction93(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(93L, ctAdTemplate));
    }

    /**
     * Sends action 76 with the caller's reportType attached to the template event.
     */
    public final void reportAction76(@NonNull final CtAdTemplate ctAdTemplate, final int reportType) {
        final CtFeedAdInfo info = createInfo(76L, ctAdTemplate);
        info.reportType = reportType;
        ReportManager.report(info);
    }

    public final void reportAction153(final SceneImpl sceneImpl) {
        final ReportEvent event = createInfo(153L);
        event.sceneImpl = sceneImpl;
        ReportManager.report(event);
    }

    public final void reportAction72(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(72L, ctAdTemplate));
    }

    /**
     * Sends action 83 with the caller's retryState attached to the template event.
     */
    public final void reportAction83(@NonNull final CtAdTemplate ctAdTemplate, final int retryState) {
        final CtFeedAdInfo info = createInfo(83L, ctAdTemplate);
        info.retryState = retryState;
        ReportManager.report(info);
    }

    public final void reportAction73(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(73L, ctAdTemplate));
    }

    public final void reportAction74(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(74L, ctAdTemplate));
    }

    /**
     * Sends action 75 with the template only. Each remaining template-only sender down to action
     * 90 follows the same one-line pattern.
     */
    public final void reportAction75(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(75L, ctAdTemplate));
    }

    public final void reportAction124(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(124L, ctAdTemplate));
    }

    public final void reportAction80(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(80L, ctAdTemplate));
    }

    public final void reportAction81(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(81L, ctAdTemplate));
    }

    public final void reportAction82(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(82L, ctAdTemplate));
    }

    public final void reportAction88(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(88L, ctAdTemplate));
    }

    public final void reportAction89(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(89L, ctAdTemplate));
    }

    public final void reportAction90(@NonNull final CtAdTemplate ctAdTemplate) {
        ReportManager.report(createInfo(90L, ctAdTemplate));
    }

    // Holds the shared instance, created when this class is first loaded.
    public static final class Holder {
        /**
         * Assigned only in the static block below, and never reassigned because it is final.
         */
        private static final CtReporter INSTANCE;

        /**
         * Returns the instance built when Holder was initialized. It never returns null once that
         * initialization has completed.
         */
        public static CtReporter get() {
            return INSTANCE;
        }

        static {
            // Runs once, when the JVM initializes Holder. Any exception thrown here would leave
            // Holder unusable for all later calls.
            INSTANCE = new CtReporter();
        }
    }
}

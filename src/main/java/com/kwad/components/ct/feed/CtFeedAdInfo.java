/*
 * Report event for content feed items that adds feed, photo and entry fields to ReportEvent. The
 * constructors that take an AdTemplate store a CtAdTemplate converted from it in ctAdTemplate.
 * bindModel lets the base class bind first, then copies photo details or the template type
 * depending on actionType, plus entry data from EntryManager when sceneImpl is set. afterParseJson
 * and afterToJson carry seven extra JSON keys and treat -1 as unset for four of them, so those
 * keys round-trip without being written.
 */
package com.kwad.components.ct.feed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwad.components.ct.response.kwai.CtAdTemplateHelper;
import com.kwad.components.ct.response.kwai.CtPhotoInfoHelper;
import com.kwad.components.ct.response.kwai.CtTemplateInfoHelper;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.core.report.ReportEvent;
import com.kwad.sdk.core.response.helper.PhotoInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.scene.EntryManager;
import com.kwad.sdk.core.scene.EntryPackage;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 内容组件的上报事件，从绑定的模板中填充视频与入口信息
 */
@KsJson
public class CtFeedAdInfo extends ReportEvent {

    public int itemCount;
    public String mediaUrl;
    public String photoCaption;
    public long photoDurationMs;
    public String photoUrl;
    public long photoTimestamp;
    public String photoUserId;
    public int height;
    public int width;

    public int pageIndex;
    public String pageTag;
    public String userName;

    public int templateType;
    public long viewTime;
    public long duration;

    public int sortIndex;
    public int position = -1;
    public int horizontalFeedType;
    public int autoReplayTimes;
    public int videoPlayMode;

    public long startTime;
    public long endTime;
    public int scene;

    public int isAutoPlay;

    public int showType;

    public String sessionId;
    public JSONArray itemArray;
    public int cacheLevel = 0;
    public int retryCount;
    public int refreshCount = 0;
    public int loadCount;

    /**
     * -1 means unset: afterToJson leaves these four out while they hold -1, and afterParseJson
     * restores -1 for a missing key.
     */
    public int playerControlledType = -1;
    public int reportType = -1;
    public long relatedFromPhotoId = -1;
    public long relatedContentSourceType = -1;

    public int preloadFlag;

    public String coverUrl;

    public String entryId;
    public int playCount = 0;
    public int displayType;
    public long expireTime;
    public long createTime;
    public long updateTime;

    public String extraInfo;

    public long lastViewTime;

    public String pageName;

    public int errorCode;

    public int viewCount;

    public double ratio;

    public int retryState = 0;

    public String requestId;

    public String materialUrl;


    public CtFeedAdInfo(long pageLoadTime) {
        super(pageLoadTime);
    }

    public CtFeedAdInfo(long pageLoadTime, @NonNull AdTemplate adTemplate) {
        super(pageLoadTime, adTemplate);
        // bindModel does not read this field; it converts its own argument again.
        this.ctAdTemplate = CtAdTemplateHelper.toCtAdTemplate(adTemplate);
    }

    public CtFeedAdInfo(long pageLoadTime, @NonNull AdTemplate adTemplate, String pageTag) {
        super(pageLoadTime, adTemplate, pageTag);
        this.ctAdTemplate = CtAdTemplateHelper.toCtAdTemplate(adTemplate);
    }

    /**
     * Accepts a null template, in which case only the entry fields below can be filled.
     */
    private void bindTemplate(@Nullable CtAdTemplate ctAdTemplate) {
        if (ctAdTemplate != null) {
            // actionType 1 fills the photo fields and 5 fills only templateType; any other value
            // takes nothing from the template.
            if (actionType == 1) {
                photoId = PhotoInfoHelper.getPhotoId(ctAdTemplate.photoInfo);
                photoType = CtPhotoInfoHelper.getPhotoType(ctAdTemplate.photoInfo);
                mediaUrl = PhotoInfoHelper.getMediaUrl(ctAdTemplate.photoInfo);
                photoCaption = CtPhotoInfoHelper.getCaption(ctAdTemplate.photoInfo);
                photoDurationMs = CtPhotoInfoHelper.getDurationMs(ctAdTemplate.photoInfo);
                photoUrl = CtPhotoInfoHelper.getPhotoUrl(ctAdTemplate.photoInfo);
                photoTimestamp = CtPhotoInfoHelper.getTimestamp(ctAdTemplate.photoInfo);
                photoUserId = CtPhotoInfoHelper.getUserId(ctAdTemplate.photoInfo);
                // Set to 1 only when preload data exists and isPreload is true; null preload data
                // gives 0.
                preloadFlag = ctAdTemplate.mPreloadData != null ? (ctAdTemplate.mPreloadData.isPreload ? 1 : 0) : 0;
            } else if (actionType == 5) {
                templateType = CtTemplateInfoHelper.getTemplateType(CtAdTemplateHelper.getTemplateInfo(ctAdTemplate));
            }
        }
        // Runs whatever the actionType or template; entryPageSource, entryId and entryInfo all
        // come from EntryManager, keyed by sceneImpl.identity.
        if (sceneImpl != null) {
            EntryPackage entryPackage = EntryManager.getInstance().getEntryPackage(sceneImpl.identity);
            this.entryPageSource = entryPackage.entryPageSource;
            this.entryId = entryPackage.entryId;
            this.entryInfo = EntryManager.getInstance().getEntryInfo(sceneImpl.identity);
        }
    }

    @Override
    public final ReportEvent duplicate() {
        // Returns this same object and discards whatever super.duplicate() returns.
        super.duplicate();
        return this;
    }

    @Override
    public final void bindModel(@Nullable AdTemplate adTemplate) {
        // Base binding runs first, and bindTemplate then reads actionType and sceneImpl as they
        // stand afterwards.
        super.bindModel(adTemplate);
        if (adTemplate != null) {
            bindTemplate(CtAdTemplateHelper.toCtAdTemplate(adTemplate));
        }
    }

    @Override
    public void afterParseJson(@Nullable JSONObject json) {
        super.afterParseJson(json);
        if (json == null) {
            return;
        }
        // Missing keys give 0 for these three, unlike the -1 default of the four below.
        horizontalFeedType = json.optInt("adHorizontalFeedType");
        videoPlayMode = json.optInt("videoPlayMode");
        autoReplayTimes = json.optInt("autoReplayTimes");
        playerControlledType = json.optInt("playerControlledType", -1);
        reportType = json.optInt("reportType", -1);
        relatedFromPhotoId = json.optLong("relatedFromPhotoId", -1);
        relatedContentSourceType = json.optLong("relatedContentSourceType", -1);
    }

    @Override
    public void afterToJson(JSONObject json) {
        super.afterToJson(json);
        if (json == null) {
            return;
        }
        // For example, reportType 3 is written, while -1 leaves the key out, and a missing key
        // parses back to -1.
        if (playerControlledType != -1) {
            JsonUtils.putValue(json, "playerControlledType", playerControlledType);
        }
        if (reportType != -1) {
            JsonUtils.putValue(json, "reportType", reportType);
        }
        if (relatedFromPhotoId != -1) {
            JsonUtils.putValue(json, "relatedFromPhotoId", relatedFromPhotoId);
        }
        if (relatedContentSourceType != -1) {
            JsonUtils.putValue(json, "relatedContentSourceType", relatedContentSourceType);
        }
        // Always written, so a 0 is sent explicitly.
        JsonUtils.putValue(json, "adHorizontalFeedType", horizontalFeedType);
        JsonUtils.putValue(json, "videoPlayMode", videoPlayMode);
        JsonUtils.putValue(json, "autoReplayTimes", autoReplayTimes);
    }

    /**
     * transient keeps the converted template out of Java serialization; only the constructors that
     * take an AdTemplate set it.
     */
    @Nullable
    public transient CtAdTemplate ctAdTemplate;
}

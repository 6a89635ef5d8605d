/*
 * Loads related content page by page from the network for one current template. createNetworkTask
 * reads the scene, the paging state and the photo, author and channel IDs into a ContentRequest
 * builder. Its parser clears the first-request flag. parseList counts pages that came from the
 * network and stamps their templates. resetTemplate restarts paging for a new template.
 */
package com.kwad.components.ct.horizontal.video.related;

import androidx.annotation.NonNull;

import com.kwad.components.core.request.model.ImpInfo;
import com.kwad.components.ct.request.ContentRequest;
import com.kwad.components.ct.request.model.PageInfo;
import com.kwad.components.ct.response.helper.CtTemplateHelper;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.NetworkError;
import com.kwad.sdk.core.network.NetworkRequest;
import com.kwad.sdk.core.network.NetworkTask;
import com.kwad.sdk.core.response.helper.AdTemplateHelper;
import com.kwad.sdk.lib.loader.NetworkDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedRequestSource extends NetworkDataSource {

	/**
	 * Stays true until a response is parsed, which forces the request offset to 0.
	 */
	private boolean firstRequest = true;
	private CtAdTemplate template;
	/**
	 * Number of pages taken from the network; it is the page index of the next request and is
	 * stamped on each template it returns.
	 */
	private int requestCount;

	public RelatedRequestSource(CtAdTemplate template) {
		this.template = template;
	}

	@Override
	public final NetworkTask<NetworkRequest, CtAdResultData> createNetworkTask() {
		ContentRequest.Builder builder = new ContentRequest.Builder();
		ImpInfo contentScene = new ImpInfo(template.mAdScene);
		// pageScene is copied only when the template has a scene; ImpInfo is still built from the
		// possibly null scene.
		if (template.mAdScene != null) {
			contentScene.pageScene = template.mAdScene.getPageScene();
		}
		contentScene.subPageScene = 103L;
		builder.impInfo = contentScene;
		PageInfo requestData = new PageInfo();
		// Later requests use the count from getDataCount(); after one network page has been
		// parsed, pageIndex is 1.
		requestData.offset = firstRequest ? 0 : getDataCount();
		requestData.pageIndex = requestCount;
		builder.pageInfo = requestData;
		builder.photoId = String.valueOf(AdTemplateHelper.getPhotoId(template));
		builder.authorId = AdTemplateHelper.getAuthorId(template);
		builder.channelId = CtTemplateHelper.getChannelId(template);

		// The builder is filled before the task exists, so each task sends the values read at
		// creation time.
		return new NetworkTask<NetworkRequest, CtAdResultData>() {
			@NonNull
			@Override
			public final NetworkRequest createRequest() {
				return buildRequest();
			}

			@NonNull
			private ContentRequest buildRequest() {
				return new ContentRequest(builder);
			}

			@NonNull
			@Override
			public final CtAdResultData parseData(String rawData) throws JSONException {
				return parseResponse(rawData);
			}

			@NonNull
			private CtAdResultData parseResponse(String responseString) throws JSONException {
				// The flag is cleared before parsing, so a response with bad JSON still ends
				// first-request mode.
				firstRequest = false;
				JSONObject rootJson = new JSONObject(responseString);
				CtAdResultData data = new CtAdResultData(template.mAdScene);
				data.parseJson(rootJson);
				return data;
			}
		};
	}

	@Override
	public final boolean shouldReportError(int errorCode) {
		// Running out of data (NO_MORE_DATA) is the normal end of the list, not an error to
		// report.
		return errorCode != NetworkError.NO_MORE_DATA.errorCode;
	}

	@Override
	public final List parseList(BaseResultData data, boolean isDataFromCache) {
		return extractTemplates((CtAdResultData) data, isDataFromCache);
	}

	private List<CtAdTemplate> extractTemplates(CtAdResultData resultData, boolean fromCache) {
		if (resultData == null) {
			// A null result gives an empty list, not null.
			return new ArrayList<>();
		}
		List<CtAdTemplate> list = resultData.getCtAdTemplateList();
		// Cached data neither advances the page count nor restamps templates; the second network
		// page sets requestCount to 2, and each of its templates gets mRequestCount 2.
		if (!fromCache) {
			requestCount++;
			for (CtAdTemplate ctAdTemplate : list) {
				ctAdTemplate.mRequestCount = requestCount;
				ctAdTemplate.mIsFromContent = true;
			}
		}
		return list;
	}

	/**
	 * Zeroes the counter and sets the first-request flag again, so the next request for the new
	 * template starts at offset 0 and page 0.
	 */
	public final void resetTemplate(CtAdTemplate ctAdTemplate) {
		requestCount = 0;
		template = ctAdTemplate;
		firstRequest = true;
	}
}

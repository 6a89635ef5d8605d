/*
 * Loads the feed of videos related to a source photo page by page, asking the server for each page
 * by its index and the source photo id. A fresh batch in AdTemplateCache is used instead of the
 * network and then cleared. Network results are posted to the presenter's handler, which updates
 * the template list, page index, hasMore and the loading flag. The loading flag lets only one load
 * run at a time.
 */
package com.kwad.components.ct.home.feed;

import androidx.annotation.NonNull;

import com.kwad.components.ct.related.RelatedVideoDetailParam;
import com.kwad.components.ct.request.RelatedFeedRequest;
import com.kwad.components.ct.response.model.CtAdResultData;
import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.core.network.BaseResultData;
import com.kwad.sdk.core.network.NetworkTask;
import com.kwad.sdk.core.network.ResultListener;
import com.kwad.sdk.core.report.Reporter;
import com.kwad.sdk.internal.api.SceneImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedAdListLoader extends BaseAdListPresenter {
  private SceneImpl scene;

  private NetworkTask<com.kwad.sdk.core.network.BaseRequest, CtAdResultData> request;
  private int pageIndex;
  private boolean hasMore;
  private RelatedVideoDetailParam relatedParam;
  /**
   * Set when a load starts and cleared on the handler when its result arrives; calls made in
   * between are dropped with no callback.
   */
  private boolean loading = false;

  public RelatedAdListLoader(SceneImpl sceneImpl,
                             RelatedVideoDetailParam params) {
    this.scene = sceneImpl;
    this.relatedParam = params;
    this.hasMore = true;
  }

  private boolean canLoadMore() {
    return hasMore;
  }


  @Override
  public final void loadData(final boolean refresh, boolean reset, int position) {
    if (loading) {
      return;
    }
    loading = true;
    notifyLoadStart(refresh, reset, position, 0);
    // A cache load leaves pageIndex and hasMore as they were, even when refresh is true.
    if (AdTemplateCache.isCacheValid()) {
      handler.post(
          new Runnable() {
            @Override
            public final void run() {
              if (refresh) {
                templates.clear();
              }
              // On a cache load after a refresh, or into an empty list, the first-load report
              // fires before the batch is added.
              if (templates.isEmpty()) {
                Reporter.reportFirstLoad();
              }
              // The batch must be copied before clearCache below, since getCachedTemplates returns
              // the shared list that clearCache empties.
              templates.addAll(AdTemplateCache.getCachedTemplates());
              AdTemplateCache.clearCache();
              notifyLoadFinished(refresh, 0);
              loading = false;
            }
          });
    } else {
      // A refresh starts again from the first page. Otherwise hasMore only turns false in
      // ErrorTask, so once the server has reported NO_MORE_DATA, later calls fail locally without
      // a request.
      if (refresh) {
        pageIndex = 0;
        hasMore = true;
      }
      if (!canLoadMore()) {
        handler.post(
            new Runnable() {
              @Override
              public final void run() {
                notifyLoadError(
                    com.kwad.sdk.core.network.NetworkError.NO_MORE_DATA.code,
                    com.kwad.sdk.core.network.NetworkError.NO_MORE_DATA.msg);
                loading = false;
              }
            });
        return;
      }
      final RelatedFeedRequest.Builder builder = new RelatedFeedRequest.Builder();
      com.kwad.components.core.request.model.SceneInfo pageInfo = new com.kwad.components.core.request.model.SceneInfo(scene);
      pageInfo.pageScene = scene.getPageScene();
      builder.sceneInfo = pageInfo;

      final com.kwad.components.ct.request.model.PageParam ctPageParam = new com.kwad.components.ct.request.model.PageParam();
      // No cursor is sent, so paging relies only on pageIndex, which counts successful pages since
      // the last refresh. For example, after two successful pages the next request asks for page
      // 2.
      ctPageParam.page = pageIndex;
      builder.pageParam = ctPageParam;
      builder.sourcePhotoId = relatedParam.mSourcePhotoId;

      request =
          new NetworkTask<com.kwad.sdk.core.network.BaseRequest, CtAdResultData>() {
            @Override
            @NonNull
            public final com.kwad.sdk.core.network.BaseRequest createRequest() {
              return new RelatedFeedRequest(builder);
            }

            @NonNull
            @Override
            public final CtAdResultData parseData(String rawData) throws JSONException {
              final JSONObject jsonObject = new JSONObject(rawData);
              CtAdResultData ctAdResultData = new CtAdResultData(scene);
              ctAdResultData.parseJson(jsonObject);
              return ctAdResultData;
            }
          };
      // The Callback carries this call's refresh flag, so only a refreshing load clears the list
      // when its response arrives.
      request.request(new Callback(this, refresh));
    }
  }

  @Override
  public final void release() {
    super.release();

    if (request != null) {
      request.cancel();
    }
    // Resetting loading here lets a later loadData call start at once rather than being dropped.
    loading = false;
  }

  /**
   * Moves each network result onto the loader's handler as a SuccessTask or ErrorTask, so the list
   * and paging fields are changed only there.
   */
  static final class Callback extends ResultListener {
    final boolean refresh;
    final RelatedAdListLoader loader;

    Callback(RelatedAdListLoader loader, boolean refresh) {
      this.loader = loader;
      this.refresh = refresh;
    }

    private void handleSuccess(@NonNull CtAdResultData resultData) {
      loader.handler.post(new SuccessTask(this, resultData));
    }

    @Override
    public final void onSuccess(@NonNull com.kwad.sdk.core.network.BaseRequest request,
                                @NonNull BaseResultData resultData) {
      handleSuccess((CtAdResultData) resultData);
    }

    @Override
    public final void onError(@NonNull com.kwad.sdk.core.network.BaseRequest request,
                              final int errorCode, final String msg) {
      loader.handler.post(new ErrorTask(this, errorCode, msg));
    }

    static final class SuccessTask implements Runnable {
      final CtAdResultData data;
      final Callback callback;

      SuccessTask(Callback callback, CtAdResultData data) {
        this.callback = callback;
        this.data = data;
      }

      @Override
      public final void run() {
        if (callback.refresh) {
          callback.loader.templates.clear();
        }
        if (callback.loader.templates.isEmpty()) {
          Reporter.reportFirstLoad();
        }
        List<CtAdTemplate> filterAdTemplates = new ArrayList<>();
        // Templates failing isValidTemplate are dropped, so a page of ten with two invalid ones
        // adds eight.
        for (CtAdTemplate template : data.getCtAdTemplateList()) {
          if (com.kwad.components.ct.response.helper.CtAdTemplateHelper.isValidTemplate(template)) {
            filterAdTemplates.add(template);
          }
        }
        // A successful page never turns hasMore off, even when every template was filtered out and
        // nothing was added.
        callback.loader.templates.addAll(filterAdTemplates);
        callback.loader.notifyLoadFinished(callback.refresh, 0);
        callback.loader.loading = false;
        // Incremented after the listeners are notified, so if page 0 succeeds, the next request
        // asks for page 1.
        callback.loader.pageIndex++;
      }
    }

    static final class ErrorTask implements Runnable {
      final Callback callback;
      final int errorCode;
      final String errorMessage;

      ErrorTask(Callback callback, int errorCode, String errorMessage) {
        this.callback = callback;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
      }

      @Override
      public final void run() {

        // no more data: stop requesting further pages
        if (com.kwad.sdk.core.network.NetworkError.NO_MORE_DATA.code == errorCode) {
          callback.loader.hasMore = false;
        }
        // Other errors leave hasMore and pageIndex unchanged, so the next loadData retries the
        // same page.
        callback.loader.notifyLoadError(errorCode, errorMessage);
        callback.loader.loading = false;
      }
    }

  }
}

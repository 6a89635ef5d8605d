/*
 * Loads an author's profile feed page by page, using a cursor returned by the server to ask for
 * the next page. Each load first checks AdTemplateCache, and a fresh batch there is used instead
 * of the network and then cleared. Otherwise a ProfileFeedRequest is built from the scene, author
 * id, tab id, page index and cursor. The network callbacks post their results to the presenter's
 * handler, which updates the template list, cursor, page index and loading flag.
 */
package com.kwad.components.ct.home.feed;

import androidx.annotation.NonNull;

import com.kwad.components.ct.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.components.ct.request.ProfileFeedRequest;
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

public final class ProfileAdListLoader extends BaseAdListPresenter {
  private NetworkTask<com.kwad.sdk.core.network.BaseRequest, CtAdResultData> request;
  private SceneImpl scene;
  private final ProfileVideoDetailParam detailParam;
  private int pageIndex;
  /**
   * Null before the first page and after a refresh.
   */
  private String pcursor;
  /**
   * Set when a load starts and cleared on the handler when its result is delivered, so calls made
   * while a load is pending are dropped without any callback.
   */
  private volatile boolean loading = false;

  public ProfileAdListLoader(SceneImpl scene, ProfileVideoDetailParam detailParam) {
    this.scene = scene;
    this.detailParam = detailParam;
  }

  // a pcursor of "0" means the server has no further pages
  private boolean canLoadMore() {
    // A null cursor, as after a refresh, counts as more data, so the first page is requested.
    return !"0".equals(pcursor);
  }


  @Override
  public final void loadData(final boolean refresh, boolean reset, int position) {
    if (loading) {
      return;
    }
    loading = true;
    notifyLoadStart(refresh, reset, position, 0);
    // On a valid cache hit no request is sent, pageIndex does not advance, and a refresh does not
    // reset the cursor or page index.
    if (AdTemplateCache.isCacheValid()) {
      handler.post(
          new Runnable() {
            @Override
            public final void run() {
              if (refresh) {
                ProfileAdListLoader.this.templates.clear();
              }
              // The batch must be copied before clearCache below, because getCachedTemplates
              // returns the shared list that clearCache empties.
              ProfileAdListLoader.this.templates.addAll(AdTemplateCache.getCachedTemplates());
              // If the list is still empty, the cursor keeps its previous value.
              if (!ProfileAdListLoader.this.templates.isEmpty()) {
                // 取最后一个广告的pcursor
                ProfileAdListLoader.this.pcursor =
                    ProfileAdListLoader.this.templates
                        .get(ProfileAdListLoader.this.templates.size() - 1).mPcursor;
              }

              AdTemplateCache.clearCache();
              notifyLoadFinished(refresh, 0);
              loading = false;
            }
          });
    } else {
      // A refresh starts again from the first page. The end of the list is reported as a posted
      // error with the NO_MORE_DATA code, and loading is reset in that same task.
      if (refresh) {
        pcursor = null;
        pageIndex = 0;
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
      final ProfileFeedRequest.Builder builder = new ProfileFeedRequest.Builder();
      // On the first page the null cursor is sent as it is; later pages send the cursor from the
      // previous response.
      builder.pcursor = pcursor;
      com.kwad.components.core.request.model.SceneInfo pageInfo = new com.kwad.components.core.request.model.SceneInfo(scene);
      pageInfo.pageScene = scene.getPageScene();
      builder.sceneInfo = pageInfo;
      builder.authorId = detailParam.mAuthorId;
      builder.tabId = detailParam.mTabId;

      final com.kwad.components.ct.request.model.PageParam ctPageParam = new com.kwad.components.ct.request.model.PageParam();
      // pageIndex is the number of successful network pages since the last refresh; cache loads and
      // errors do not advance it.
      ctPageParam.page = pageIndex;
      builder.pageParam = ctPageParam;
      request =
          new NetworkTask<com.kwad.sdk.core.network.BaseRequest, CtAdResultData>() {
            @Override
            @NonNull
            public final com.kwad.sdk.core.network.BaseRequest createRequest() {
              return new ProfileFeedRequest(builder);
            }

            @NonNull
            @Override
            public final CtAdResultData parseData(String rawData) throws JSONException {
              final JSONObject jsonObject = new JSONObject(rawData);
              CtAdResultData ctAdResultData = new CtAdResultData(builder.sceneInfo.scene);
              ctAdResultData.parseJson(jsonObject);
              return ctAdResultData;
            }
          };
      // The Callback carries this call's refresh flag, so a response clears the list only if this
      // load was a refresh.
      request.request(new Callback(this, refresh));
    }
  }

  @Override
  public final void release() {
    super.release();
    if (request != null) {
      request.cancel();
    }
    // Resetting loading here lets a later loadData call start at once instead of being dropped as
    // a duplicate.
    loading = false;
  }

  /**
   * Moves each network result onto the loader's handler as a SuccessTask or ErrorTask, so the
   * template list and paging fields are changed only there.
   */
  static final class Callback extends ResultListener {
    final boolean refresh;
    final ProfileAdListLoader loader;

    Callback(ProfileAdListLoader loader, boolean refresh) {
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
        // After a refresh clears the list, or on the first load, the list is empty here, so the
        // first-load report fires.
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
        callback.loader.templates.addAll(filterAdTemplates);
        // The cursor is replaced even if every template was filtered out, so a response cursor of
        // "0" still ends paging.
        callback.loader.pcursor = data.pcursor;

        callback.loader.notifyLoadFinished(callback.refresh, 0);
        callback.loader.loading = false;
        // pageIndex grows after the listeners are notified; if page 0 succeeds, the next request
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
        // An error leaves pcursor and pageIndex unchanged, so the next loadData retries the same
        // page.
        callback.loader.notifyLoadError(errorCode, errorMessage);
        callback.loader.loading = false;
      }
    }

  }
}

/*
 * Forwards feed-list operations to one of two presenters: a default one fixed at construction, and
 * a current one that starts as the same object and can be swapped. Index lookup by indexOf and
 * template replacement always go to the default presenter. Clearing, state, listeners, release and
 * template reads go to the current one. Like and unlike events update the current presenter and
 * the shared like state only when that presenter is a CtCurPatchAdResultDataPresenter.
 */
package com.kwad.components.ct.home.feed;

import androidx.annotation.NonNull;

import com.kwad.components.ct.response.model.CtAdTemplate;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

public final class AdTemplateDelegate
    implements com.kwad.components.ct.api.feed.data.AdResultDataDelegate {
  @NonNull
  private com.kwad.components.ct.api.feed.data.AdResultDataPresenter
      defaultPresenter;
  private com.kwad.components.ct.api.feed.data.AdResultDataPresenter presenter;

  public AdTemplateDelegate(@NonNull
                                    com.kwad.components.ct.api.feed.data.AdResultDataPresenter adResultDataPresenter) {
    defaultPresenter = adResultDataPresenter;

    presenter = adResultDataPresenter;
  }

  @Override
  public final int indexOf(AdTemplate adTemplate) {
    // The cast throws ClassCastException if the template is not a CtAdTemplate; indexOfCurrent and
    // replaceTemplate cast the same way.
    return indexOfDefault((CtAdTemplate) adTemplate);
  }

  private int indexOfDefault(CtAdTemplate t) {
    return defaultPresenter.indexOf(t);
  }

  @Override
  public final void clear() {
    presenter.clear();
  }

  @Override
  public final void setState(int state) {
    presenter.setState(state);
  }

  @Override
  public final void replaceTemplate(int index, AdTemplate adTemplate) {
    replaceTemplate(index, (CtAdTemplate) adTemplate);
  }

  private void replaceTemplate(int index, CtAdTemplate newTemplate) {
    defaultPresenter.replaceTemplate(index, newTemplate);
  }

  @Override
  public final void addListener(com.kwad.components.ct.api.feed.data.AdResultDataListener listener) {
    presenter.addListener(listener);
  }

  @Override
  public final void handleEvent(com.kwad.sdk.like.AdLikeEventDataWrapper adLikeEventDataWrapper) {
    // Events are ignored for any other presenter type, and an event that is neither like nor
    // unlike returns before the state change below.
    if (presenter instanceof CtCurPatchAdResultDataPresenter) {
      final CtCurPatchAdResultDataPresenter ctCurPatchAdResultDataPresenter =
          (CtCurPatchAdResultDataPresenter) presenter;
      if (com.kwad.sdk.like.AdLikeEventHelper.isLikeEvent(adLikeEventDataWrapper)) {
        ctCurPatchAdResultDataPresenter.onLike(adLikeEventDataWrapper.getData());
        com.kwad.components.ct.like.LikeStateManager.getInstance().onLike(adLikeEventDataWrapper.getData());
      } else if (com.kwad.sdk.like.AdLikeEventHelper.isUnlikeEvent(adLikeEventDataWrapper)) {
        ctCurPatchAdResultDataPresenter.onUnlike(adLikeEventDataWrapper.getData());
        // On unlike, the shared like state gets only the photo id, while the presenter gets the
        // whole event data.
        com.kwad.components.ct.like.LikeStateManager.getInstance().onUnlike(
            com.kwad.sdk.like.AdLikeEventHelper.getPhotoId(adLikeEventDataWrapper.getData()));
      } else {
        return;
      }
      this.presenter.setState(5);
    }
  }

  @Override
  public final boolean switchPresenter(@NonNull
                                   com.kwad.components.ct.api.feed.data.AdResultDataPresenter adResultDataPresenter) {
    if (presenter == adResultDataPresenter) {
      return false;
    }
    // The outgoing presenter is released before the swap; passing the current presenter again
    // returns false and releases nothing.
    presenter.release();
    presenter = adResultDataPresenter;
    return true;
  }

  private int indexOfCurrent(CtAdTemplate t) {
    return presenter.indexOf(t);
  }

  @Override
  public final int indexOfCurrent(AdTemplate adTemplate) {
    return indexOfCurrent((CtAdTemplate) adTemplate);
  }

  @Override
  public final void release() {
    // Releases only the current presenter; once a switch has happened, the default presenter is
    // not released here.
    presenter.release();
  }

  @Override
  public final void removeListener(com.kwad.components.ct.api.feed.data.AdResultDataListener listener) {
    presenter.removeListener(listener);
  }

  @Override
  @NonNull
  public final com.kwad.components.ct.api.feed.data.AdResultDataPresenter
  getDefaultPresenter() {
    return defaultPresenter;
  }

  @Override
  public final List<CtAdTemplate> getTemplates() {
    return presenter.getTemplates();
  }
}

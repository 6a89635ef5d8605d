/*
 * Holds one process-wide batch of feed templates and the time it was stored. The list loaders use
 * the batch once: they copy it into their own list and then clear it.
 */
package com.kwad.components.ct.home.feed;

import androidx.annotation.MainThread;

import com.kwad.components.ct.response.model.CtAdTemplate;

import java.util.ArrayList;
import java.util.List;

public final class AdTemplateCache {
  private static List<CtAdTemplate> cachedTemplates = new ArrayList<>();
  private static long lastFetchTime;

  @MainThread
  public static void cacheTemplates(List<CtAdTemplate> list) {
    clearCache();
    lastFetchTime = System.currentTimeMillis();
    cachedTemplates.addAll(list);
  }

  // cached templates expire two minutes after they were stored
  public static boolean isCacheValid() {
    if (System.currentTimeMillis() - lastFetchTime > 2 * 60 * 1000) {
      clearCache();
      return false;
    }
    return !cachedTemplates.isEmpty();
  }

  @MainThread
  public static List<CtAdTemplate> getCachedTemplates() {
    // Returns the shared list itself, so callers must copy it before clearCache empties it.
    return cachedTemplates;
  }

  @MainThread
  public static void clearCache() {
    cachedTemplates.clear();
  }

}

/*
 * Receives up to five buffered sponsored items after a refresh load completes.
 */
package com.alvabex.news.other;

import java.util.List;

public interface SponsoredAdFeedBufferUpdateListener {
  void onUpdateFeedBuffer(List<Object> newBuffer);
}

package com.alvabex.news.ads;

import com.alvabex.news.ads.dto.Ad;

/**
 * Told by the view holder when a buffered ad is bound to a card and when it is seen.
 */
public interface AdListener {

    void onAdBind(Ad ad);

    void onAdImpression();
}

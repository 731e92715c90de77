package com.alvabex.news.search;

import com.alvabex.news.R;
import com.alvabex.news.constants.PageNameConstants;
import com.alvabex.news.video.FullscreenVideoActivity;

/**
 * The app tutorial video in a popup card over the feed, with a close button. It takes the same
 * extras as the full-screen player ("video.url", "video.type", "source.page") and plays the video
 * the same way; it closes with the popup slide.
 */
public class VideoPopupActivity extends FullscreenVideoActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_popup;
    }

    @Override
    protected String getPageName() {
        return PageNameConstants.PAGE_VIDEO_POPUP;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.popup_pushup_in, R.anim.popup_pushup_out);
    }
}

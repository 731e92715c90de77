package com.alvabex.news.video.listener;

/**
 * Click listener slot of the story view holders; they only keep it, so it declares no callback.
 */
public interface OnItemClickListener {
}

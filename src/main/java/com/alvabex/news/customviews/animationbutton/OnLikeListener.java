package com.alvabex.news.customviews.animationbutton;

/**
 * Told when the user toggles a {@link LikeButton}; not called by setLiked.
 */
public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}

package com.alvabex.news.customviews.animationbutton;

/**
 * Told when the pop animation that follows a tap on a {@link LikeButton} has finished.
 */
public interface OnAnimationEndListener {

    void onAnimationEnd(LikeButton likeButton);
}

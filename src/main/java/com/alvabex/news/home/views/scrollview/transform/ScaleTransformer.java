package com.alvabex.news.home.views.scrollview.transform;

import android.view.View;

/**
 * Scales the items of a carousel by their distance from its centre: the centred item is drawn at
 * maxScale, an item one item-width (or more) away at minScale, and those in between in proportion.
 */
public class ScaleTransformer {

    private final float maxScale;
    private final float minScale;

    private ScaleTransformer(float maxScale, float minScale) {
        this.maxScale = maxScale;
        this.minScale = minScale;
    }

    /**
     * position: the item's offset from the centre in item sizes; 0 is centred, negative before,
     * positive after.
     */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {

        private float maxScale = 1f;
        private float minScale = 1f;

        public Builder setMaxScale(float maxScale) {
            this.maxScale = maxScale;
            return this;
        }

        public Builder setMinScale(float minScale) {
            this.minScale = minScale;
            return this;
        }

        public ScaleTransformer build() {
            return new ScaleTransformer(maxScale, minScale);
        }
    }
}

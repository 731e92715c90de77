/*
 * Scales the image so it fully covers the view, using the larger of the width and height ratios,
 * then centres it horizontally and pins its top edge to the top of the view. It does this by
 * building an image matrix. The matrix is rebuilt whenever the frame changes size or a new image
 * is set. It is skipped until the first layout has given the view a frame, and whenever there is
 * no drawable.
 */
package com.alvabex.news.detailed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopAlignedImageView extends ImageView {

    private Matrix mMatrix;
    /**
     * Set true on the first frame change and never reset; before that, getWidth and getHeight are
     * still zero.
     */
    private boolean mHasFrame;

    public TopAlignedImageView(Context context) {
        this(context, null, 0);
    }

    public TopAlignedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopAlignedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasFrame = false;
        mMatrix = new Matrix();
    }

    private void setupScaleMatrix(int width, int height) {
        if(!mHasFrame) {
            return;
        }

        Drawable drawable = getDrawable();
        if(drawable == null) {
            return;
        }

        Matrix matrix = mMatrix;
        int dwidth = drawable.getIntrinsicWidth();
        int dheight = drawable.getIntrinsicHeight();

        // Example: a 400x300 view and a 200x200 drawable give max(1.5, 2.0) = 2.0. The image is
        // shifted by -100, scaled to span -200..200, then moved right by 200. It ends up covering
        // 0..400 wide and 0..400 tall, with its bottom 100 px outside the view.
        float scale = Math.max((float) height / dheight, ((float) width / dwidth));
        matrix.setTranslate(-dwidth / 2.0f, 0);
        matrix.postScale(scale, scale, 0, 0);
        matrix.postTranslate((float) width / 2.0f, 0);

        setImageMatrix(mMatrix);
    }

    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        boolean changed = super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
        if(changed) {
            mHasFrame = true;
            setupScaleMatrix(frameRight - frameLeft, frameBottom - frameTop);
        }
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable d) {
        super.setImageDrawable(d);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        setupScaleMatrix(getWidth(), getHeight());
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setupScaleMatrix(getWidth(), getHeight());
    }
}

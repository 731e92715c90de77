package com.alvabex.news.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Background image view that can show its current drawable blurred. setBlur works on a reduced
 * copy of the drawable (a quarter of its size, which also softens it), blurs it with a box blur
 * of the given radius and shows the result stretched back by the scale type.
 */
public class BlurImageView extends AppCompatImageView {

    private static final int DOWN_SCALE = 4;

    public BlurImageView(Context context) {
        super(context);
    }

    public BlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Blurs whatever drawable is set now; call it after setImageDrawable. Radius in pixels of the
     * reduced copy.
     */
    public void setBlur(int radius) {
        Drawable drawable = getDrawable();
        if (drawable == null || radius < 1) {
            return;
        }
        // A drawable without an intrinsic size (a colour, say) is sized like the view.
        boolean sized = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0;
        int width = Math.max(1, (sized ? drawable.getIntrinsicWidth() : getWidth()) / DOWN_SCALE);
        int height = Math.max(1, (sized ? drawable.getIntrinsicHeight() : getHeight()) / DOWN_SCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draw with temporary bounds; the drawable's own bounds are restored afterwards.
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(oldBounds);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        boxBlur(pixels, temp, width, height, radius, true);
        boxBlur(temp, pixels, width, height, radius, false);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        setImageBitmap(bitmap);
    }

    /**
     * One pass of a box blur along rows (horizontal) or columns: each output pixel is the mean of
     * the 2 * radius + 1 pixels around it, edges repeated.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int k = -radius; k <= radius; k++) {
                int c = in[index(line, clamp(k, length), width, horizontal)];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[index(line, clamp(i - radius, length), width, horizontal)];
                int entering = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}

/*
 * Runs three custom views inside a Robolectric activity: FlowLayout measuring and placing children
 * on wrapped rows, LikeButton reporting only taps to its listener, and BlurImageView swapping its
 * image for a smaller blurred bitmap. Native graphics mode gives the bitmaps real pixels, which
 * the blur test reads back.
 */
package com.alvabex.news.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.alvabex.news.customviews.animationbutton.LikeButton;
import com.alvabex.news.customviews.animationbutton.OnLikeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Layout and state rules of the small custom views: wrapping chips, the like toggle, the blur. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own started activity to use
     * as the views' context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Makes a plain view of fixed size whose margins stay zero, so only its width and height
     * decide where it goes.
     */
    private static View box(Activity a, int w, int h) {
        View v = new View(a);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(w, h));
        return v;
    }

    @Test
    public void flowLayoutWrapsChildrenThatDoNotFit() {
        FlowLayout flow = new FlowLayout(activity);
        flow.addView(box(activity, 60, 20));
        flow.addView(box(activity, 60, 30));
        flow.addView(box(activity, 30, 10));
        // Width is exactly 100 and height is unspecified, so the layout's measured height comes
        // from its rows alone.
        flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());
        // 60 | 60+30 on a second line (first line height 20)
        assertEquals(50, flow.getMeasuredHeight());
        // Row one holds only the first child (60 of 100). The second child would need 120, so it
        // wraps to x 0, y 20. The third fits beside it at 60 + 30 = 90. Row two is max(30, 10) =
        // 30 high, giving 20 + 30 = 50.
        assertEquals(0, flow.getChildAt(1).getLeft());
        assertEquals(20, flow.getChildAt(1).getTop());
        assertEquals(60, flow.getChildAt(2).getLeft());
        assertEquals(20, flow.getChildAt(2).getTop());
    }

    @Test
    public void likeButtonTellsListenerOnTapButNotOnSetLiked() {
        LikeButton button = new LikeButton(activity);
        final List<String> calls = new ArrayList<>();
        button.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                calls.add("liked");
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                calls.add("unLiked");
            }
        });
        // Setting the state directly calls no listener. The first tap then flips liked to unliked
        // and the second flips it back, hence unLiked before liked.
        button.setLiked(Boolean.TRUE);
        assertTrue(calls.isEmpty());
        button.performClick();
        button.performClick();
        assertEquals("[unLiked, liked]", calls.toString());
    }

    @Test
    public void blurSpreadsASharpEdge() {
        // A 40 by 8 bitmap, black left of column 20 and white from there on.
        Bitmap src = Bitmap.createBitmap(40, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 8; y++) {
                src.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        BlurImageView view = new BlurImageView(activity);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), src));
        view.setBlur(2);
        Bitmap out = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(10, out.getWidth());
        // The output is 10 wide, a quarter of 40, so x 5 falls on source column 20, the
        // black-white edge, where a blur leaves a grey strictly between 0 and 255.
        int edge = Color.red(out.getPixel(5, 1));
        assertTrue("edge grey " + edge, edge > 0 && edge < 255);
        // The view now holds a new bitmap, not the source it was given.
        assertFalse(out == src);
    }
}

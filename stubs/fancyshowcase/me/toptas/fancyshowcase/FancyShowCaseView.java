// Stand-in for FancyShowCaseView, which no registry serves. Here show() lays a dimmed overlay over
// the activity's decor view, inflates the given custom layout into it and calls the listener; a
// tap on the overlay removes it. Focus styling (target view, shape, border, animation) is
// accepted but not drawn.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final int customViewRes;
    private final OnViewInflateListener viewInflateListener;

    private FancyShowCaseView(Activity activity, int customViewRes, OnViewInflateListener viewInflateListener) {
        super(activity);
        this.activity = activity;
        this.customViewRes = customViewRes;
        this.viewInflateListener = viewInflateListener;
        setBackgroundColor(0xB3000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(FancyShowCaseView.this);
            }
        });
    }

    public void show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (customViewRes != 0) {
            View view = LayoutInflater.from(activity).inflate(customViewRes, this, false);
            addView(view);
            if (viewInflateListener != null) {
                viewInflateListener.onViewInflated(view);
            }
        }
    }

    public static class Builder {
        private final Activity activity;
        private int customViewRes;
        private OnViewInflateListener viewInflateListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder customView(int layoutResource, OnViewInflateListener listener) {
            customViewRes = layoutResource;
            viewInflateListener = listener;
            return this;
        }

        /**
         * Ignores the view here, unlike FancyShowCaseView, which highlights a focus area around
         * it; the shape, radius, animation, touch-through and border settings below are likewise
         * dropped.
         */
        public Builder focusOn(View view) {
            return this;
        }

        public Builder focusShape(FocusShape focusShape) {
            return this;
        }

        public Builder roundRectRadius(int roundRectRadius) {
            return this;
        }

        public Builder disableFocusAnimation() {
            return this;
        }

        public Builder enableTouchOnFocusedView(boolean enable) {
            return this;
        }

        public Builder focusBorderSize(int focusBorderSize) {
            return this;
        }

        public Builder focusBorderColor(int focusBorderColor) {
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(activity, customViewRes, viewInflateListener);
        }
    }
}

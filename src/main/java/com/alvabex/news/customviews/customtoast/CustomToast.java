/*
 * Builds a toast whose view is a white, centred TextView on a rounded background, red for type 3
 * and dark grey for any other type. makeText returns the toast without showing it, so the caller
 * still has to call show.
 */
package com.alvabex.news.customviews.customtoast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast drawn as a rounded coloured pill; the type picks the colour. Callers use type 3 for an
 * error (red); other types get a neutral dark grey.
 */
public class CustomToast extends Toast {

    private static final int TYPE_ERROR = 3;

    private CustomToast(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence message, int duration, int type) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Sizes are given in dp and truncated to whole pixels; e.g. at density 2 the padding is 32
        // by 20 px and the corner radius is 48 px.
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        textView.setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(24 * density);
        background.setColor(type == TYPE_ERROR ? Color.rgb(0xD3, 0x2F, 0x2F) : Color.rgb(0x42, 0x42, 0x42));
        textView.setBackground(background);

        CustomToast toast = new CustomToast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }
}

/*
 * Same random pick as ColorCycle, over a different set of five drawable resource IDs;
 * CategoryViewHolder uses it for its letter badge background.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import com.alvabex.news.R;

import java.util.Random;

public class ColorCycleOne {

    int[] colors = new int[]{
            R.drawable.empty_image_bg_two,
            R.drawable.empty_image_bg_three,
            R.drawable.empty_image_bg_four,
            R.drawable.empty_image_bg_five,
            R.drawable.empty_image_bg_six
    };

    public int getColor() {
        int index = new Random().nextInt(colors.length);
        return colors[index];
    }
}

/*
 * getColor returns a background drawable resource ID picked at random from five. It uses a new
 * Random on each call, so the same ID can come back twice in a row.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import com.alvabex.news.R;

import java.util.Random;

public class ColorCycle {

    int[] colors = new int[]{
            R.drawable.recently_followed_two,
            R.drawable.recently_followed_three,
            R.drawable.recently_followed_four,
            R.drawable.recently_followed_five,
            R.drawable.recently_followed_six
    };

    public int getColor() {
        int index = new Random().nextInt(colors.length);
        return colors[index];
    }
}

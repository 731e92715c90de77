package com.alvabex.news.video;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Implemented by the video lists so that rows and binders can put player fragments into the list:
 * the fragment manager that holds them, and the fragment that starts activities for them.
 */
public interface IFragmentManager {

    FragmentManager getSupportFragmentManager();

    Fragment getSupportFragment();
}

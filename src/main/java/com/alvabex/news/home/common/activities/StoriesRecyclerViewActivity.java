package com.alvabex.news.home.common.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alvabex.news.R;

/**
 * The views StoriesRecyclerViewActivity_ViewBinding binds. Nothing in the app starts this screen
 * and the stories fragments are not hosted here (README, "Parts nothing starts").
 */
public class StoriesRecyclerViewActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;

    @BindView(R.id.back_btn)
    @Nullable
    public ImageButton backButton;

    @BindView(R.id.progressBarBottom)
    @Nullable
    public View bottomProgressBar;

    @BindView(R.id.child_progressbar)
    public ProgressBar progressbar;
}

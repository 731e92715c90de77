/*
 * Shows the followed topics stored in the local labels database as a vertical list. onCreateView
 * inflates the layout, binds the views through ButterKnife and reads the follow list once. It then
 * either attaches a FollowingTopicsAdapter or shows a no-topics message, and nothing in this class
 * reloads the list afterwards. The two factory methods differ only in that one stores a language
 * id in the arguments under EXTRA_LANG_ID.
 */
package com.alvabex.news.home.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.FollowResponse;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.adapters.FollowingTopicsAdapter;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.List;

public class FollowingFragment extends MainFragment {
    public static final String PAGE_NAME = "following";
    public static final String EXTRA_LANG_ID = "extra.lang.id";
    private static final String TAG = FollowingFragment.class.getSimpleName();
    @BindView(R.id.scrolltotop)
    @Nullable
    public Button scrolltotop;
    @BindView(R.id.progressBarBottom)
    @Nullable
    public View bottomProgressBar;
    @BindView(R.id.child_progressbar)
    @Nullable
    ProgressBar progressBarView;
    @BindView(R.id.tv_no_postData)
    @Nullable
    public TextView noPostsData;
    @BindView(R.id.recyclerView)
    @Nullable
    public RecyclerView mRecyclerView;


    public FollowingFragment() {
    }

    public static FollowingFragment newInstance() {
        FollowingFragment followingFragment = new FollowingFragment();
        return followingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.follwoing_fragment, container, false);
        ButterKnife.bind(this, view);
        // The empty-state text starts hidden and is made visible only when the follow list turns
        // out to be empty.
        noPostsData.setVisibility(View.GONE);
        // The fixed id string goes unchanged to the database query, and the result may be null or
        // empty; both cases are handled below.
        List<FollowResponse> followList = LabelsDatabase.getInstance().getFollowingList("4,9,14,16,17,18");
        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
            // With fixed size off, changes to the adapter's contents may resize the RecyclerView
            // itself.
            mRecyclerView.setHasFixedSize(false);

        }
        // CollectionUtils.isEmpty treats null like an empty list, so a missing follow list also
        // ends in the no-topics message.
        if (!CollectionUtils.isEmpty(followList)) {
            FollowingTopicsAdapter followingTopicsAdapter = new FollowingTopicsAdapter(getActivity(), followList, PAGE_NAME);
            mRecyclerView.setAdapter(followingTopicsAdapter);
        } else {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_topics_found);
        }

        return view;
    }

    public static Fragment newInstance(String langId) {
        Bundle args = new Bundle();
        args.putString(FollowingFragment.EXTRA_LANG_ID, langId);
        Fragment fragment = new FollowingFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

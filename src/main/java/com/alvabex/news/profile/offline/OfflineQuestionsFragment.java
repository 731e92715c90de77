/*
 * Hosts the same offline-posts list as DraftsActivity, but as a fragment. onCreateView inflates
 * and binds the layout and sets up the RecyclerView and the scroll-to-top button, and onResume
 * loads the posts from NavDBProvider through setAdapter. The fragment registers itself as the
 * adapter's listener, so a confirmed delete returns through hidePost, which removes the post from
 * the database and from the list the adapter shares. Every method that touches views needs
 * onCreateView to have run first, and onDestroyView releases the scroll listener and the root
 * view's drawables.
 */
package com.alvabex.news.profile.offline;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.OfflinePost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class OfflineQuestionsFragment extends Fragment implements OnNewsItemClickListener {

    private static final String TAG = OfflineQuestionsFragment.class.getSimpleName();
    @BindView(R.id.scrolltotop)
    Button scrolltotop;
    @BindView(R.id.news_not_found)
    LinearLayout newsNotFoundLayout;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.child_progressbar)
    ProgressBar customprogress;
    private NavDBProvider navDBProvider;
    private OfflineQuestionsRecyclerViewAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private List<OfflinePost> latestItems;
    private int mFirstVisibleItem, mCurrentVisibleItem;
    private int scrollingUpCount;
    private OnNewsItemClickListener newsItemClickListener;
    public boolean show;
    /**
     * Root view kept so onDestroyView can pass it to Utils.unbindDrawables.
     */
    private View view;

    /**
     * Takes no arguments; all data comes from the database in onResume.
     */
    public static OfflineQuestionsFragment newInstance() {
        OfflineQuestionsFragment fragment = new OfflineQuestionsFragment();
        return fragment;
    }

    /**
     * Same flow as in the activity, except that the adapter gets the host activity and the tag
     * offline-sync-tab. getActivity is non-null here because this only runs from onResume.
     */
    private void setAdapter() {
        latestItems = navDBProvider.getCommunityPostList();
        if (latestItems == null || latestItems.size() == 0) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_offline_posts_found);
            latestItems = new ArrayList<>();
        }
        noPostsData.setVisibility(View.GONE);
        mAdapter = new OfflineQuestionsRecyclerViewAdapter(getActivity(), latestItems, "offline-sync-tab");
        mAdapter.setNewsItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        setUi();
    }

    /**
     * Only ever shows the message; setAdapter hides it before calling this.
     */
    private void setUi() {
        if (mAdapter.getItemCount() == 0) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_offline_posts_found);
        }
    }

    /**
     * Example: the first row moves from 20 to 14, so the button appears; a later move to 2 hides
     * it again, because 2 is at most 4. Since the count is floored at zero on downward moves, it
     * is at least 1 after an increment.
     */
    private void showStartButton(int firstVisibleItem) {
        if (this.mFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem < mCurrentVisibleItem) {
                scrollingUpCount++;
                if (firstVisibleItem > 8 && scrollingUpCount > 0) {
                    scrolltotop.setVisibility(View.VISIBLE);
                }
            } else {
                --scrollingUpCount;
                if (scrollingUpCount <= 0)
                    scrollingUpCount = 0;

                scrolltotop.setVisibility(View.GONE);
            }
            this.mFirstVisibleItem = firstVisibleItem;
            this.mCurrentVisibleItem = firstVisibleItem;
        }
        if (firstVisibleItem <= 4) {
            scrolltotop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(int position, String lang1, String lang2) {

    }

    /**
     * Invoked from the adapter's confirm dialog. The post is read from the list before removal so
     * the database gets the same object, and the full notify rebinds every row, refreshing the
     * positions their long-press listeners captured.
     */
    @Override
    public void hidePost(int position) {
        navDBProvider.removeCommunityPost(latestItems.get(position));
        if (latestItems != null) {
            latestItems.remove(position);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        setUi();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_offline_questions, container, false);
        ButterKnife.bind(this, view);
        navDBProvider = new NavDBProvider();
        layoutManager = new LinearLayoutManager(getActivity());
        // Unlike the activity, the empty-state block sits at the top with 250 pixels of top
        // padding instead of being centred; setPadding takes raw pixels, so the visible gap varies
        // with screen density.
        newsNotFoundLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        newsNotFoundLayout.setPadding(0, 250, 0, 0);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setHasFixedSize(true);

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The child-count check keeps NO_POSITION (-1) out of showStartButton when the
                // list is empty.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    showStartButton(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });

        scrolltotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerview.getLayoutManager().scrollToPosition(0);
                view.setVisibility(View.GONE);
            }
        });

        noPostsData.setVisibility(View.GONE);
        return view;
    }

    /**
     * Runs when the view is torn down, while the fragment itself may live on; the try block keeps
     * a failure from skipping super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        try {
            if (mRecyclerview != null) {
                mRecyclerview.clearOnScrollListeners();
            }
            Utils.unbindDrawables(view);
        } catch (Exception e) {
            Log.e(TAG, "Exception destroying the adapter " + e);
        }
        super.onDestroyView();
    }

    /**
     * Reloads from the database each time, so drafts added or removed elsewhere show when the
     * fragment comes back; unlike the activity, no screen view is logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("abcd", "abcd");
        super.onSaveInstanceState(savedInstanceState);
    }

    public void setNewsItemClickListener(OnNewsItemClickListener newsItemClickListener) {
        this.newsItemClickListener = newsItemClickListener;
    }
}

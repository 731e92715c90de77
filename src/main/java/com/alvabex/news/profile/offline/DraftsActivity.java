/*
 * Shows the user's saved offline posts as a full-screen list. Each onResume reloads the posts from
 * NavDBProvider through setAdapter, builds a fresh OfflineQuestionsRecyclerViewAdapter and
 * registers this activity as its listener. A confirmed delete then comes back through hidePost,
 * which removes the post from the database and from the list the adapter shares. A scroll listener
 * passes the first visible row to showStartButton, which shows or hides the scroll-to-top button,
 * and setUi shows the empty-list message when the adapter has no rows. onCreate binds the views,
 * and it must run before onResume touches them.
 */
package com.alvabex.news.profile.offline;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.model.OfflinePost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DraftsActivity extends AppCompatActivity implements OnNewsItemClickListener {

    public static final String PAGE_NAME = "drafts";
    private static final String TAG = DraftsActivity.class.getSimpleName();
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @SuppressWarnings("unused")
    @BindView(R.id.child_progressbar)
    ProgressBar customprogress;
    @BindView(R.id.scrolltotop)
    Button scrolltotop;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.news_not_found)
    LinearLayout newsNotFoundLayout;
    @BindView(R.id.btnBackEditProfile)
    ImageView backbutton;
    private NavDBProvider navDBProvider;
    private OfflineQuestionsRecyclerViewAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Same list object the adapter holds, so removing from it in hidePost changes what the adapter
     * shows once it is notified.
     */
    private List<OfflinePost> latestItems;
    /**
     * Last first-visible position seen by showStartButton; both fields are always assigned
     * together, so they hold the same value.
     */
    private int mFirstVisibleItem, mCurrentVisibleItem;
    /**
     * Net count of upward moves; downward moves decrement it, floored at zero.
     */
    private int scrollingUpCount;
    private OnNewsItemClickListener newsItemClickListener;
    public boolean show;

    /**
     * Reloads from the database on every call. A null or empty result becomes an empty ArrayList,
     * so the adapter and hidePost always get a non-null list. The message is hidden here, and
     * setUi shows it again only when the adapter ends up with zero rows, so an empty database
     * still leaves the message visible.
     */
    private void setAdapter() {
        latestItems = navDBProvider.getCommunityPostList();
        if (latestItems == null || latestItems.size() == 0) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_offline_posts_found);
            latestItems = new ArrayList<>();
        }
        noPostsData.setVisibility(View.GONE);
        mAdapter = new OfflineQuestionsRecyclerViewAdapter(this, latestItems, "user_menu_pending_posts_page");
        mAdapter.setNewsItemClickListener(this);
        mRecyclerview.setAdapter(mAdapter);
        setUi();
    }

    /**
     * Only ever turns the message on; it relies on setAdapter having hidden it first.
     */
    private void setUi() {
        if (mAdapter.getItemCount() == 0) {
            noPostsData.setVisibility(View.VISIBLE);
            noPostsData.setText(R.string.no_offline_posts_found);
        }
    }

    /**
     * Example: the first row was 12 and is now 10, so the user moved up; scrollingUpCount rises to
     * 1 and, since 10 is above 8, the button appears. Moving down to 15 decrements the count
     * (never below 0) and hides the button. Because of that floor the count is at least 1 after an
     * increment, so the position being above 8 decides visibility. Any position of 4 or less hides
     * the button whatever the direction.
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

    /**
     * Puts the locale from Util.getLocalizationString into the JVM default and into the
     * configuration before super.attachBaseContext. This order matters because
     * applyOverrideConfiguration throws once resources have been requested. Strings on this screen
     * then resolve in that language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String languageCode = Util.getLocalizationString();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    /**
     * Bound to the back icon. overridePendingTransition must follow finish to replace the exit
     * animation, and it is skipped when Util.isNotchDevice returns true.
     */
    @OnClick(R.id.btnBackEditProfile)
    public void backpress() {

        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }

    }

    @Override
    public void onItemClicked(int position, String lang1, String lang2) {

    }

    /**
     * Called by the adapter after the user confirms a delete. The post is read before it is
     * removed, so the database receives the same object the list held. notifyDataSetChanged
     * rebinds every row, which also refreshes the positions captured by each row's long-press
     * listener.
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
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        if (!Util.isNotchDevice(this)) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    /**
     * The theme is set before setContentView so the inflated views use it: a night-mode value of 0
     * selects the day theme, and any other value selects the night theme. The list is not loaded
     * here; onResume does that.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        }
        else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.fragment_offline_questions);
        ButterKnife.bind(this);

        mRecyclerview = findViewById(R.id.recyclerView);
        navDBProvider = new NavDBProvider();
        layoutManager = new LinearLayoutManager(this);
        newsNotFoundLayout.setGravity(Gravity.CENTER);
        mRecyclerview.setLayoutManager(layoutManager);
        // Content changes never resize the RecyclerView itself, which lets it skip a full layout
        // pass on updates.
        mRecyclerview.setHasFixedSize(true);

        TypefaceUtils.setFontRegular(scrolltotop, this, AppContext.getInstance().getLanguageId());

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With no child views, findFirstVisibleItemPosition would return NO_POSITION, so
                // the guard keeps -1 out of showStartButton.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    showStartButton(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });

        scrolltotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps without animation and hides the button directly instead of waiting for the
                // next scroll-state change.
                mRecyclerview.getLayoutManager().scrollToPosition(0);
                view.setVisibility(View.GONE);
            }
        });

        noPostsData.setVisibility(View.GONE);

    }

    /**
     * Drops the scroll listener, which holds a reference to this activity; an exception is only
     * logged, so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (mRecyclerview != null) {
                mRecyclerview.clearOnScrollListeners();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception destroying the adapter " + e);
        }

        super.onDestroy();
    }

    /**
     * Loading here rather than in onCreate means drafts changed while another screen was in front
     * appear on return; a screen view is then logged under PAGE_NAME.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAdapter();
        AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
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

/*
 * Shows a feed of video posts under a row of topic tabs; the selected tab's tag, kept in
 * currentTab, picks the endpoint and query that the feed URL overrides return. A lead post or post
 * id passed through newInstance adds a "home" tab, placed first and chosen, whose query carries
 * that post's title, id, genre and channel. Choosing a tab stores its tag, clears the running flag
 * and calls loadInitialMainFeed again. The last main feed URL and parameters stay in fields so
 * getPullToRequestUrl can repeat the request with a new etag. Post change events from the bus go
 * to updatePost.
 */
package com.alvabex.news.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.views.main.adapters.MainFeedRecyclerViewAdapter;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class AutoPlayVideoFragment extends DefaultRecyclerViewFragment implements IFragmentManager, ResponseHandler.ResponseHandlerListener {

    /**
     * Sent as the "pagename" query value in every URL built here, returned by getPageName and
     * handed to the adapter.
     */
    public static final String PAGE_NAME = "videos_list";

    private static final String TAG = AutoPlayVideoFragment.class.getSimpleName();

    /**
     * Set when ButterKnife.bind runs in onCreateView and set back to null on unbind, which is why
     * setupAdapter checks it for null.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.btnBack)
    public ImageButton btnBack;

    /**
     * Tag of the selected tab. It stays null until onCreateView sets "home" or "trending".
     * getMainFeedUrl compares literals against it with equals, so a null or unknown tag keeps the
     * default videos endpoint.
     */
    private String currentTab = null;
    private TabLayout tabLayout;
    private boolean firstTime = true;

    /* Post placed at the top of the list. On the home tab its details
     * shape the feed query built in getMainFeedUrl().
     */
    private CommunityPost postObj;
    /**
     * Both are read from the fragment arguments in onCreateView. A non-empty postId wins over
     * postObj when the first load is chosen, and sourcePage only affects the back button.
     */
    private String postId;
    private String sourcePage;

    /**
     * Creates the adapter once and attaches it only when the recycler view exists and has none
     * yet. Calling this again neither rebuilds nor replaces an attached adapter.
     */
    public void setupAdapter(IFragmentManager fragmentManager) {
        if (mAdapter == null)
            mAdapter = getAdapter(fragmentManager);
        if (mRecyclerView != null)
            if (mRecyclerView.getAdapter() == null)
                mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The list is cleared and state reset before the insert, so the given post sits alone at
     * position 0, ahead of the feed that refillMainFeed then requests from offset "0".
     */
    private void loadPostAndFeed(CommunityPost post) {
        clearMasterList();
        resetData();
        masterList.add(0, post);
        notifyAdapterOnInsert(0, 11);
        refillMainFeed("0");
    }

    /**
     * The three keys must match the ones onCreateView reads. Any value may be null; when both post
     * and id are missing, the fragment starts on the trending tab.
     */
    public static AutoPlayVideoFragment newInstance(CommunityPost post, String communityPostId, String sourcePage) {
        AutoPlayVideoFragment fragment = new AutoPlayVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("post.object", post);
        args.putString("post.id", communityPostId);
        args.putString("source.page", sourcePage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Dereferences mRecyclerView, so views must already be bound. Clearing the recycled view pool
     * first keeps holders recycled under an earlier adapter out of the new one.
     */
    public MainFeedRecyclerViewAdapter getAdapter(IFragmentManager fragmentManager) {
        mRecyclerView.getRecycledViewPool().clear();
        MainFeedRecyclerViewAdapter adapter = new MainFeedRecyclerViewAdapter(getActivity(),
                masterList,
                getPageName(),
                this.toString() /* fragment hashcode */,
                fragmentManager);
        adapter.setNewsItemClickListener(this);
        adapter.setCardType(getCardType());
        return adapter;
    }

    @Override
    public boolean hasPrefill() {
        return true;
    }

    @Override
    public int getAdPlacement() {
        return 7;
    }

    /**
     * Only the home tab gets an interleaved list URL; every other tab returns null. The parameters
     * are rebuilt on each call, so repeated calls never pile up duplicate entries.
     */
    @Override
    public String getAlternateFeedListUrl(String offset) {

        if ("home".equals(currentTab)) {
            alternateFeedListUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleavelist/batch/";
            alternateFeedListQParams = new ArrayList<NameValuePair>();
            alternateFeedListQParams.add(Util.getNameValuePair("pagename", getPageName()));
            alternateFeedListQParams.add(Util.getNameValuePair("newstype", "video"));
            return Util.buildUrl(alternateFeedListUrl, offset, alternateFeedListQParams);
        } else {
            return null;
        }
    }

    @Override
    public int getAlternateFeedListItemsPerBatch() {
        return Util.getAlternateVideoFeedListItemsPerBatch();
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return true;
    }

    /**
     * Follows the same home-only rule as the list URL, but points at the slider endpoint.
     */
    @Override
    public String getAlternateFeedSliderUrl(String offset) {

        if ("home".equals(currentTab)) {
            alternateFeedSliderUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/interleaveslider/batch/";
            alternateFeedSliderQParams = new ArrayList<NameValuePair>();
            alternateFeedSliderQParams.add(Util.getNameValuePair("pagename", getPageName()));
            alternateFeedSliderQParams.add(Util.getNameValuePair("newstype", "video"));
            return Util.buildUrl(alternateFeedSliderUrl, offset, alternateFeedSliderQParams);
        } else {
            return null;
        }
    }

    /**
     * Starts from the videos endpoint with newstype, etag and pagename, then lets the tab switch
     * the endpoint or add filters. For example, tab "politics" with offset "20" gives the latest
     * batch endpoint with genre "2" added, built by Util.buildUrl with "20". A "home" tab with no
     * postObj matches none of the branches and keeps the plain videos endpoint.
     */
    @Override
    public String getMainFeedUrl(String offset) {

        // A fresh list on every call drops filters left over from the previous tab. The list and
        // mainFeedUrl stay in fields for getPullToRequestUrl.
        mainFeedQParams = new ArrayList<NameValuePair>();
        mainFeedQParams.add(Util.getNameValuePair("newstype", "video"));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));

        mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/videos/batch/";

        if ("home".equals(currentTab) && postObj != null) {
            mainFeedQParams.add(Util.getNameValuePair("keyword", postObj.getTitle()));
            mainFeedQParams.add(Util.getNameValuePair("postid", postObj.getPostId()));
            mainFeedQParams.add(Util.getNameValuePair("genre", Integer.toString(((CommunityPost) postObj).getGenreId())));
            // The channel is sent only when the post has a who object; the title, id and genre are
            // sent regardless.
            if (((CommunityPost) postObj).getWho() != null) {
                mainFeedQParams.add(Util.getNameValuePair("channel", ((CommunityPost) postObj).getWho().getId()));
            }
        } else if ("politics".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
            mainFeedQParams.add(Util.getNameValuePair("genre", "2"));
        } else if ("entertainment".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
            mainFeedQParams.add(Util.getNameValuePair("genre", "3"));
        } else if ("lol".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/latest/batch/";
            mainFeedQParams.add(Util.getNameValuePair("genre", "26"));
        } else if ("latest".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/latest/videos/batch/";
        } else if ("trending".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/posts/trending/batch/";
        }  else if ("livechannels".equals(currentTab)) {
            mainFeedUrl = "https://api.newsfeed.example/pvrest-2/restapi/customerapp/livechannels/batch/";
        }
        return Util.buildUrl(mainFeedUrl, offset, mainFeedQParams);
    }

    /**
     * Passes the saved parameters and an etag of pullTime to Util.overwriteParams, stores the
     * result, and reuses the last mainFeedUrl. It therefore depends on getMainFeedUrl having run
     * first; until then mainFeedUrl is empty and null is returned.
     */
    @Override
    public String getPullToRequestUrl(String pullTime, String newOffset) {
        List<NameValuePair> etagUrlParams = new ArrayList<NameValuePair>();
        etagUrlParams.add(Util.getNameValuePair("etag", pullTime));
        mainFeedQParams = Util.overwriteParams(mainFeedQParams, etagUrlParams);

        if (!TextUtils.isEmpty(mainFeedUrl)) {
            return Util.buildUrl(mainFeedUrl, newOffset, mainFeedQParams);
        }
        return null;
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        return false;
    }

    @Override
    public Fragment getSupportFragment() {
        return this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Views are bound before anything else because setRecyclerView and setupAdapter use
     * mRecyclerView. The arguments are read before the tabs are built, since postObj and postId
     * decide whether the home tab exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        ButterKnife.bind(this, view);
        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());
        setRecyclerView();
        setupAdapter(this);
        // getArguments() is dereferenced directly, so the fragment needs arguments such as the
        // ones newInstance sets.
        postObj = (CommunityPost) getArguments().getParcelable("post.object");
        postId = getArguments().getString("post.id");
        sourcePage = getArguments().getString("source.page");
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check ignores case, so "Notification" also matches. Only then is
                // HomeActivity started as a new, cleared task with the "vibe.tab" selection. The
                // host activity is finished in every case.
                if(!TextUtils.isEmpty(sourcePage) && sourcePage.equalsIgnoreCase("notification")) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("tab.selection", "vibe.tab");
                    startActivity(intent);
                }

                getActivity().finish();
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // The names found for genres "2", "3" and "26" replace the string-resource defaults below
        // only when the lookup returns non-null info with a non-empty name.
        CommunityLabelInfo communityLabelInfo = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, "2");
        CommunityLabelInfo communityLabelInfo2 = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, "3");
        CommunityLabelInfo communityLabelInfo3 = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, "26");

        // Default labels
        String citywide = getString(R.string.tab_politics);
        String countrywide = getString(R.string.tab_entertainment);
        String lol = getString(R.string.tab_fun);

        String live = getString(R.string.live);

        // Use the genre labels from LabelHelper if available
        if(communityLabelInfo != null && !TextUtils.isEmpty(communityLabelInfo.getName())) {
            citywide = communityLabelInfo.getName();
        }
        if(communityLabelInfo2 != null && !TextUtils.isEmpty(communityLabelInfo2.getName())) {
            countrywide = communityLabelInfo2.getName();
        }
        if(communityLabelInfo3 != null && !TextUtils.isEmpty(communityLabelInfo3.getName())) {
            lol = communityLabelInfo3.getName();
        }

        // When the home tab is added it is the first tab, and currentTab is set to match it.
        // Without a post or id, trending is first and current.
        if(postObj != null || !TextUtils.isEmpty(postId)) {
            currentTab = "home";
            tabLayout.addTab(tabLayout.newTab().setText(getString (R.string.tab_home)).setTag("home"));
        } else {
            currentTab = "trending";
        }

        // These tags must equal the literals tested in the URL overrides, since onTabSelected
        // copies the tag straight into currentTab.
        tabLayout.addTab(tabLayout.newTab().setText(getString (R.string.tab_trending)).setTag("trending"));
        tabLayout.addTab(tabLayout.newTab().setText(lol).setTag("lol"));
        tabLayout.addTab(tabLayout.newTab().setText(live).setTag("livechannels"));
        tabLayout.addTab(tabLayout.newTab().setText(getString (R.string.latest)).setTag("latest"));
        tabLayout.addTab(tabLayout.newTab().setText(citywide).setTag("politics"));
        tabLayout.addTab(tabLayout.newTab().setText(countrywide).setTag("entertainment"));

        // Each tab view is a child of the tab layout's first child. Each one gets the regular font
        // and side margins of 10 pixels, which assumes its layout params are MarginLayoutParams.
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
            TypefaceUtils.setFontRegular(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i), AppContext.getInstance().getApplicationContext());
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            p.setMargins(10, 0, 10, 0);
            tab.requestLayout();
        }

        // The listener is added after all tabs exist, so adding them triggers no callback, and the
        // first load is started explicitly below.
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = (String) tab.getTag();
                isMainFeedAPIRunning = false;
                loadInitialMainFeed();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so it does not reload the feed.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Without a network only a toast is shown and nothing loads, though the tabs are still
        // built. With a network, a non-empty postId is used before postObj, and the current tab's
        // plain feed loads when neither is given.
        if(Util.isConnectedToNetwork(getActivity())) {
            if(!TextUtils.isEmpty(postId)) {
                loadPostAndFeed(postId);
            } else if(postObj != null)  {
                loadPostAndFeed(postObj);
            } else {
                loadInitialMainFeed();
            }
        } else {
            Util.displayNoNetworkToast(getActivity());
        }

        // Registration happens on each view creation. onHiddenChanged unregisters while the
        // fragment is hidden and registers again when it is shown.
        BusHandler.getInstance().getBus().register(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden)
            BusHandler.getInstance().getBus().unregister(this);
        else
            BusHandler.getInstance().getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        updatePost(event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getCardType() {
        return "video_list";
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Override
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}

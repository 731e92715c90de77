/*
 * Shows live channels in a two-column grid. It reads them from the local LabelsDatabase cache
 * first and goes to the network only when the cache is empty. onCreateView binds the views, sets
 * up the grid and the scroll-to-top button, then calls latestNewsReload, which either shows the
 * offline layout or runs latestFirstRequest. A network reply reaches onResponse, which replaces
 * the cache with the new items and rebuilds the adapter; onErrorResponse only stops the spinner
 * and may show the empty message. latestItems is the one list the adapter displays, so each
 * refresh clears and refills it before a new adapter is made.
 */
package com.alvabex.news.live;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.customviews.ItemOffsetDecoration;
import com.alvabex.news.dao.LabelsDatabase;
import com.alvabex.news.home.common.fragments.MainFragment;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelsFragment extends MainFragment implements ResponseHandler.ResponseHandlerListener {
    public static final String PAGE_NAME = "live";
    private static final String TAG = LiveChannelsFragment.class.getSimpleName();
    private View view;
    /**
     * The list last read from the cache in latestFirstRequest.
     */
    List<Channel> detailedData;
    @BindView(R.id.tv_no_postData)
    TextView noPostsData;
    @BindView(R.id.child_progressbar)
    ProgressBar customprogress;
    private LinearLayout offlinelayout;
    /**
     * Shared by reference with the adapter, so clearing or adding here changes what the grid shows
     * once the adapter is notified or rebuilt.
     */
    private List<Channel> latestItems = new ArrayList<>();

    @BindView(R.id.scrolltotop)
    Button scrolltotop;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    private LiveChannelsRecyclerViewAdapter mAdapter;
    /**
     * mFirstVisibleItem and mCurrentVisibleItem are always set together to the first visible
     * position from the last scroll-state change; showStartButton compares the new position
     * against them.
     */
    private int mFirstVisibleItem;
    private int mCurrentVisibleItem;
    /**
     * Counts upward scroll steps and is clamped so it never goes below zero.
     */
    private int scrollingUpCount;
    public boolean show;
    private LinearLayoutManager layoutManager;


    /**
     * Cached channels win: a non-empty cache hides the offline layout and fills the grid with no
     * network call. With an empty cache, the request is still sent even when offline; online shows
     * the spinner, and offline shows a toast asking the user to connect. Any exception is logged
     * and swallowed.
     */
    private void latestFirstRequest() {
        try {
            detailedData = LabelsDatabase.getInstance().getLiveChannels();
            if (detailedData != null && !detailedData.isEmpty()) {
                offlinelayout.setVisibility(View.GONE);
                latestItems.clear();
                storeListBuckets(detailedData);
                setAdapter();
            }
            else if (detailedData.isEmpty() || detailedData.size() <= 0) {
                detailedData.clear();
                latestItems.clear();

                // Hidden first, so it stays hidden offline and is turned on below only when
                // connected.
                customprogress.setVisibility(View.GONE);

                String url = "https://api.newsfeed.example/pvrest-2/restapi/dimlabels/livechannels?" + getParams();
                ResponseHandler requestHandler = new ResponseHandler(getActivity());
                requestHandler.setClazz(LiveChannels.class);
                requestHandler.setListener(this);
                // Type 11 is the value onResponse checks before it touches the list.
                requestHandler.setType(11);
                requestHandler.makeRequest(url);
                if (Util.isConnectedToNetwork(getActivity())) {
                    customprogress.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "Exception making the rest " + e);
        }
    }

    /**
     * With no network the grid is emptied and the offline layout shown, without reading the cache.
     */
    private void latestNewsReload() {
        if (!Util.isConnectedToNetwork(getActivity())) {
            latestItems.clear();
            notifyAdapter();
            offlinelayout.setVisibility(View.VISIBLE);
        } else {
            latestFirstRequest();
        }
    }

    public static LiveChannelsFragment newInstance() {
        LiveChannelsFragment myFragment = new LiveChannelsFragment();
        return myFragment;
    }

    public String getParams() {
        return Util.getDefaultParamsOld();
    }


    private void notifyAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh adapter over latestItems rather than notifying the old one, so the grid
     * matches the list as just refilled.
     */
    private void setAdapter() {
        if (latestItems == null) {
            latestItems = new ArrayList<>();
        }
        mAdapter = new LiveChannelsRecyclerViewAdapter(getActivity(), latestItems,
                "live_news_channels_page");

        mRecyclerview.setAdapter(mAdapter);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_channels, container, false);
        ButterKnife.bind(this, view);
        offlinelayout = (LinearLayout) view.findViewById(R.id.home_pocket_offline);

        // Two columns; layoutManager is kept in a field so the scroll listener can read the first
        // visible position.
        layoutManager = new GridLayoutManager(FacebookSdk.getApplicationContext(), 2);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.genre_gridspacing);
        mRecyclerview.addItemDecoration(itemDecoration);
        noPostsData.setText(R.string.live_channels_no_news_found);
        noPostsData.setVisibility(View.GONE);

        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setHasFixedSize(true);

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reads the position only when the grid has children, so an empty grid never
                // changes the button state.
                if (recyclerView != null && recyclerView.getChildCount() > 0) {
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    showStartButton(firstVisibleItem);
                }
            }

        });
        scrolltotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to the top and hides the button itself.
                mRecyclerview.getLayoutManager().scrollToPosition(0);
                v.setVisibility(View.GONE);
            }
        });

        // Loading starts last, after the grid and listeners are in place, because the cache path
        // calls setAdapter on mRecyclerview at once.
        latestNewsReload();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the scroll listener and releases drawables; a failure is only logged so
        // super.onDestroyView still runs.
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

    @Override
    public void onErrorResponse(VolleyError error, int requestTypePage) {
        // Ignores callbacks that arrive after the fragment has left its activity, since the view
        // and resource calls below need it.
        if (getActivity() == null) {
            return;
        }
        customprogress.setVisibility(View.GONE);
        // The empty message appears only when nothing is listed yet, so an error after a
        // successful load keeps the old channels on screen.
        if (latestItems.size() <= 0) {
            noPostsData.setText(R.string.live_channels_no_news_found);
            noPostsData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(Object response, int requestType) {
        if (getActivity() == null) {
            return;
        }

        if (response != null) {
            LiveChannels channels = (LiveChannels) response;
            // The cache is replaced whenever the server sends a list, even an empty one and for
            // any request type; only type 11 changes the grid. An empty list shows the no-channels
            // message, stops the spinner and returns early.
            if (channels.getItems() != null) {
                LabelsDatabase.getInstance().removeLiveChannel();
                LabelsDatabase.getInstance().saveLiveChannels(channels.getItems());
                if (requestType == 11 && (channels.getItems() == null || (channels.getItems().isEmpty() || channels.getItems().size() <= 0))) {
                    latestItems.clear();
                    noPostsData.setVisibility(View.VISIBLE);
                    noPostsData.setText(R.string.live_channels_no_news_found);
                    customprogress.setVisibility(View.GONE);
                    return;
                } else if (requestType == 11 && channels.getItems() != null && !channels.getItems().isEmpty()) {
                    latestItems.clear();
                    storeListBuckets(channels.getItems());
                    setAdapter();
                }
            }
        }
        if (customprogress != null) {
            customprogress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Puts a fixed key and value into the saved state; nothing in this class reads it back.
        outState.putString("abcd", "abcd");
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the button only while scrolling up past position 8, and hides it when scrolling down
     * or near the top. Example: last position 12, now 10, so the count rises to 1 and, since 10 >
     * 8, the button appears. Next the position is 15, so the count drops back to 0 and the button
     * hides. Any position of 4 or less hides the button whatever the direction.
     */
    private void showStartButton(int firstVisibleItem) {

        if (mFirstVisibleItem != firstVisibleItem) {
            if (firstVisibleItem < mCurrentVisibleItem) {
                scrollingUpCount++;
                if (firstVisibleItem > 8 && scrollingUpCount > 0) {
                    scrolltotop.setVisibility(View.VISIBLE);
                }
            } else {
                scrollingUpCount--;
                if (scrollingUpCount <= 0)
                    scrollingUpCount = 0;
                scrolltotop.setVisibility(View.GONE);
            }
            mFirstVisibleItem = firstVisibleItem;
            mCurrentVisibleItem = mFirstVisibleItem;
        }

        if (firstVisibleItem <= 4) {
            scrolltotop.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null or empty input; it appends without clearing, so callers clear latestItems
     * first.
     */
    private void storeListBuckets(List<Channel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        latestItems.addAll(data);
    }

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }
}

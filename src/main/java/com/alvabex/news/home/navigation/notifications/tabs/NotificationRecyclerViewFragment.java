/*
 * Shared base for the notification tabs, adding notification behaviour to
 * DefaultRecyclerViewFragment. onCreate marks stored notifications as seen. onCreateView sets up a
 * vertical list, then either shows offline data or starts the main feed load depending on
 * connectivity, and resolves the latitude and longitude that subclasses send in request URLs. The
 * fragment is on the Otto bus from view creation until onDestroyView, off it while hidden, and
 * passes PostInfoChangedEvent updates to updatePost. Every feed URL getter returns null here, and
 * subclasses override the ones they need.
 */
package com.alvabex.news.home.navigation.notifications.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.common.fragments.DefaultRecyclerViewFragment;
import com.alvabex.news.home.common.fragments.WrapContentLinearLayoutManager;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.messaging.BusHandler;
import com.alvabex.news.messaging.event.PostInfoChangedEvent;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.squareup.otto.Subscribe;

public class NotificationRecyclerViewFragment extends DefaultRecyclerViewFragment {
    private static final String TAG = NotificationRecyclerViewFragment.class.getSimpleName();
    /**
     * Set in onCreateView and read by subclasses' URL builders. Either may be null when neither
     * location nor member profile supplies a value.
     */
    public String longitude, latitude;
    public PreferencesDB preferencesDB;

    public NotificationRecyclerViewFragment() {
    }

    public static NotificationRecyclerViewFragment newInstance() {
        return new NotificationRecyclerViewFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferencesDB = PreferencesDB.getInstance();
        // Runs in onCreate, so it happens once per fragment instance and not on every view
        // re-creation.
        preferencesDB.updateNotifIsseen();

        getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.default_small_card_fragment, container, false);
        ButterKnife.bind(this, view);

        // Runs on every view creation, before any feed load starts.
        resetAtomicBooleans();

        TypefaceUtils.setFontRegular(scrolltotop, getActivity(), AppContext.getInstance().getLanguageId());

        layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Lets the RecyclerView re-measure itself when its items change.
        mRecyclerView.setHasFixedSize(false);
        // The list and adapter are set up before either branch below loads data into them.
        setRecyclerView();
        setupAdapter();
        // With no network, the cached data is shown and no request is made. Otherwise the main
        // feed load begins.
        if (!Util.isConnectedToNetwork(getActivity())) {
            displayOfflineData();
        } else {
            loadInitialMainFeed();
        }

        // Prefers the live location and falls back to the member profile. For example, an empty
        // live latitude with a profile latitude of "12.5" gives "12.5". If neither is available,
        // the field keeps its earlier value, which is null on a new fragment.
        if(!TextUtils.isEmpty(LocationResults.getInstance().getLatitude()) && LocationResults.getInstance().getLatitude() != null)
            latitude = LocationResults.getInstance().getLatitude();
        else {
            if(UserSharedPref.getInstance().getMemberProfile() != null)
                latitude = UserSharedPref.getInstance().getMemberProfile().getLatitude();
        }

        if(!TextUtils.isEmpty(LocationResults.getInstance().getLongitude()) && LocationResults.getInstance().getLongitude() != null)
            longitude = LocationResults.getInstance().getLongitude();
        else {
            if(UserSharedPref.getInstance().getMemberProfile() != null)
                longitude = UserSharedPref.getInstance().getMemberProfile().getLongitude();
        }

        // Paired with the unregister call in onDestroyView.
        BusHandler.getInstance().getBus().register(this);

        return view;
    }

    public void onDestroyView() {
        // Otto throws when unregistering an object that is not registered, for example after
        // onHiddenChanged has already removed it. The error is logged and teardown continues.
        try {
            BusHandler.getInstance().getBus().unregister(this);
        } catch (Exception ex) {
            Log.e(TAG, "Exception in unregistering from BUS " + ex);
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden tabs stop receiving bus events, and showing the tab registers it again.
        if (hidden) {
            BusHandler.getInstance().getBus()
                    .unregister(this);
        } else {
            BusHandler.getInstance().getBus()
                    .register(this);
        }
    }

    @Subscribe
    public void onPostInfoChanged(PostInfoChangedEvent event) {
        // Otto calls this for each PostInfoChangedEvent posted while the fragment is registered.
        updatePost(event);
    }

    @Override
    public boolean shouldLoadNextBatchOnPullToRefresh() {
        // Pull to refresh does not trigger a next-batch load on any notification tab.
        return false;
    }

    /**
     * A null URL means this base class fetches nothing. News and Vibe override the main and pull
     * URLs, while the header and alternate URLs stay null for every tab.
     */
    @Override
    public String getMainFeedUrl(String nextBatch) {
        return null;
    }

    @Override
    public String getPullToRequestUrl(String etag, String nextBatch) {
        return null;
    }

    @Override
    public String getHeaderFeedUrl(String nextBatch) {
        return null;
    }

    @Override
    public String getAlternateFeedSliderUrl(String nextBatch) {
        return null;
    }

    @Override
    public String getAlternateFeedListUrl(String nextBatch) {
        return null;
    }

    public static Fragment newInstance(String languageId) {
        Bundle args = new Bundle();

        // Stores the language id under "extra.lang.id" in the fragment arguments.
        args.putString("extra.lang.id", languageId);

        Fragment fragment = new NotificationRecyclerViewFragment();
        fragment.setArguments(args);

        return fragment;
    }
}

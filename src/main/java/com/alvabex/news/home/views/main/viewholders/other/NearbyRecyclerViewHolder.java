/*
 * Extends DefaultRecyclerViewHolder for a section of nearby items. The holder supplies a fixed
 * endpoint through getUrl and request parameters through getParams, where coordinates come from
 * live location results or, failing that, the saved community location. Its overrides of
 * onResponse and onErrorResponse call the superclass and then hide the progress bar. The location
 * icon starts a refresh through LocationRefreshHandler once permission is granted and GPS is on,
 * showing the spinner meanwhile. navigate logs an analytics event and opens
 * NearbyCommunityActivity.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.location.LocationChangeListener;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.timeline.NearbyCommunityActivity;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class NearbyRecyclerViewHolder extends DefaultRecyclerViewHolder {
    @BindView(R.id.icon_loc_update)
    ImageView iconLocationUpdate;
    /**
     * Handed to LocationRefreshHandler on each icon tap; the holder does not implement the
     * callback itself.
     */
    LocationChangeListener locationChangeListener;
    @BindView(R.id.feed_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.read_more)
    RelativeLayout readMore;
    private static final int REQ_PERMISSION_CODE = 1112;

    public NearbyRecyclerViewHolder(Activity activity, View itemView, OnNewsItemClickListener listener, String pageName, String title, LocationChangeListener locationChangeListener) {
        super(activity, itemView, listener, pageName, title);
        this.locationChangeListener = locationChangeListener;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final int position, int itemCount) {
        super.bind(position, itemCount);
        // Hidden on every bind so a recycled holder does not keep a spinner left over from an
        // earlier refresh.
        this.progressBar.setVisibility(View.GONE);
        // The listener is replaced on each bind so the captured position matches the item
        // currently bound.
        this.iconLocationUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh starts only with permission granted and GPS on; otherwise the user is
                // prompted, permission first with code 1112, then GPS with code 1113.
                if (Utils.checkLocPermission(NearbyRecyclerViewHolder.this.activity)) {
                    if (Util.checkIsGpsEnabled(NearbyRecyclerViewHolder.this.activity)) {
                        try {
                            NearbyRecyclerViewHolder.this.progressBar.setVisibility(View.VISIBLE);
                            LocationRefreshHandler refreshTool = LocationRefreshHandler.getInstance(NearbyRecyclerViewHolder.this.activity);
                            // The listener and position are set before getCurrentLocation so they
                            // are in place when the handler reports a location.
                            refreshTool.addListener(NearbyRecyclerViewHolder.this.locationChangeListener);
                            refreshTool.setPosition(position);
                            refreshTool.getCurrentLocation();
                            return;
                        } catch (Exception e) {
                            NearbyRecyclerViewHolder.this.progressBar.setVisibility(View.GONE);
                            return;
                        }
                    }
                    Utils.enableGPS(NearbyRecyclerViewHolder.this.activity, 1113);
                    return;
                }
                Utils.reqLocPermission(NearbyRecyclerViewHolder.this.activity, 1112);
            }
        });
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> params = new ArrayList<>();
        // etag and limit are fixed values, "0" and "5", on every request.
        params.add(Util.getNameValuePair("etag", "0"));
        params.add(Util.getNameValuePair("userid", AppContext.getMemberId()));
        params.add(Util.getNameValuePair("pagename", this.pageName));
        params.add(Util.getNameValuePair("limit", "5"));
        String latitude = null;
        String longitude = null;
        LocationResults locRes = LocationResults.getInstance();
        // Only the live latitude decides whether live values are taken; if the longitude is empty,
        // the check below falls back to the saved community location, which then replaces both
        // values.
        if (!TextUtils.isEmpty(locRes.getLatitude())) {
            latitude = locRes.getLatitude();
            longitude = locRes.getLongitude();
        }
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            CommunityLocation location = UserSharedPref.getInstance().getCommunityLocation();
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
        // Returns null instead of a parameter list without coordinates when neither source yields
        // both values, so callers must handle null.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        params.add(Util.getNameValuePair("latitude", latitude));
        params.add(Util.getNameValuePair("longitude", longitude));
        return params;
    }

    @Override
    public void navigate() {
        Bundle bundle = new Bundle();
        bundle.putString("origin", this.pageName);
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(this.pageName), bundle);
        Intent intent = new Intent(this.activity, NearbyCommunityActivity.class);
        this.activity.startActivity(intent);
        // The custom open and close animation is skipped on notch devices, which keep the default
        // transition.
        if (!Util.isNotchDevice(this.activity)) {
            this.activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, int tag) {
        super.onErrorResponse(error, tag);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Object object, int tag) {
        super.onResponse(object, tag);
        this.progressBar.setVisibility(View.GONE);
        // Only a successful response reveals the read-more view; the error path leaves it as it
        // was.
        this.readMore.setVisibility(View.VISIBLE);
    }

    public void onViewDetachedFromWindow() {
        // Clears Glide's whole memory cache rather than just this item's images, and only when the
        // activity passes Glide's context check.
        if (Utils.isValidContextForGlide(this.activity)) {
            Glide.get(this.activity).clearMemory();
        }
    }

    @Override
    public String getUrl() {
        return "https://api.newsfeed.example/pvrest-2/restapi/customerapp/nearby/batch/";
    }
}

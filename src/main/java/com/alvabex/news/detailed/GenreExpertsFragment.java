/*
 * Builds request URLs for a list of people results within a genre, reusing GenreNewsFragment's
 * feed handling with its own endpoint, query parameters and PeopleResponse as the parsed type.
 * getMainFeedUrl and getPullToRequestUrl each rebuild the shared mainFeedQParams list from
 * scratch. Each list holds the user id, an etag, the page name, the genre and location data from
 * the inherited communities, and is passed with lastEtag to Util.buildUrl. The endpoint depends on
 * whether the communities are location based or radius based. Ads, the header feed and the
 * question post header are turned off by returning false or null.
 */
package com.alvabex.news.detailed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.PeopleResponse;
import com.alvabex.news.timeline.fragments.NearByPeopleFragment;
import com.alvabex.news.utils.Util;

import java.util.ArrayList;

public class GenreExpertsFragment extends GenreNewsFragment{

    private static final String TAG = NearByPeopleFragment.class.getSimpleName();
    public String latitude;
    public String longitude;
    public static final String PAGE_NAME = "experts";

    /**
     * Puts the id in the arguments bundle under "id"; the no-argument overload sets no arguments
     * at all.
     */
    public static GenreExpertsFragment newInstance(String id){
        Bundle args = new Bundle();
        args.putString("id",id);
        GenreExpertsFragment nearByPeopleFragment = new GenreExpertsFragment();
        nearByPeopleFragment.setArguments(args);
        return nearByPeopleFragment;
    }

    public static GenreExpertsFragment newInstance(){
        return new GenreExpertsFragment();
    }

    @Override
    public String getMainFeedUrl(String lastEtag){
        // The list is replaced on every call so parameters from a previous request never pile up;
        // the "etag" parameter comes from etagOfMainFeed, while lastEtag is passed to buildUrl
        // separately.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", etagOfMainFeed));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if(!TextUtils.isEmpty(genreId)){
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }

        // Latitude and longitude are added only as a pair when both are non-empty; radius only
        // when non-empty and not "0", so a radius of "0" sends no radius parameter.
        CommunityLocation radiusCommunity= Util.getFirstRadiusBasedCommunity(communities);
        if(radiusCommunity!=null){
            if(!TextUtils.isEmpty(radiusCommunity.getLatitude()) &&
                    !TextUtils.isEmpty(radiusCommunity.getLongitude())){
                mainFeedQParams.add(Util.getNameValuePair("latitude", radiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", radiusCommunity.getLongitude()));
            }
            if(!TextUtils.isEmpty(radiusCommunity.getRadius()) && !radiusCommunity.getRadius().equals("0")){
                mainFeedQParams.add(Util.getNameValuePair("radius", radiusCommunity.getRadius()));
            }
        }
        String locations = Util.getConcatenatedLocations(communities);
        if(!TextUtils.isEmpty(locations)){
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        // Also updates the inherited mainFeedUrl field, which is null when the communities are
        // neither location based nor radius based.
        mainFeedUrl = getMainFeedUrl();
        return Util.buildUrl(mainFeedUrl, lastEtag, mainFeedQParams);
    }

    @Override
    public String getPullToRequestUrl(String firstEtag, String lastEtag){
        // Same parameters as getMainFeedUrl, except the "etag" parameter takes firstEtag.
        mainFeedQParams = new ArrayList<>();
        mainFeedQParams.add(Util.getNameValuePair("userid", AppContext.getUserId_2()));
        mainFeedQParams.add(Util.getNameValuePair("etag", firstEtag));
        mainFeedQParams.add(Util.getNameValuePair("pagename", getPageName()));
        if(!TextUtils.isEmpty(genreId)){
            mainFeedQParams.add(Util.getNameValuePair("genre", genreId));
        }
        CommunityLocation radiusCommunity= Util.getFirstRadiusBasedCommunity(communities);
        if(radiusCommunity!=null){
            if(!TextUtils.isEmpty(radiusCommunity.getLatitude()) &&
                    !TextUtils.isEmpty(radiusCommunity.getLongitude())){
                mainFeedQParams.add(Util.getNameValuePair("latitude", radiusCommunity.getLatitude()));
                mainFeedQParams.add(Util.getNameValuePair("longitude", radiusCommunity.getLongitude()));
            }
            if(!TextUtils.isEmpty(radiusCommunity.getRadius()) && !radiusCommunity.getRadius().equals("0")){
                mainFeedQParams.add(Util.getNameValuePair("radius", radiusCommunity.getRadius()));
            }
        }
        String locations=Util.getConcatenatedLocations(communities);
        if(!TextUtils.isEmpty(locations)){
            mainFeedQParams.add(Util.getNameValuePair("locations", locations));
        }
        mainFeedUrl = getMainFeedUrl();
        return Util.buildUrl(mainFeedUrl, lastEtag, mainFeedQParams);
    }

    @Override
    public String getHeaderFeedUrl(String lastEtag) {
        return null;
    }

    public String getMainFeedUrl(){
        // The location-based check comes first, so it wins when both checks would match; null is
        // returned when neither does.
        if(Util.isLocationBasedCommunity(communities)) {
            return "https://api.feedhost.example/pvrest-2/restapi/experts/unifiedlocation/latest/batch/";
       }
       else if (Util.isRadiusBasedCommunity(communities)){
            return "https://api.feedhost.example/pvrest-2/restapi/experts/search/nearby/batch/";
       }
       return null;
    }

    @Override
    public boolean isAdsEnabledOnPage() {
        return false;
    }

    @Override
    public String getCardType(){
        return "people";
    }

    @Override
    public Object getQuestionPostHeader(){
        return null;
    }

    @Override
    public Class getResponseType() {
        return PeopleResponse.class;
    }

}

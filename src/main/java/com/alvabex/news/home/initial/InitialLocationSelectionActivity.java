/*
 * Lets the user build a list of locations to follow, then saves that list and moves on to the home
 * screen or a pending deep link. Bundled JSON lists are shown at once and are replaced by the
 * server list when it arrives. The user's own place comes from a GPS fix, which
 * AddressFetchIntentService turns into a name sent back as a broadcast, or from a search screen.
 * Either place is posted to the server, which may return a resolved community location. Each
 * accepted place goes into selectedLocationsList, which drives the removable chips and the Done
 * button.
 */
package com.alvabex.news.home.initial;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityLabel;
import com.alvabex.news.community.model.CommunityLabelResponse;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.model.GroupLabelInfo;
import com.alvabex.news.community.util.LabelCache;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.FlowLayout;
import com.alvabex.news.customviews.customtoast.CustomToast;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.adapters.IntroLocationAdapter;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.location.LocationChangeListener;
import com.alvabex.news.location.LocationRefreshHandler;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.location.LocationsModel;
import com.alvabex.news.location.PvLocationSearchActivity;
import com.alvabex.news.map.AddressFetchIntentService;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ResponseHandler;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.preferences.LabelSharedPreference;
import com.alvabex.news.spotdalog.LoaderDialog;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.RedirectionActivity;
import com.alvabex.news.utils.Referrer;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts as the listener for three sources: ResponseHandler callbacks for the location-list request,
 * LocationRefreshHandler fixes, and the adapter's click interface.
 */
public class InitialLocationSelectionActivity extends Activity implements ResponseHandler.ResponseHandlerListener, LocationChangeListener,
  OnNewsItemClickListener {
	/**
	 * Each request code here is matched in onActivityResult or onRequestPermissionsResult to route
	 * the returning result, so they must stay distinct.
	 */
	private final int REQ_PERMISSION = 999;
	private static int GOOGLE_MAP_AUTOCOMPLETE_REQUEST_CODE = 11;
	private static int PV_AUTOCOMPLETE_REQUEST_CODE = 12;
	private static int LOCATION_SETTINGS_ENABLE = 19;
	@BindView(R.id.done_text)
	TextView doneLocationsView;
	@BindView(R.id.current_location_subtitle)
	TextView currentLocationView;
	@BindView(R.id.low_accuracy_text)
	TextView locationAccuracyView;
	@BindView(R.id.location_skip)
	TextView skipLocationView;
	@BindView(R.id.other_cities)
	TextView otherCitiesView;
	@BindView(R.id.search_location)
	ImageView searchLocationView;
	/**
	 * A value of 0 means no fix yet. Some checks compare exactly against 0, while others truncate
	 * with intValue, so 0.4 also counts as unset there.
	 */
	private double latitude, longitude;
	@BindView(R.id.recyclerview)
	RecyclerView recyclerView;
	@BindView(R.id.layout_current_location)
	LinearLayout layoutCurrentLocationView;
	/**
	 * Categorised list given to the adapter, filled first from the raw files and then replaced by
	 * the server response when that response is non-empty.
	 */
	private List<GroupLabelInfo> allLocations;
	private IntroLocationAdapter introLocationAdapter;
	private String communityPageType;
	@BindView(R.id.selected_location_layout)
	RelativeLayout selectedLocationLayout;
	@BindView(R.id.selected_location_view)
	FlowLayout selectedLocationView;
	/**
	 * Only broadcasts with this action reach broadcastReceiver, and only between onResume and
	 * onPause.
	 */
	private IntentFilter intentFilter = new IntentFilter("intentfilteraddressservice");
	/**
	 * placeName holds the last resolved or searched name and becomes the name of the location
	 * built in fetchLocationData; lati and longi are the string forms sent to the server.
	 */
	private String placeName = "", lati, longi;
	private CommunityLocation currentCommunityLocation,previousCommunityLocation, memberCommunityLocation;
	/**
	 * The order of entries matches the order of chips in selectedLocationView, and the chip close
	 * handler relies on that index match.
	 */
	private List<CommunityLocation> selectedLocationsList = new ArrayList<>();
	private RedirectionActivity deepLinkActivity;
	private LoaderDialog loaderDialog;
	/**
	 * Set once the user taps the current-location row and never cleared. After that, each address
	 * broadcast also triggers a server lookup, not just a label update.
	 */
	private boolean hasAutoRedirection;
	private int requestCount;
	@BindView(R.id.location_progress)
	ProgressBar progressBarView;
	public static final String PAGE_NAME = "intro_location";

	/**
	 * Follows four genre communities by fixed id and label. It runs on every onCreate, independent
	 * of what the user picks.
	 */
	private void addDefaultFollows() {
		MemberUtils.follow("2", CommunityTypeEnum.GENRE, "Politics", null, "0");
		MemberUtils.follow("3", CommunityTypeEnum.GENRE, "Entertainment", null, "0");
		MemberUtils.follow("5", CommunityTypeEnum.GENRE, "Tech", null, "0");
		MemberUtils.follow("6", CommunityTypeEnum.GENRE, "Sports", null, "0");
	}

	/**
	 * Accepts a location only if it has an id or a latitude. Duplicates are reported with a toast
	 * instead of being added, and each accepted add rebuilds the whole chip row.
	 */
	private void addToSelectedLocations(CommunityLocation result) {
		if (result == null) return;
		if (TextUtils.isEmpty(result.getId()) && TextUtils.isEmpty(result.getLatitude())) return;
		// Duplicate detection compares ids first and falls back to coordinates only when the id is
		// empty; see isExistingLocation.
		if (isExistingLocation(result.getId(), result.getLatitude(), result.getLongitude())) {
			CustomToast.makeText(this, "This location already exists", CustomToast.LENGTH_SHORT, 3).show();
		} else {
			selectedLocationsList.add(result);
			updateSelectedLocationsView();
		}
	}

	private void askPermission() {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_PERMISSION);
	}

	/**
	 * Handles a tap on the current-location row, choosing among three paths from GPS state and the
	 * stored fix.
	 */
	private void checkAndLaunchLocationPopup() {
		hasAutoRedirection = true;
		// A known fix is posted straight away. For example, (17.38, 78.48) truncates to (17, 78)
		// and passes. Because the test is an OR, (0.5, 78.48) also passes, even though its
		// latitude truncates to 0.
		if (Util.checkIsGpsEnabled(this) && (Double.valueOf(latitude).intValue() != 0 || Double.valueOf(longitude).intValue() != 0)) {
			fetchLocationData();
			progressBarView.setVisibility(View.VISIBLE);
		} else if (Util.checkIsGpsEnabled(this) && (Double.valueOf(latitude).intValue() == 0 || Double.valueOf(longitude).intValue() == 0)) {
			loaderDialog.showLoading(this);
			detectingLocation();
		} else if (!Util.checkIsGpsEnabled(this)) {
			// With GPS off, it opens system location settings. The GPS check is repeated in
			// onActivityResult when the user returns.
			startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LOCATION_SETTINGS_ENABLE);
		}
	}

	private boolean checkPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Registers this activity for fixes before asking for one, so the answer arrives in
	 * onLocationChanged. That method unregisters after the first non-zero fix.
	 */
	private void detectCurrentLocation() {
		LocationRefreshHandler instance = LocationRefreshHandler.getInstance(this);
		instance.addListener(this);
		instance.getCurrentLocation();
	}

	/**
	 * When permission is missing, the request result comes back to onRequestPermissionsResult,
	 * which calls this again on grant so the second pass reaches detectCurrentLocation.
	 */
	private void detectingLocation() {
		requestCount = 0;
		if (checkPermission()) {
			detectCurrentLocation();
		} else {
			askPermission();
		}
	}

	/**
	 * Sends the final selection with empty success and error handlers, so the screen never learns
	 * the outcome. It is queued through AppContext rather than this activity, which lets it be
	 * sent after finish().
	 */
	private void executeLocationsAPI(JSONObject payload) {
		String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/community/upsertmemberlocations?" + Util.getDefaultParamsOld());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, payload, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		AppContext.getInstance().addToRequestQueueWithNoRetry(jsonRequest);
	}

	/**
	 * Server version of the location list. The result comes back to onResponse or onErrorResponse
	 * tagged with type 109, the same number used in those switches.
	 */
	private void fetchAllLocations() {
		if (progressBarView != null) {
			progressBarView.setVisibility(View.VISIBLE);
		}
		String url = "https://api.newsfeed.example/pvrest-2/restapi/community/locations?userid=" + AppContext.getUserId_2() + "&" + Util.getDefaultParamsOld();
		ResponseHandler mResponseHandler = new ResponseHandler(this);
		mResponseHandler.setClazz(CommunityLabelResponse.class);
		mResponseHandler.setListener(this);
		mResponseHandler.setType(109);
		mResponseHandler.makeRequest(url);
	}

	/**
	 * Builds the bundled location list from two raw JSON files: one chosen by language and one for
	 * the USA. The merged list is shown at once and cached in LabelCache.
	 */
	private void fetchDefaultLocations(int languageId) {
		try {
			// If a raw file cannot be read, the reader returns null. Parse errors land in the
			// catch below and leave allLocations unchanged.
			JSONObject obj = new JSONObject(readLocationsFromFile(languageId));
			JSONArray locationsArr = obj.getJSONArray("list");

			JSONObject usaObj = new JSONObject(readUSALocationsFromFile());
			JSONArray usaLocationsArr = usaObj.getJSONArray("list");

			JSONArray finalArray = new JSONArray();
			JSONObject jsonObject;
			// Only the order changes: the USA entries come first when Util.isUSA() is true, and
			// the language list comes first otherwise. Both lists are always included.
			if (Util.isUSA()) {
				for (int i = 0; i < usaLocationsArr.length(); i++) {
					jsonObject = usaLocationsArr.getJSONObject(i);
					finalArray.put(jsonObject);
				}
				for (int i = 0; i < locationsArr.length(); i++) {
					jsonObject = locationsArr.getJSONObject(i);
					finalArray.put(jsonObject);
				}
			} else {
				for (int i = 0; i < locationsArr.length(); i++) {
					jsonObject = locationsArr.getJSONObject(i);
					finalArray.put(jsonObject);
				}
				for (int i = 0; i < usaLocationsArr.length(); i++) {
					jsonObject = usaLocationsArr.getJSONObject(i);
					finalArray.put(jsonObject);
				}
			}
			CommunityLabel locationInfo;
			List<CommunityLabel> labelInfoList = new ArrayList<>();
			for (int i = 0; i < finalArray.length(); i++) {
				jsonObject = finalArray.getJSONObject(i);
				locationInfo = new CommunityLabel();

				// getString returns the text "null" for a JSON null, so such fields stay unset on
				// the label. A missing key throws JSONException, which aborts the whole list
				// rather than skipping one entry.
				if (!"null".equals(jsonObject.getString("id")))
					locationInfo.setId(jsonObject.getString("id"));

				if (!"null".equals(jsonObject.getString("communityTypeId")))
					locationInfo.setCommunityTypeId(jsonObject.getString("communityTypeId"));

				if (!"null".equals(jsonObject.getString("locationName")))
					locationInfo.setLocationName(jsonObject.getString("locationName"));

				if (!"null".equals(jsonObject.getString("longitude")))
					locationInfo.setLongitude(jsonObject.getString("longitude"));

				if (!"null".equals(jsonObject.getString("latitude")))
					locationInfo.setLatitude(jsonObject.getString("latitude"));

				if (!"null".equals(jsonObject.getString("parentId")))
					locationInfo.setParentId(jsonObject.getString("parentId"));

				if (!"null".equals(jsonObject.getString("parentCommunityTypeId")))
					locationInfo.setParentCommunityTypeId(jsonObject.getString("parentCommunityTypeId"));

				if (!"null".equals(jsonObject.getString("parentName")))
					locationInfo.setParentName(jsonObject.getString("parentName"));

				if (!"null".equals(jsonObject.getString("parentLongitude")))
					locationInfo.setParentLongitude(jsonObject.getString("parentLongitude"));

				if (!"null".equals(jsonObject.getString("parentLatitude")))
					locationInfo.setParentLatitude(jsonObject.getString("parentLatitude"));

				labelInfoList.add(locationInfo);
			}
			// The flat list is cached as-is, while the adapter gets the categorised form from
			// LabelHelper.
			allLocations = LabelHelper.getCategorizedCommunityLocations(labelInfoList);
			LabelCache.getInstance().setAllLocationsLabelInfoList(labelInfoList);
			updateAllLocations();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a location from the current coordinates and placeName, then hands it to
	 * requiredLocationForCommunity. For example, 17.385 becomes "17.385", and an unset coordinate
	 * becomes "0.0".
	 */
	private void fetchLocationData() {
		lati = String.valueOf(latitude);
		longi = String.valueOf(longitude);
		if (TextUtils.isEmpty(lati) || TextUtils.isEmpty(longi)) {
			requiredLocationForCommunity();
			return;
		}
		currentCommunityLocation = new CommunityLocation();
		// An empty placeName leaves the location without a name.
		if (!TextUtils.isEmpty(placeName)) {
			currentCommunityLocation.setName(placeName);
		}
		currentCommunityLocation.setLatitude(lati);
		currentCommunityLocation.setLongitude(longi);
		// Callers include skip, permission denial, search results and address broadcasts. All of
		// them end in the same server lookup or, when offline, a direct add.
		requiredLocationForCommunity();
	}

	/**
	 * Starts reverse geocoding in AddressFetchIntentService. It is skipped only when both
	 * coordinates truncate to 0, and the name returns through broadcastReceiver.
	 */
	private void getAddress(double latitude, double longitude) {
		if (Double.valueOf(latitude).intValue() == 0 && Double.valueOf(longitude).intValue() == 0) return;

		Intent intent = new Intent(this, AddressFetchIntentService.class);
		intent.putExtra("latitude", latitude);
		intent.putExtra("longitude", longitude);
		Util.startService(this, intent);
	}

	/**
	 * Produces {"list":[{"id","latitude","longitude","name"}, ...]}. With org.json, putting a null
	 * value removes the key, so a location without an id is sent with no "id" field.
	 */
	private JSONObject getPayload(List<CommunityLocation> selectedLocationsList) {
		JSONObject payload = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (CommunityLocation location : selectedLocationsList) {
				JSONObject obj = new JSONObject();
				obj.put("id", location.getId());
				obj.put("latitude", location.getLatitude());
				obj.put("longitude", location.getLongitude());
				obj.put("name", location.getName());
				array.put(obj);
			}
			payload.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return payload;
	}

	/**
	 * Locations with an id match only by id. Those without one match only when both coordinate
	 * strings are equal, so "17.38" and "17.380" count as different. An empty id with either
	 * coordinate empty never matches.
	 */
	private boolean isExistingLocation(String id, String latitude, String longitude) {
		if (CollectionUtils.isEmpty(selectedLocationsList)) return false;
		if (!TextUtils.isEmpty(id)) {
			for (CommunityLocation community : selectedLocationsList) {
				if (id.equals(community.getId())) {
					return true;
				}
			}
		} else if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			for (CommunityLocation community : selectedLocationsList) {
				if (latitude.equals(community.getLatitude()) && longitude.equals(community.getLongitude())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sends one analytics event per resolved or searched place. The type is "current" or "search".
	 */
	private void logEvent(String type, String locationName) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("location_name", locationName);
		AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME), bundle);
	}

	/**
	 * Records referral parameters from the deep link before navigating, so the attribution is
	 * stored even though this activity finishes right after.
	 */
	private void navigateToDeepLink(RedirectionActivity deepLink) {
		pushReferrerData(deepLink);
		Navigator navigator = new Navigator(this, deepLink.getActivityName(), deepLink.getActivityTitle(), deepLink.getActivityParams(), "unknown");
		navigator.navigate();
	}

	/**
	 * Asks the server to resolve the posted payload into a community location. The reply is added
	 * when it has a name, and any server message is shown as a toast.
	 */
	private void postRequestForLocation(JSONObject payload, final CommunityLocation location) {
		if (payload == null) return;
		// The start date is the stored first-registration time, placed alongside the user id and
		// default parameters.
		String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/community/location?userid=" + AppContext.getUserId_2() + "&startdt=" + LabelSharedPreference.getInstance().getFirstRegistrationTime() +
		  "&" + Util.getDefaultParamsOld());
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, payload, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				progressBarView.setVisibility(View.GONE);
				if (response == null) return;
				// Gson maps the raw reply onto CommunityLocation. An unnamed reply is not added,
				// but its message can still be shown.
				CommunityLocation result = new Gson().fromJson(response.toString(), CommunityLocation.class);
				if (result != null) {
					if (!TextUtils.isEmpty(result.getName())) {
						addToSelectedLocations(result);
					}
					if (!TextUtils.isEmpty(result.getMessage())) {
						Toast.makeText(InitialLocationSelectionActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				progressBarView.setVisibility(View.GONE);
				// On failure it falls back to the locally built location. That location has a name
				// only if an address or search name was known, so a failed lookup before the
				// address arrives adds nothing.
				if (location != null && !TextUtils.isEmpty(location.getName())) {
					addToSelectedLocations(location);
				}
			}
		});
		AppContext.getInstance().addToRequestQueue(jsonRequest);
	}

	/**
	 * Parses activity params such as "invitedby=42&utm_source=mail" into a Referrer. If a member
	 * profile exists, the data is pushed at once. Otherwise it is saved for later, but only when a
	 * referrer id or campaign is present. Any exception is swallowed.
	 */
	private void pushReferrerData(RedirectionActivity deepLink) {
		if (deepLink == null) return;
		try {
			String deepLinkActivityParams = deepLink.getActivityParams();
			Referrer referrer = new Referrer();
			if (!TextUtils.isEmpty(deepLinkActivityParams)) {
				String[] replyTokenToken = deepLinkActivityParams.split("&");
				List<String> codes = Arrays.asList(replyTokenToken);
				for (String code : codes) {
					String[] vals = code.split("=");
					// Pieces without exactly one '=' are skipped. For example, "a=b=c" splits into
					// three parts and "a" into one. Key matching ignores case.
					if (vals.length != 2) continue;
					String key = vals[0];
					String val = vals[1];

					if ("invitedby".equalsIgnoreCase(key)) {
						referrer.setReferrerId(val);
					} else if ("utm_campaign".equalsIgnoreCase(key)) {
						referrer.setUtmCampaign(val);
					} else if ("utm_medium".equalsIgnoreCase(key)) {
						referrer.setUtmMedium(val);
					} else if ("utm_source".equalsIgnoreCase(key)) {
						referrer.setUtmSource(val);
					} else if ("promoid".equalsIgnoreCase(key)) {
						referrer.setPromoId(val);
					}
				}
			}
			Member member = UserSharedPref.getInstance().getMemberProfile();
			if (member != null && !TextUtils.isEmpty(member.getId())) {
				Utils.pushReferrerData(referrer, member.getId(), member.getDeviceId());
			} else {
				if (!TextUtils.isEmpty(referrer.getReferrerId()) || !TextUtils.isEmpty(referrer.getUtmCampaign())) {
					UserSharedPref.getInstance().putReferrer(referrer);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Nothing is sent when the selection is empty.
	 */
	private void pushSelectedLocationsToServer(List<CommunityLocation> selectedLocationsList) {
		if (CollectionUtils.isEmpty(selectedLocationsList)) return;
		executeLocationsAPI(getPayload(selectedLocationsList));
	}

	/**
	 * Languages 2 to 7 pick the matching regional raw file, and any other id falls back to
	 * English.
	 */
	private String readLocationsFromFile(int languageId) {
		int fileno = R.raw.english_locations;
		if (languageId == 2) {
			fileno = R.raw.telugu_locations;
		} else if (languageId == 3) {
			fileno = R.raw.hindi_locations;
		} else if (languageId == 4) {
			fileno = R.raw.tamil_locations;
		} else if (languageId == 5) {
			fileno = R.raw.kannada_locations;
		} else if (languageId == 6) {
			fileno = R.raw.malayalam_locations;
		} else if (languageId == 7) {
			fileno = R.raw.bengali_locations;
		}
		try {
			InputStream is = getResources().openRawResource(fileno);
			// Reads the whole resource in one read call sized by available(), then decodes it as
			// UTF-8. An IOException yields null.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private String readUSALocationsFromFile() {
		try {
			InputStream is = getResources().openRawResource(R.raw.usa_locations);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			return new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Online, it posts the current, previous and member locations together with language, page
	 * type and cached cell data. Offline, the current location is added directly, and a null one
	 * is ignored by addToSelectedLocations.
	 */
	private void requiredLocationForCommunity() {
		if (Util.isConnectedToNetwork(this)) {
			previousCommunityLocation = UserSharedPref.getInstance().getCommunityLocation();
			// A cached cell description string is parsed into JSON. If it is empty or cannot be
			// parsed, an empty object is sent.
			String cellId = LabelCache.getInstance().getCellLocationModel();
			JSONObject cellObject = new JSONObject();
			if (!TextUtils.isEmpty(cellId)) {
				try {
					cellObject = new JSONObject(cellId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			JSONObject payload = new JSONObject();
			try {
				Object currentLocation = Util.getLocationJsonObject(currentCommunityLocation);
				Object previousLocation = Util.getLocationJsonObject(previousCommunityLocation);
				Object memberLocation = Util.getLocationJsonObject(memberCommunityLocation);
				// Null results are sent as JSONObject.NULL, so the key is present with a JSON null
				// instead of being dropped.
				payload.put("currentLocation", currentLocation == null ? JSONObject.NULL : currentLocation);
				// The first-launch flag is consumed here. The first call sends previousLocation as
				// JSON null, and later calls send the stored previous location.
				if (CountrySharedPreference.getInstance().vibeIsFirstTimeLaunch()) {
					CountrySharedPreference.getInstance().setVibeFirstTimeLaunch(false);
					payload.put("previousLocation", JSONObject.NULL);
				} else {
					payload.put("previousLocation", previousLocation == null ? JSONObject.NULL : previousLocation);
				}
				payload.put("memberLocation", memberLocation == null ? JSONObject.NULL : memberLocation);
				payload.put("language", CountrySharedPreference.getInstance().getLanguageId());
				payload.put("type", !TextUtils.isEmpty(communityPageType) ? communityPageType : JSONObject.NULL);
				payload.put("cellId", cellObject);
				postRequestForLocation(payload, currentCommunityLocation);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			addToSelectedLocations(currentCommunityLocation);
		}
	}

	/**
	 * A fresh adapter is built on each call, so the later server result fully replaces the bundled
	 * list. An empty list hides the "other cities" heading instead.
	 */
	private void updateAllLocations() {
		if (allLocations != null && allLocations.size() > 0) {
			introLocationAdapter = new IntroLocationAdapter(InitialLocationSelectionActivity.this, allLocations, PAGE_NAME);
			introLocationAdapter.setNewsItemClickListener(this);
			recyclerView.setAdapter(introLocationAdapter);
		} else {
			otherCitiesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Done is enabled and highlighted only while at least one location is selected.
	 */
	private void updateDoneButton() {
		if (!CollectionUtils.isEmpty(selectedLocationsList)) {
			doneLocationsView.setEnabled(true);
			doneLocationsView.setBackgroundResource(R.drawable.button_shape_gradient);
		} else {
			doneLocationsView.setEnabled(false);
			doneLocationsView.setBackgroundResource(R.drawable.buttons_unselect);
		}
	}

	/**
	 * Rebuilds every chip from selectedLocationsList. Clearing the row first avoids duplicating
	 * chips already shown.
	 */
	private void updateSelectedLocationsView() {
		if (CollectionUtils.isEmpty(selectedLocationsList)) {
			selectedLocationLayout.setVisibility(View.GONE);
			selectedLocationView.setVisibility(View.GONE);
			updateDoneButton();
		} else {
			selectedLocationLayout.setVisibility(View.VISIBLE);
			selectedLocationView.setVisibility(View.VISIBLE);
			selectedLocationView.removeAllViews();
			for (CommunityLocation location : selectedLocationsList) {
				View view = LayoutInflater.from(this).inflate(R.layout.selected_location_view_item, null);
				TextView selectedLocationNameView = view.findViewById(R.id.selected_location_name);
				ImageView closeButton = view.findViewById(R.id.close_button);
				if (!TextUtils.isEmpty(location.getName())) {
					selectedLocationNameView.setText(location.getName());
				}
				selectedLocationView.addView(view);
				closeButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The view is removed by the location's current list index before the list
						// entry is removed, which keeps chip positions aligned with list
						// positions. Done is refreshed only when the list becomes empty.
						selectedLocationView.removeViewAt(selectedLocationsList.indexOf(location));
						selectedLocationsList.remove(location);
						if (CollectionUtils.isEmpty(selectedLocationsList)) {
							selectedLocationLayout.setVisibility(View.GONE);
							selectedLocationView.setVisibility(View.GONE);
							updateDoneButton();
						}
					}
				});
			}
			selectedLocationView.setVisibility(View.VISIBLE);
			updateDoneButton();
		}
	}

	@Override
	public void hidePost(int fragmentItemPosition) {
	}

	@Override
	public void onItemClicked(int position, String id, String type) {

	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	}

	/**
	 * Applies the app's chosen language before the base context is attached, so inflated resources
	 * use that locale.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		String languageToLoad = Util.getLocalizationString();
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		Configuration config = AppContext.getInstance().getResources().getConfiguration();
		config.setLocale(locale);
		applyOverrideConfiguration(config);
		super.attachBaseContext(base);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The settings screen's result code is ignored, and the GPS state is checked again
		// instead. Detection restarts only if the user turned GPS on.
		if (requestCode == LOCATION_SETTINGS_ENABLE) {
			if (Util.checkIsGpsEnabled(this)) {
				loaderDialog.showLoading(this);
				detectingLocation();
			} else {
				Toast.makeText(this, "Please enable location for accurate location", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == GOOGLE_MAP_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Place place = PlaceAutocomplete.getPlace(this, data);
			if (place != null && place.getLatLng() != null) {
				// A place picked from the Places autocomplete replaces the stored coordinates and
				// name, then goes through the normal server lookup.
				latitude = place.getLatLng().latitude;
				longitude = place.getLatLng().longitude;
				placeName = place.getName().toString();
				logEvent("search", placeName);
				fetchLocationData();
				progressBarView.setVisibility(View.VISIBLE);
			}
		} else if (requestCode == PV_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// The in-app search returns a LocationsModel, which is copied field by field into
				// a CommunityLocation and added directly without a server lookup.
				LocationsModel model = data.getParcelableExtra("location");
				if (model != null) {
					CommunityLocation result = new CommunityLocation();
					result.setName(model.getLocationName());
					result.setCommunityTypeId(model.getTableId());
					result.setId(model.getLocationId());
					result.setImageUrl(model.getImageUrl());
					result.setLatitude(model.getLattitude());
					result.setLongitude(model.getLongitude());
					addToSelectedLocations(result);
				}
			}
		} else if (requestCode == IntroLocationAdapter.RESULT_LOAD_LOCATION && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// Locations chosen through the list adapter arrive ready-made and are added
				// directly.
				CommunityLocation result = data.getParcelableExtra("locations");
				if (result != null) {
					addToSelectedLocations(result);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView to affect the inflated layout.
		if (CountrySharedPreference.getInstance().getNightMode() == 0) {
			setTheme(R.style.AppMainTheme);
		} else {
			setTheme(R.style.AppMainThemeNight);
		}
		setContentView(R.layout.activity_initial_location_selection);
		ButterKnife.bind(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		communityPageType = "cl";
		loaderDialog = LoaderDialog.getInstance();
		final Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			try {
				deepLinkActivity = bundle.getParcelable("deep.link.activity");
			} catch (Exception e) {

			}
		}
		// For language id 2, the current-location row, the accuracy note and the search icon are
		// hidden, leaving only the list.
		if (CountrySharedPreference.getInstance().getLanguageId() == 2) {
			layoutCurrentLocationView.setVisibility(View.GONE);
			locationAccuracyView.setVisibility(View.GONE);
			searchLocationView.setVisibility(View.GONE);
		}
		layoutCurrentLocationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkAndLaunchLocationPopup();
			}
		});
		searchLocationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Util.getLocationSearchView picks the search screen: false opens Places
				// autocomplete limited to India, true opens the in-app search. A Play Services
				// failure is only logged.
				if (!Util.getLocationSearchView()) {
					try {
						AutocompleteFilter autocompleteFilter = new AutocompleteFilter.Builder().setCountry("IN").build();
						Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).setFilter(autocompleteFilter).build(InitialLocationSelectionActivity.this);
						startActivityForResult(intent, GOOGLE_MAP_AUTOCOMPLETE_REQUEST_CODE);
					} catch (GooglePlayServicesRepairableException e) {
						Timber.e(e, "Unable to show location places search");
					} catch (GooglePlayServicesNotAvailableException e) {
						Timber.e(e, "Unable to show location places search");
					}
				} else {
					Intent intent = new Intent(InitialLocationSelectionActivity.this, PvLocationSearchActivity.class);
					startActivityForResult(intent, PV_AUTOCOMPLETE_REQUEST_CODE);
				}
			}
		});
		// A cached fix, if present, seeds the coordinates and starts address resolution before the
		// fresh fix requested below arrives.
		LocationResults locationResults = LocationResults.getInstance();
		if (locationResults != null && locationResults.getLatitude() != null && locationResults.getLongitude() != null) {
			latitude = Double.parseDouble(locationResults.getLatitude());
			longitude = Double.parseDouble(locationResults.getLongitude());
			getAddress(latitude, longitude);
		}
		detectCurrentLocation();
		skipLocationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skip still runs fetchLocationData with the coordinates currently held, instead
				// of leaving the screen.
				fetchLocationData();
			}
		});
		doneLocationsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the selection locally, then goes to the deep link if one came in the
				// extras. Otherwise it opens HomeActivity on the vibe or news tab, based on the
				// multi-app language id.
				if (!CollectionUtils.isEmpty(selectedLocationsList)) {
					UserSharedPref.getInstance().putSelectedCommunities(selectedLocationsList);
				}
				if (deepLinkActivity != null) {
					navigateToDeepLink(deepLinkActivity);
				} else {
					Intent intent = new Intent(InitialLocationSelectionActivity.this, HomeActivity.class);
					if ("2".equals(CountrySharedPreference.getInstance().getMultiAppLanguageId()))
						intent.putExtra("tab.selection", "vibe.tab");
					else
						intent.putExtra("tab.selection", "news.tab");
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				// The server push is queued before finish(). Its request does not depend on this
				// activity.
				pushSelectedLocationsToServer(selectedLocationsList);
				finish();
			}
		});
		// The bundled list is shown first, and fetchAllLocations below may replace it when the
		// server answers.
		fetchDefaultLocations(CountrySharedPreference.getInstance().getLanguageId());
		addDefaultFollows();
		Bundle bundleValue = new Bundle();
		AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(PAGE_NAME) + "_init", bundleValue);
		fetchAllLocations();
	}

	@Override
	protected void onDestroy() {
		// Unregisters in case no usable fix arrived; onLocationChanged otherwise unregisters
		// itself.
		LocationRefreshHandler.getInstance(this).removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onErrorResponse(VolleyError volley_error, int type) {
		if (progressBarView != null) {
			progressBarView.setVisibility(View.GONE);
		}
		// Only the location-list request, type 109, has error handling here: it hides the "other
		// cities" heading.
		switch (type) {
			case 109:
				otherCitiesView.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	public void onLocationChanged(double latitude, double longitude, int accuracy) {
		if (loaderDialog != null) {
			loaderDialog.dismissLoader();
		}
		// A fix with either coordinate exactly 0 is ignored, and the listener stays registered to
		// wait for another.
		if (latitude == 0 || longitude == 0) return;
		// The address is fetched again only when the fix differs from the stored one, which avoids
		// a repeat geocode for the cached position.
		if (this.latitude != latitude || this.longitude != longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
			getAddress(latitude, longitude);
		}
		// One usable fix is enough. Later fixes are no longer received.
		LocationRefreshHandler.getInstance(this).removeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with registerReceiver in onResume, so address broadcasts are only handled while
		// the screen is in the foreground.
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
		super.onRequestPermissionsResult(requestCode, permissions, results);
		if (requestCode == REQ_PERMISSION) {
			// On grant, detection is retried, and the permission check now passes. On denial, the
			// spinners are cleared and the lookup runs with whatever coordinates are already held.
			if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
				detectingLocation();
			} else {
				progressBarView.setVisibility(View.GONE);
				if (loaderDialog != null) {
					loaderDialog.dismissLoader();
				}
				fetchLocationData();
			}
		}
	}

	@Override
	public void onResponse(Object response, int responseId) {
		if (progressBarView != null) {
			progressBarView.setVisibility(View.GONE);
		}
		switch (responseId) {
			case 109:
				// A non-empty server list replaces the bundled one and the cache. The adapter is
				// rebuilt either way, from whichever list is current.
				CommunityLabelResponse labelResponse = (CommunityLabelResponse) response;
				if (labelResponse != null && labelResponse.getList() != null && labelResponse.getList().size() > 0) {
					allLocations = LabelHelper.getCategorizedCommunityLocations(labelResponse.getList());
					LabelCache.getInstance().setAllLocationsLabelInfoList(labelResponse.getList());
				}
				updateAllLocations();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so each registration has a matching
		// removal.
		registerReceiver(broadcastReceiver, intentFilter);
		AnalyticsHelper.getInstance().logScreenView(PAGE_NAME, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Receives the resolved address for the detected coordinates
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "result" extra is the resolved name. It updates the label and placeName, which
			// later becomes the location's name.
			if (intent == null) return;
			String placeName = intent.getStringExtra("result");
			if (!TextUtils.isEmpty(placeName)) {
				currentLocationView.setText(placeName);
				InitialLocationSelectionActivity.this.placeName = placeName;
				logEvent("current", placeName);
			}
			// Only after the user has tapped the current-location row does an arriving address
			// trigger the server lookup. It also needs GPS on and a coordinate that does not
			// truncate to 0.
			if (hasAutoRedirection) {
				if (Util.checkIsGpsEnabled(InitialLocationSelectionActivity.this)) {
					if (Double.valueOf(latitude).intValue() != 0 || Double.valueOf(longitude).intValue() != 0) {
						fetchLocationData();
						progressBarView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
}

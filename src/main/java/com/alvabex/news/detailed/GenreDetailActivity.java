/*
 * Shows one genre's screen on top of a tabbed base activity. onCreate picks the day or night
 * theme, reads the launching intent's extras through BuildParcelData, binds views, then fills the
 * title, subtitle, header image and follow button. getDefaultTabs decides which genre tabs appear
 * and in what order. The date picker callbacks store a start and end timestamp and call
 * refreshTabs so the tabs reload for that range. When the screen was opened from a notification,
 * that notification is cancelled and logged on arrival, and back navigation goes to HomeActivity
 * instead of only finishing.
 */
package com.alvabex.news.detailed;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityLabelInfo;
import com.alvabex.news.community.model.CommunityTypeEnum;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.customviews.CustomCircularImageView;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.other.SimpleTabActivity;
import com.alvabex.news.other.TabEnum;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.MemberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements both date dialog listeners so the dialogs opened from the date picker button report
 * back through onDatesSet and onDatesSetClear.
 */
public class GenreDetailActivity extends SimpleTabActivity implements
		DatePickerDialogFragment.OnDatePickedListener,
		DatePickerClearDialogFragment.OnDateClearListener {

	private static String TAG = GenreDetailActivity.class.getSimpleName();
	@BindView(R.id.share)
	public ImageButton shareButtonView;
	@BindView(R.id.follow_btn)
	Button followButtonView;
	@BindView(R.id.profile_image)
	public CustomCircularImageView imageView;
	@BindView(R.id.subtitle)
	TextView subtitleView;
	@BindView(R.id.groupFAB)
	public FloatingActionButton groupFAB;
	@BindView(R.id.date_picker)
	public ImageButton datePickerButtonView;
	public static final String PAGE_NAME = "genre";

	/**
	 * Read from the "date.filter" extra, default false; its only effect is making the date picker
	 * button visible in onCreate.
	 */
	private boolean isDateFilter;
	private String title;
	private String subtitle;
	private String imageUrl;
	private String genreId;
	/**
	 * Zero means the screen was not opened from a notification; any other value changes both
	 * BuildParcelData and onBackPressed.
	 */
	private long notificationId;
	/**
	 * Set to true by onDatesSet and to false by onDatesSetClear; the long-click listener reads it
	 * to decide whether to offer clearing the range.
	 */
	private boolean checkButtonStatus;

	@OnClick(R.id.share)
	public void onShareClicked() {
	}

	/**
	 * The button's activated flag is the follow state, kept in step by updateFollowStatus, so the
	 * call picks follow or unfollow from it and then stores the inverted flag.
	 */
	@OnClick(R.id.follow_btn)
	public void onFollowClicked() {
		if (id == null) return;
		CommunityTypeEnum communityType = CommunityTypeEnum.DYNAMICTAB;
		if (!followButtonView.isActivated()) {
			MemberUtils.follow(id, communityType, title, null, "1");
		} else {
			MemberUtils.unfollow(id, communityType);
		}
		updateFollowStatus(!followButtonView.isActivated());
	}

	/**
	 * Visibility is recomputed on every call, so the button stays hidden whenever the inherited id
	 * is empty, whatever the follow state.
	 */
	public void updateFollowStatus(boolean isFollowing) {
		followButtonView.setVisibility(TextUtils.isEmpty(id) ? View.GONE : View.VISIBLE);
		if (isFollowing) {
			followButtonView.setActivated(true);
			followButtonView.setText(R.string.unfollow);
			followButtonView.setTextColor(getResources().getColor(R.color.white));
		} else {
			followButtonView.setActivated(false);
			followButtonView.setText(R.string.channelfollow);
			followButtonView.setTextColor(getResources().getColor(R.color.green_color));
		}
	}

	@OnClick(R.id.groupFAB)
	public void onFloatingButtonClick() {
		Intent intent = new Intent(this, PostTypeSelectionActivity.class);
		startActivity(intent);
		// The custom transition is skipped on notch devices, and the same check guards the reverse
		// transition in onBackPressed.
		if (!Util.isNotchDevice(this))
			overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
	}

	private void displayHeaderView() {
		// Glide is only called when the context is usable for it; the default profile image is
		// both placeholder and error image, so a null or failing URL still shows it.
		if (Utils.isValidContextForGlide(this)) {
			Glide.with(this).load(imageUrl)
					.placeholder(R.drawable.default_profile_image).error(R.drawable.default_profile_image).into(imageView);
		}
	}

	@Override
	public void onBackPressed() {
		// From a notification, HomeActivity is started with clear-top and the "tab.selection"
		// extra, and super.onBackPressed then finishes this screen.
		if (notificationId != 0) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("tab.selection", "vibe.tab");
			setResult(RESULT_OK, intent);
			startActivity(intent);
			super.onBackPressed();
		} else {
			// Normal path: finish with the reverse of the opening transition.
			finish();
			if (!Util.isNotchDevice(this))
				overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
			super.onBackPressed();
		}
	}

	/**
	 * This method builds data that was passed to through intent
	 *
	 * @param intent
	 */
	@Override
	public void BuildParcelData(Intent intent) {
		// The "id" extra is preferred; only when it is empty is "genreid" used, and only then is
		// the inherited id set too. Example: no "id" but "genreid" = "g" gives genreId = "g" and
		// id = "g". A stored label then replaces title and imageUrl where its values are
		// non-empty.
		if (getIntent() != null) {
			title = getIntent().getStringExtra("key.title");
			subtitle = getIntent().getStringExtra("subtitle");
			imageUrl = getIntent().getStringExtra("image.url");
			isDateFilter = getIntent().getBooleanExtra("date.filter", false);
			genreId = getIntent().getStringExtra("id");
			if (TextUtils.isEmpty(genreId)) {
				genreId = getIntent().getStringExtra("genreid");
				id = getIntent().getStringExtra("genreid");
			}
			CommunityLabelInfo labelInfo = LabelHelper.getCommunityLabel(CommunityTypeEnum.GENRE, genreId);
			if (labelInfo != null) {
				if (!TextUtils.isEmpty(labelInfo.getName()))
					title = labelInfo.getName();
				if (!TextUtils.isEmpty(labelInfo.getImageUrl()))
					imageUrl = labelInfo.getImageUrl();
			}
			// Opened from a notification: cancel it, log "trk_notification_click" with its id and
			// mark it as seen in PreferencesDB.
			notificationId = getIntent().getLongExtra("notification.id", 0);
			if (notificationId != 0) {
				cancelNotification(notificationId);
				Bundle params = new Bundle();
				params.putString("notif_uid", String.valueOf(notificationId));
				AnalyticsHelper.getInstance().logEvent("trk_notification_click", params);
				new PreferencesDB().updateNotifIsseen(notificationId);
			}
		}
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	@Override
	public void onCreate() {
		// The theme has to be set before setContentView so the inflated layout uses it; night mode
		// 0 means the day theme.
		if (CountrySharedPreference.getInstance().getNightMode() == 0)
			setTheme(R.style.AppMainTheme);
		else
			setTheme(R.style.AppMainThemeNight);
		setContentView(R.layout.dynamic_tabs_activity);
		// Extras are read before binding, and binding happens after setContentView because the
		// views must already exist.
		this.BuildParcelData(getIntent());
		ButterKnife.bind(this);
		// Falls back to "Vibe" when no title came from the intent or the label.
		if (!TextUtils.isEmpty(title))
			titleView.setText(title);
		else
			titleView.setText("Vibe");
		if (!TextUtils.isEmpty(subtitle)) {
			subtitleView.setText(subtitle);
			subtitleView.setVisibility(View.VISIBLE);
		} else {
			subtitleView.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(id)) {
			followButtonView.setVisibility(View.GONE);
		} else {
			TypefaceUtils.setFontRegular(followButtonView,this);
		}

		displayHeaderView();
		// The follow state is looked up as DYNAMICTAB, the same type onFollowClicked follows and
		// unfollows with.
		boolean isFollowing = LabelHelper.isFollowing(id,CommunityTypeEnum.DYNAMICTAB);
		updateFollowStatus(isFollowing);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Nothing here hides the button, so without the filter it keeps the layout's own
		// visibility.
		if (isDateFilter) {
			datePickerButtonView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public List<Object> getDefaultTabs() {
		List<Object> tabNames = new ArrayList<Object>();
		tabNames.add(TabEnum.GENRE_HOME);
		if ("vibe".equals(sourcePage)) {
			String localGenresArray = Util.getGenresWithLocalTab();
			if (!TextUtils.isEmpty(localGenresArray)) {
				List<String> genresWithLocalTabAsFirst = getLocalTabGenres();
				List<String> localTabGenres = Arrays.asList(
						localGenresArray.replaceAll("\\s+", "").split(","));
				if (localTabGenres.contains(genreId)) {
					String location = Util.getConcatenatedLocationNames(UserSharedPref.getInstance().getSelectedCommunities());
					if (!TextUtils.isEmpty(location)) {
						subtitleView.setText(location);
						subtitleView.setVisibility(View.VISIBLE);
					}
					if (genresWithLocalTabAsFirst.contains(genreId)) {
						tabNames.add(0, TabEnum.GENRE_LOCAL);
					} else {
						tabNames.add(TabEnum.GENRE_LOCAL);
					}
				}
			}
		}
		tabNames.add(TabEnum.GENRE_VIDEOS);
		return tabNames;
	}

	/**
	 * Returns an empty list when the setting is empty; otherwise a fixed-size list of the
	 * comma-separated values with all whitespace removed.
	 */
	private List<String> getLocalTabGenres() {
		List<String> list = new ArrayList<>();
		String array = Util.getGenresWithLocalTabAsFirst();
		if (!TextUtils.isEmpty(array)) {
			// Remove whitespace for trim
			array = array.replaceAll("\\s+", "");
			list = Arrays.asList(array.split(","));
		}
		return list;
	}

	@Override
	public int getCurrentPosition() {
		return 0;
	}

	@OnClick(R.id.date_picker)
	public void onDatePickerButtonClick() {
		DatePickerDialogFragment datePickerDialogFragment = DatePickerDialogFragment.newInstance(1);
		// The chosen range comes back through onDatesSet.
		datePickerDialogFragment.show(getFragmentManager(), "date");
	}

	@Override
	public void onDatesSet(Date startDate, Date endDate) {
		if (startDate != null) {
			setStartTs(Util.getDt(startDate) + "000000");
		}
		if (endDate != null) {
			setEndTs(Util.getDt(endDate) + "235959");
		}
		if (CountrySharedPreference.getInstance().getNightMode() == 0)
			datePickerButtonView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_selected_dark));
		else
			datePickerButtonView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_selected_light));
		this.refreshTabs();
		checkButtonStatus = true;
		datePickerButtonView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning false when no range is set leaves the long press unconsumed.
				if (checkButtonStatus) {
					DatePickerClearDialogFragment datePickerDialogFragment = new DatePickerClearDialogFragment();
					datePickerDialogFragment.show(getFragmentManager(), "date");
				} else {
					return false;
				}
				return true;
			}
		});
	}

	@Override
	public void onDatesSetClear(Date startDate, Date endDate) {
		if (startDate == null) {
			setStartTs(Util.getDt(startDate));
		}
		if (endDate == null) {
			setEndTs(Util.getDt(endDate));
		}
		// The icon goes back to the unselected variant, and checkButtonStatus is set to false so a
		// long press no longer opens the clear dialog.
		if (CountrySharedPreference.getInstance().getNightMode() == 0)
			datePickerButtonView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_dark));
		else
			datePickerButtonView.setImageDrawable(getResources().getDrawable(R.drawable.ic_date_light));
		this.refreshTabs();
		checkButtonStatus = false;
	}

	private void cancelNotification(long id) {
		// The id is narrowed to int, the type NotificationManager.cancel takes; any exception is
		// printed and not rethrown, so the caller carries on.
		NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		try {
			manager.cancel((int) id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getCardType(){
		return "large";
	}

}

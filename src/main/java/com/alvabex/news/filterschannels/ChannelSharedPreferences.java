/*
 * Stores channel filter choices (type, date, state, genre and channel id) as ints in the private
 * preferences file "channel_filters". It also gathers request values kept elsewhere: channel,
 * country and genre from FilterSharedPreferences, language and image quality from
 * CountrySharedPreference, and network type from Util. Callers usually go through getInstance,
 * which returns one lazily created shared object. Each setter writes one key and commits at once,
 * and each local getter falls back to 0 when its key is missing.
 */
package com.alvabex.news.filterschannels;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.filters.FilterSharedPreferences;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

public class ChannelSharedPreferences {
	/**
	 * Set by the first getInstance call and reused after that.
	 */
	private static ChannelSharedPreferences filterPreferences;
	private SharedPreferences preferences;
	private String FILE_NAME = "channel_filters";
	private String TYPE = "channel_type";
	private String DATE = "channel_date";
	private String STATE = "channel_state";
	private String GENRE = "channel_genre";

	private String CHNL_ID = "channel_chid";

	public ChannelSharedPreferences() {
		// Opened through the application context, so the object does not hold any activity.
		preferences = AppContext.getInstance().getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
	}

	public static ChannelSharedPreferences getInstance() {
		// having only one instance of shared preferences so that each time we
		// shouldn't retrieve specified shared preferences
		// if instance is null, then initialize
		if (filterPreferences == null) {
			filterPreferences = new ChannelSharedPreferences();
		}
		return filterPreferences;
	}

	public void putType(int chType) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(TYPE, chType);
		// commit writes synchronously before returning, so a getter called right after sees the
		// new value; every put method follows this pattern.
		editor.commit();
	}

	public void putDate(int date) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(DATE, date);
		editor.commit();
	}

	public void putState(int state) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(STATE, state);
		editor.commit();
	}

	public void putGenre(int genre) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(GENRE, genre);
		editor.commit();
	}

	public void putChanlId(int Chid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(CHNL_ID, Chid);
		editor.commit();
	}

	public int getType() {
		int type = preferences.getInt(TYPE, 0);
		return type;
	}

	public int getDate1() {
		int date = preferences.getInt(DATE, 0);
		return date;
	}

	public int getState1() {
		int State = preferences.getInt(STATE, 0);
		return State;
	}

	public int getChannel() {

		return FilterSharedPreferences.getInstance().getChannel();
	}

	public int getCountry() {

		return FilterSharedPreferences.getInstance().getCountry();
	}

	/**
	 * Reads this file's own genre key, unlike getGenre, which asks FilterSharedPreferences.
	 */
	public int getChGenre() {

		int Genre = preferences.getInt(GENRE, 0);
		return Genre;
	}

	public int getGenre() {

		return FilterSharedPreferences.getInstance().getGenre();
	}

	public String getNetworkType() {
		return Util.getNetworkValue();
	}

	public int getDeviceType() {
		// Fixed value, not read from any store.
		return 2;
	}

	public String getLanguage() {
		String deviceType = CountrySharedPreference.getInstance().getMultiAppLanguageId();
		return deviceType;
	}

	public int getImageQuality() {
		int Quality = CountrySharedPreference.getInstance().getIMAGEQUALITY();
		return Quality;
	}

	public int getChnlId() {

		int Chid = preferences.getInt(CHNL_ID, 0);
		return Chid;
	}

	public void clear() {

		// Removes every key in channel_filters, so all local getters return 0 afterwards;
		// FilterSharedPreferences and CountrySharedPreference are left untouched.
		preferences.edit().clear().commit();
	}

	public void delType() {
		// Removes only the type key, so getType returns the default 0 again.
		preferences.edit().remove(TYPE).commit();

	}

	public void delDate() {
		preferences.edit().remove(DATE).commit();
	}
}

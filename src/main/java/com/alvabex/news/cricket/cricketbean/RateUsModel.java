package com.alvabex.news.cricket.cricketbean;

/**
 * Answer of the rate-us popup call. HomeActivity only checks that one arrived and hands it to
 * Util.getRateUsPopUp, so no field is read from it.
 */
public class RateUsModel {
}

/*
 * Rates the active network on one integer speed scale: Wi-Fi as its link speed times 1024, and
 * each mobile subtype as a fixed value that both methods share. getNetworkSpeed returns that
 * value, and isConnectedFast compares it against a limit given by the caller. Each call reads the
 * active network from ConnectivityManager, and no state is kept between calls.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network type and speed helpers
 */
public class Connectivity
{
    /**
     * Returns 0 when no network is connected, for network types other than Wi-Fi and mobile, and
     * for unknown or unlisted subtypes. For example, a 54 Mbps Wi-Fi link gives 54 * 1024 = 55296,
     * and an LTE connection gives 10240.
     */
    public static int getNetworkSpeed(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            int networkType = activeNetwork.getType();
            int subType = activeNetwork.getSubtype();

            if (networkType == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int linkSpeed = wifiInfo.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
                // WifiInfo reports link speed in Mbps; multiplying by 1024 puts it on the mobile
                // table's scale, so 10 Mbps gives 10240, equal to the LTE entry.
                return linkSpeed * 1024;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return 50; // 1 x Radio Transmission Technology
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 14; // Code division multiple access
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        return 50; // Enhanced Data rates for GSM Evolution
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        return 400; // Evolution: Data Only rev. 0
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        return 600; // Evolution: Data Only rev. A
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return 100; // General Packet Radio Service
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        return 2048; // High-Speed Downlink Packet Access
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        return 700; // High-Speed Packet Access
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        return 1024; // High-Speed Uplink Packet Access
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return 400; // Universal Mobile Telecommunications System
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return 0; // Unknown
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 1024; // Evolved High-Rate Packet Data
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        return 5120; // Evolution: Data Only rev. B
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 10240; // Evolved High-Speed Packet Access
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 25;  // Integrated Dispatch Enhanced Network
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 10240; // Long-Term Evolution
                    default:
                        return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns false only when no network is connected. For Wi-Fi the scaled speed must strictly
     * exceed the limit, while mobile subtypes pass when their table value is at least the limit.
     * Unknown and unlisted subtypes and other network types return true, whereas getNetworkSpeed
     * gives them 0.
     */
    public static boolean isConnectedFast(Context context, int networkSpeedLimit) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (activeNetwork != null && activeNetwork.isConnected()) {
            int networkType = activeNetwork.getType();
            int subType = activeNetwork.getSubtype();

            if (networkType == ConnectivityManager.TYPE_WIFI) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int linkSpeed = wifiInfo.getLinkSpeed(); //measured using WifiInfo.LINK_SPEED_UNITS
                final int speed = 1024 * linkSpeed; // same scale as the mobile values below

                // Strictly greater: with a limit of 10240, a 10 Mbps link gives 10240 and fails,
                // while LTE at 10240 passes below.
                return speed > networkSpeedLimit;
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                // Example with a limit of 1000: HSDPA at 2048 passes, HSUPA and eHRPD at 1024
                // pass, and HSPA at 700 fails. These values match getNetworkSpeed's table, so
                // change both together to keep the two methods consistent.
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        final int speedOf1xRTT = 50;
                        return speedOf1xRTT >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        final int speedOfCDMA = 14;
                        return speedOfCDMA >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        final int speedOfEDGE = 50;
                        return speedOfEDGE >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        final int speedOfEVDO0 = 400;
                        return speedOfEVDO0 >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        final int speedOfEVDOA = 600;
                        return speedOfEVDOA >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        final int speedOfGPRS = 100;
                        return speedOfGPRS >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                        final int speedOfHSDPA = 2048;
                        return speedOfHSDPA >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        final int speedOfHSPA = 700;
                        return speedOfHSPA >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        final int speedOfHSUPA = 1024;
                        return speedOfHSUPA >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        final int speedOfUMTS = 400;
                        return speedOfUMTS >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return true;
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        final int speedOfIDEN = 25;
                        return speedOfIDEN >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        final int speedOfEHRPD = 1024;
                        return speedOfEHRPD >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        final int speedOfEVDOB = 5120;
                        return speedOfEVDOB >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        final int speedOfHSPAP = 10240;
                        return speedOfHSPAP >= networkSpeedLimit;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        final int speedOfLTE = 10240;
                        return speedOfLTE >= networkSpeedLimit;
                    default:
                        return true;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }
}

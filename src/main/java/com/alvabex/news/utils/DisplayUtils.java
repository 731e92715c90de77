/*
 * A process-wide singleton that holds nine display values behind plain getters and setters, plus
 * two static helpers that read the live display instead of the stored values. Nothing is computed
 * here: outside code sets each value, or RefillFromSharedPreferences copies all nine from
 * DisplayUtilsSharedPreferences in one pass. getInstance has no locking.
 */
package com.alvabex.news.utils;

import android.content.res.Resources;

import com.alvabex.news.facebook.DisplayUtilsSharedPreferences;

/**
 * Screen measurements, taken once by the splash screen (InitialsScreensActivity) and kept here
 * for the process. Pixel values are in px; screen, visible and aspect values are in dp. All are 0
 * until set, and RefillFromSharedPreferences reloads the copy the splash screen saved, for a
 * process that started elsewhere (a notification, a deep link).
 */
public class DisplayUtils {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DisplayUtils instance;

    /**
     * Raw pixel sizes, which stay 0 until a setter or RefillFromSharedPreferences fills them.
     */
    private int heightPx;
    private int widthPx;
    private float density;
    private float scaleDensity;
    private float screenHeight;
    private float screenWidth;
    private float visibleScreenHeight;
    private float visibleScreenHeightMinusBottomNav;
    private float aspectRatio;

    private DisplayUtils() {
    }

    public static DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    /**
     * px to dp with the density of the device's display.
     */
    public static float convertPxToDp(int px) {
        // Uses the system resources rather than an app Context, so it works before any activity
        // exists. For example, 480 px at density 3.0 gives 160 dp. It does not use the density
        // field stored in this instance.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getDeviceDisplayHeightInPx(Resources resources) {
        // Reads the given resources at call time rather than the stored heightPx, so the result
        // follows the current configuration.
        return resources.getDisplayMetrics().heightPixels;
    }

    /**
     * Overwrites all nine fields together, so any value set earlier in this process is replaced by
     * the saved copy. That includes zeros if nothing was saved.
     */
    public void RefillFromSharedPreferences() {
        DisplayUtilsSharedPreferences preferences = DisplayUtilsSharedPreferences.getInstance();
        heightPx = preferences.getHeightPx();
        widthPx = preferences.getWidthPx();
        density = preferences.getDensity();
        scaleDensity = preferences.getScaleDensity();
        screenHeight = preferences.getScreenHeight();
        screenWidth = preferences.getScreenWidth();
        visibleScreenHeight = preferences.getVisibleScreenHeight();
        visibleScreenHeightMinusBottomNav = preferences.getVisibleScreenHeightMinusBottomNav();
        aspectRatio = preferences.getAspectRatio();
    }

    public int getHeightPx() {
        return heightPx;
    }

    /**
     * The setters store the value exactly as given, with no range check or unit conversion. The
     * caller must pass px or dp as the class comment states for each field.
     */
    public void setHeightPx(int heightPx) {
        this.heightPx = heightPx;
    }

    public int getWidthPx() {
        return widthPx;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getScaleDensity() {
        return scaleDensity;
    }

    public void setScaleDensity(float scaleDensity) {
        this.scaleDensity = scaleDensity;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(float screenHeight) {
        this.screenHeight = screenHeight;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getVisibleScreenHeight() {
        return visibleScreenHeight;
    }

    public void setVisibleScreenHeight(float visibleScreenHeight) {
        this.visibleScreenHeight = visibleScreenHeight;
    }

    public float getVisibleScreenHeightMinusBottomNav() {
        return visibleScreenHeightMinusBottomNav;
    }

    public void setVisibleScreenHeightMinusBottomNav(float visibleScreenHeightMinusBottomNav) {
        this.visibleScreenHeightMinusBottomNav = visibleScreenHeightMinusBottomNav;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}

/*
 * Keeps a set of screen measurements in a private preferences file named "displayutils", shared
 * through one lazily created instance. Each setter writes a single key and commits it, and each
 * getter reads that key back, so the values survive app restarts. Pixel sizes are stored as ints
 * and all other measurements as floats. Any key that was never written reads as 0.
 */
package com.alvabex.news.facebook;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvabex.news.appbase.AppContext;

public class DisplayUtilsSharedPreferences {
    /**
     * Keys inside the preferences file; renaming one leaves values already saved under the old
     * name unreadable.
     */
    private static final String FILE_NAME = "displayutils";
    private static final String HEIGHT_PX = "height_px";
    private static final String WIDTH_PX = "width_px";
    private static final String DENSITY = "density";
    private static final String SCALE_DENSITY = "scale_density";
    private static final String ASPECT_RATIO = "aspect_ratio";

    private static final String SCREEN_WIDTH = "screen_width";
    private static final String SCREEN_HEIGHT = "screen_height";
    private static final String VISIBLE_SCREEN_HEIGHT = "visible_screen_height";
    private static final String VISIBLE_SCREEN_HEIGHT_MINUS_BOTTOM_NAV = "visible_screen_height_minus_bottom_nav";


    /**
     * Opened once in the constructor and reused by every getter and setter.
     */
    private SharedPreferences sharedPreferences;
    private static DisplayUtilsSharedPreferences instance = null;


    private DisplayUtilsSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call using the application context from AppContext and
     * returns that same object afterwards, so all callers share one preferences handle.
     */
    public static DisplayUtilsSharedPreferences getInstance() {
        if (instance == null) {
            instance = new DisplayUtilsSharedPreferences(AppContext.getInstance());
        }

        return instance;
    }


    /**
     * Returns 0 until setAspectRatio has stored a value; every getter here falls back to 0 the
     * same way.
     */
    public float getAspectRatio() {
        return sharedPreferences.getFloat(ASPECT_RATIO, 0);
    }

    public float getDensity() {
        return sharedPreferences.getFloat(DENSITY, 0);
    }

    /**
     * Read with getInt because setHeightPx stores an int; reading this key with getFloat would
     * throw a ClassCastException.
     */
    public int getHeightPx() {
        return sharedPreferences.getInt(HEIGHT_PX, 0);
    }

    /**
     * Exposes the underlying file, for example to register change listeners or to read keys that
     * this class has no accessor for.
     */
    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    public float getScaleDensity() {
        return sharedPreferences.getFloat(SCALE_DENSITY, 0);
    }

    /**
     * Uses its own float key, separate from HEIGHT_PX, so the two heights can hold different
     * values.
     */
    public float getScreenHeight() {
        return sharedPreferences.getFloat(SCREEN_HEIGHT, 0);
    }

    public float getScreenWidth() {
        return sharedPreferences.getFloat(SCREEN_WIDTH, 0);
    }

    public float getVisibleScreenHeight() {
        return sharedPreferences.getFloat(VISIBLE_SCREEN_HEIGHT, 0);
    }

    public float getVisibleScreenHeightMinusBottomNav() {
        return sharedPreferences.getFloat(VISIBLE_SCREEN_HEIGHT_MINUS_BOTTOM_NAV, 0);
    }

    public int getWidthPx() {
        return sharedPreferences.getInt(WIDTH_PX, 0);
    }

    public void setAspectRatio(float aspectRation) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(ASPECT_RATIO, aspectRation);
        // commit blocks until the value is written to disk.
        editor.commit();
    }

    public void setDensity(float density) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(DENSITY, density);
        editor.commit();
    }

    public void setHeightPx(int heightPx) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(HEIGHT_PX, heightPx);
        editor.commit();
    }

    public void setScaleDensity(float scaleDensity) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(SCALE_DENSITY, scaleDensity);
        editor.commit();
    }

    public void setScreenHeight(float screenHeight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(SCREEN_HEIGHT, screenHeight);
        editor.commit();
    }

    public void setScreenWidth(float screenWidth) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(SCREEN_WIDTH, screenWidth);
        editor.commit();
    }

    public void setVisibleScreenHeight(float visibleScreenHeight) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(VISIBLE_SCREEN_HEIGHT, visibleScreenHeight);
        editor.commit();
    }

    public void setVisibleScreenHeightMinusBottomNav(float visibleScreenHeightMinusBottomNav) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(VISIBLE_SCREEN_HEIGHT_MINUS_BOTTOM_NAV, visibleScreenHeightMinusBottomNav);
        editor.commit();
    }

    public void setWidthPx(int widthPx) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIDTH_PX, widthPx);
        editor.commit();
    }
}

package com.alvabex.news.utils.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets the app fonts on views. Text in English (language id 1, or any id that is not one of the
 * Indian languages below) uses the bundled Latin fonts from the assets; Telugu, Hindi, Tamil,
 * Kannada, Malayalam, Bengali and Marathi (ids 2 to 8) use the system font, which carries those
 * scripts. Without a language id the language of the app's resources decides. A ViewGroup gets
 * the font on every TextView inside it; a null view is skipped.
 */
public class TypefaceUtils {

    public static final String FONT_REGULAR = "Roboto-Regular.ttf";
    public static final String FONT_BOLD = "Roboto-Bold.ttf";

    private static final List<String> SYSTEM_FONT_LANGUAGE_IDS = Arrays.asList("2", "3", "4", "5", "6", "7", "8");
    private static final List<String> SYSTEM_FONT_LOCALES = Arrays.asList("te", "hi", "ta", "kn", "ml", "bn", "mr");

    private static final int REGULAR = 0;
    private static final int SEMI_BOLD = 1;
    private static final int BOLD = 2;
    private static final int EXTRA_BOLD = 3;

    private static final Map<String, Typeface> cache = new HashMap<>();

    /**
     * Loads an asset font once and keeps it, since every createFromAsset call builds a new object.
     */
    private static synchronized Typeface getAssetFont(Context context, String fontName) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontName);
            cache.put(fontName, typeface);
        }
        return typeface;
    }

    private static boolean usesSystemFont(Context context, String languageId) {
        if (languageId == null) {
            return SYSTEM_FONT_LOCALES.contains(context.getResources().getConfiguration().locale.getLanguage());
        }
        return SYSTEM_FONT_LANGUAGE_IDS.contains(languageId);
    }

    private static Typeface getFont(Context context, String languageId, int weight) {
        if (usesSystemFont(context, languageId)) {
            return weight == REGULAR ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD;
        }
        if (weight == REGULAR) {
            return getAssetFont(context, FONT_REGULAR);
        }
        Typeface bold = getAssetFont(context, FONT_BOLD);
        // There is no heavier file than the bold one, so extra bold is the bold font drawn bolder.
        return weight == EXTRA_BOLD ? Typeface.create(bold, Typeface.BOLD) : bold;
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i), typeface);
            }
        }
    }

    private static void setFont(View view, Context context, String languageId, int weight) {
        if (view == null) {
            return;
        }
        apply(view, getFont(context, languageId, weight));
    }

    public static Typeface getFontRegular(Context context, String languageId) {
        return getFont(context, languageId, REGULAR);
    }

    /**
     * Gives each view the font of the language, keeping the view's own bold or regular weight.
     */
    public static void adjustFontViews(TextView[] views, String languageId) {
        for (TextView view : views) {
            if (view == null) {
                continue;
            }
            boolean bold = view.getTypeface() != null && view.getTypeface().isBold();
            view.setTypeface(getFont(view.getContext(), languageId, bold ? BOLD : REGULAR));
        }
    }

    /**
     * Sets an asset font by its file name, for example the value of R.string.font_regular.
     */
    public static void setTypeface(TextView view, String fontName) {
        if (view == null) {
            return;
        }
        view.setTypeface(getAssetFont(view.getContext(), fontName));
    }

    public static void setFontRegular(View view, Context context) {
        setFont(view, context, null, REGULAR);
    }

    public static void setFontRegular(View view, Context context, String languageId) {
        setFont(view, context, languageId, REGULAR);
    }

    public static void setFontSemiBold(View view, Context context) {
        setFont(view, context, null, SEMI_BOLD);
    }

    public static void setFontSemiBold(View view, Context context, String languageId) {
        setFont(view, context, languageId, SEMI_BOLD);
    }

    public static void setFontExtraBold(View view, Context context) {
        setFont(view, context, null, EXTRA_BOLD);
    }

    public static void setFontExtraBold(View view, Context context, String languageId) {
        setFont(view, context, languageId, EXTRA_BOLD);
    }

    public static void setBoldTitle(View view, Context context) {
        setFont(view, context, null, BOLD);
    }

    public static void setBoldTitle(View view, Context context, String languageId) {
        setFont(view, context, languageId, BOLD);
    }

    public static void setSemiBoldTitle(View view, Context context, String languageId) {
        setFont(view, context, languageId, SEMI_BOLD);
    }

    public static void setRegularTitle(View view, Context context, String languageId) {
        setFont(view, context, languageId, REGULAR);
    }

    public static void setDescription(View view, Context context, String languageId) {
        setFont(view, context, languageId, REGULAR);
    }
}

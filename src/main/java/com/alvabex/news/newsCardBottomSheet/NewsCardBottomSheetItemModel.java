package com.alvabex.news.newsCardBottomSheet;

/**
 * One action row of a card's bottom sheet: its text, an optional second line (null for none) and
 * its icon drawable.
 */
public class NewsCardBottomSheetItemModel {
    private String text;
    private String subtitle;
    private int icon;

    public NewsCardBottomSheetItemModel(String text, String subtitle, int icon) {
        this.text = text;
        this.subtitle = subtitle;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }
}

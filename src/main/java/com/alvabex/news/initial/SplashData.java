/*
 * Holds the content for a splash screen: full and small image URLs, a text, a quote with its
 * attribution, and an ad with its image URL. Every value is set through the constructor and can
 * later be read or replaced through matching getters and setters. Nothing is validated, so any
 * value may be null.
 */
package com.alvabex.news.initial;

import com.alvabex.news.ads.PVAd;

public class SplashData {
    private String imageUrl;
    private String imageUrlSmall;
    private String text;
    private String quote, quoteBy, adImageUrl;
    private PVAd ad;

    /**
     * Six of the seven parameters are Strings, so passing two of them in the wrong order still
     * compiles. The argument order must match the parameter list exactly.
     */
    public SplashData(String imageUrl, String imageUrlSmall, String text, String quote, String quoteBy, String adImageUrl, PVAd ad) {
        this.imageUrl = imageUrl;
        this.imageUrlSmall = imageUrlSmall;
        this.text = text;
        this.quote = quote;
        this.quoteBy = quoteBy;
        this.adImageUrl = adImageUrl;
        this.ad = ad;
    }

    public PVAd getAd() {
        return ad;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageUrlSmall() {
        return imageUrlSmall;
    }

    public String getQuote() {
        return quote;
    }

    public String getQuoteBy() {
        return quoteBy;
    }

    public String getText() {
        return text;
    }

    public void setAd(PVAd ad) {
        this.ad = ad;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrlSmall(String imageUrlSmall) {
        this.imageUrlSmall = imageUrlSmall;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setQuoteBy(String quoteBy) {
        this.quoteBy = quoteBy;
    }

    public void setText(String text) {
        this.text = text;
    }


}

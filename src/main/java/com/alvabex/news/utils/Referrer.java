package com.alvabex.news.utils;

/**
 * Who invited this install and from which campaign, taken from an invite deep link or a promotion
 * page. Stored as JSON in UserSharedPref until a member id exists, then sent with
 * Utils.pushReferrerData. Fields stay null until set.
 */
public class Referrer {
    private String referrerId;
    private String utmCampaign;
    private String utmMedium;
    private String utmSource;
    private String promoId;

    public String getPromoId() {
        return promoId;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public String getUtmCampaign() {
        return utmCampaign;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public String getUtmSource() {
        return utmSource;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public void setUtmCampaign(String utmCampaign) {
        this.utmCampaign = utmCampaign;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }
}

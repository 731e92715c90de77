/*
 * Holds five independent string fields, each read and written only through its own getter and
 * setter, with no validation and no logic linking one field to another.
 */
package com.alvabex.news.home.views.main.adapters;

public class ViewHolderData {
    private String aspect;
    private String channel;
    private String company;
    private String industry;
    private String product;

    public String getAspect() {
        return aspect;
    }

    public String getChannel() {
        return channel;
    }

    public String getCompany() {
        return company;
    }

    public String getIndustry() {
        return industry;
    }

    public String getProduct() {
        return product;
    }

    /**
     * Setters store whatever they are given, including null or empty strings, and a field that was
     * never set reads back as null.
     */
    public void setAspect(String aspect) {
        this.aspect = aspect;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}

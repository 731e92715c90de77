/*
 * Mutable holder for one weather observation: links, a day/night flag, epoch and local observation
 * times, descriptive text, icon and vendor logo, plus a temperature given in both imperial and
 * metric form. Temperature holds one Imperial and one Metric reading, each a value, a unit string
 * and an integer unit type. All three are non-static inner classes, so an instance can only be
 * created through an enclosing WeatherReport, as in report.new Temperature(). Nothing here
 * validates or converts values; every accessor just reads or writes its field.
 */
package com.alvabex.news.community.model;

public class WeatherReport {

    private String link;
    private String mobileLink;
    private boolean dayTime;
    private Temperature temperature;
    /**
     * Boxed, so it starts as null; getEpochTime unboxes it into a long, which throws
     * NullPointerException if no value was ever set, while setEpochTime always stores a non-null
     * value.
     */
    private Long epochTime;
    private String weatherText;
    private String weatherIcon;
    private String vendorLogo;
    private String expriationTime;
    private String localObservationDateTime;

    public boolean getDayTime() {
        return dayTime;
    }

    public long getEpochTime() {
        return epochTime;
    }

    public String getExpriationTime() {
        return expriationTime;
    }

    public String getLink() {
        return link;
    }

    public String getLocalObservationDateTime() {
        return localObservationDateTime;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public String getVendorLogo() {
        return vendorLogo;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public String getWeatherText() {
        return weatherText;
    }

    public void setDayTime(boolean dayTime) {
        this.dayTime = dayTime;
    }

    public void setEpochTime(long epochTime) {
        this.epochTime = epochTime;
    }

    public void setExpriationTime(String expriationTime) {
        this.expriationTime = expriationTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalObservationDateTime(String localObservationDateTime) {
        this.localObservationDateTime = localObservationDateTime;
    }

    public void setMobileLink(String mobileLink) {
        this.mobileLink = mobileLink;
    }

    public void setTemperature(Temperature temperature) {
        this.temperature = temperature;
    }

    public void setVendorLogo(String vendorLogo) {
        this.vendorLogo = vendorLogo;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setWeatherText(String weatherText) {
        this.weatherText = weatherText;
    }

    /**
     * Same fields as Metric; nothing here converts between the two or keeps their values
     * consistent, so each must be set on its own.
     */
    public class Imperial {
        private double value;
        private String unit;
        /**
         * Integer code kept beside the unit string; no mapping between the two is made here.
         */
        private int unitType;

        public String getUnit() {
            return unit;
        }

        public int getUnitType() {
            return unitType;
        }

        public double getValue() {
            return value;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    public class Metric {
        private double value;
        private String unit;
        private int unitType;

        public String getUnit() {
            return unit;
        }

        public int getUnitType() {
            return unitType;
        }

        public double getValue() {
            return value;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setUnitType(int unitType) {
            this.unitType = unitType;
        }

        public void setValue(double value) {
            this.value = value;
        }
    }

    /**
     * Both readings start null and are independent; a Temperature with only one side set returns
     * null from the other getter.
     */
    public class Temperature {
        private Imperial imperial;
        private Metric  metric;

        public Imperial getImperial() {
            return imperial;
        }

        public Metric getMetric() {
            return metric;
        }

        public void setImperial(Imperial imperial) {
            this.imperial = imperial;
        }

        public void setMetric(Metric metric) {
            this.metric = metric;
        }
    }
}

package com.alvabex.news.epaper.model;

import java.util.List;

/**
 * Editions of one e-paper channel in four groups. A group missing from the response stays null.
 */
public class EpapersDetailedResponse {
    private List<EpapersDetailedModel> mainEditions;
    private List<EpapersDetailedModel> districtEditions;
    private List<EpapersDetailedModel> cityEditions;
    private List<EpapersDetailedModel> magazines;

    public List<EpapersDetailedModel> getCityEditions() {
        return cityEditions;
    }

    public List<EpapersDetailedModel> getDistrictEditions() {
        return districtEditions;
    }

    public List<EpapersDetailedModel> getMagazines() {
        return magazines;
    }

    public List<EpapersDetailedModel> getMainEditions() {
        return mainEditions;
    }
}

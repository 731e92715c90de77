package com.alvabex.news.epaper.model;

import java.util.List;

/**
 * One group of the editions list (main, district, city editions or magazines): its heading and
 * its editions.
 */
public class EpaperSubEdition {
    private String editionName;
    private List<EpapersDetailedModel> epapersDetailedModels;

    public String getEditionName() {
        return editionName;
    }

    public List<EpapersDetailedModel> getEpapersDetailedModels() {
        return epapersDetailedModels;
    }

    public void setEditionName(String editionName) {
        this.editionName = editionName;
    }

    public void setEpapersDetailedModels(List<EpapersDetailedModel> epapersDetailedModels) {
        this.epapersDetailedModels = epapersDetailedModels;
    }
}

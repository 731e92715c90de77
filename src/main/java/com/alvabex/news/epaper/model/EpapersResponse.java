package com.alvabex.news.epaper.model;

import java.util.List;

/**
 * The e-paper channels list. epapers stays null when the response has no such key.
 */
public class EpapersResponse {
    private List<EpapersModel> epapers;

    public List<EpapersModel> getEpapers() {
        return epapers;
    }
}

/*
 * Serializable holder for an array of GenreLabel values, with a plain getter and setter.
 */
package com.alvabex.news.detailed;

import java.io.Serializable;

public class GenreTypes implements Serializable {

    private GenreLabel[] labels;

    public GenreLabel[] getLabels()
    {
        return labels;
    }

    public void setLabels(GenreLabel[] labels)
    {
        this.labels = labels;
    }

}

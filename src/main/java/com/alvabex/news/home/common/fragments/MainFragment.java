/*
 * Base fragment that keeps the attaching Context for subclasses and stamps creation and update
 * times when created. It also gives overridable defaults: an empty location callback, a null
 * current object and the page name "default".
 */
package com.alvabex.news.home.common.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alvabex.news.appbase.AppContext;

import org.joda.time.DateTime;

public class MainFragment extends Fragment {
    public Context context;
    public DateTime updatedTs;
    public DateTime createdTs;
    public DateTime previousLoadTs;

    public DateTime getCreatedTs() {
        return createdTs;
    }

    public DateTime getPreviousLoadTs() {
        return previousLoadTs;
    }

    public DateTime getUpdatedTs() {
        return updatedTs;
    }

    public void setCreatedTs(DateTime createdTs) {
        this.createdTs = createdTs;
    }

    public void setPreviousLoadTs(DateTime previousLoadTs) {
        this.previousLoadTs = previousLoadTs;
    }

    public void setUpdatedTs(DateTime updatedTs) {
        this.updatedTs = updatedTs;
    }

    public AppContext appContext;

    public MainFragment() {
    }

    public void locationUpdate(String latitude, String longitude) {

    }

    public Object getCurrentObject() {
        return null;
    }

    public String getPageName() {
        return "default";
    }

    public void onAttach( Context context) {
        super.onAttach(context);
        // Subclasses cast this to Activity to start screens, so it is only usable after attach.
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = AppContext.getInstance();
        setCreatedTs(DateTime.now());
        // Both stamps start at the same instant, and previousLoadTs stays null until its setter is
        // called.
        setUpdatedTs(getCreatedTs());
    }
}

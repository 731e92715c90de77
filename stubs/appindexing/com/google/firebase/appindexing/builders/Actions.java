// Stand-in for Firebase App Indexing, which no registry serves. Here it builds the view action
// for a page from its name and url.
package com.google.firebase.appindexing.builders;

import com.google.firebase.appindexing.Action;

public final class Actions {

    private Actions() {
    }

    public static Action newView(String name, String url) {
        return new Action(name, url);
    }
}

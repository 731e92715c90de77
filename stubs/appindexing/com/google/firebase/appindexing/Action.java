// Stand-in for Firebase App Indexing, which no registry serves. Here an action is the name and
// url of a viewed page, built by builders.Actions.
package com.google.firebase.appindexing;

public class Action {

    private final String name;
    private final String url;

    public Action(String name, String url) {
        this.name = name;
        this.url = url;
    }
}

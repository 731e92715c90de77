package com.alvabex.news.filterbean;

/**
 * A language offered on the language screens: the app's language id and the language's name in
 * its own script.
 */
public class InitialLanguageModel {
    private int id;
    private String name;

    public InitialLanguageModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

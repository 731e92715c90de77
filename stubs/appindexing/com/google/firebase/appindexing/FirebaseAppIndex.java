// Stand-in for Firebase App Indexing, which no registry serves. Nothing is sent to a search index
// here: update() keeps the indexables in an in-memory list (getIndexed()) and returns a task that
// has already succeeded.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FirebaseAppIndex {

    private static FirebaseAppIndex instance;

    private final List<Indexable> indexed = Collections.synchronizedList(new ArrayList<Indexable>());

    private FirebaseAppIndex() {
    }

    public static synchronized FirebaseAppIndex getInstance() {
        if (instance == null) {
            instance = new FirebaseAppIndex();
        }
        return instance;
    }

    public Task<Void> update(Indexable... indexables) {
        indexed.addAll(Arrays.asList(indexables));
        return Tasks.forResult(null);
    }

    public List<Indexable> getIndexed() {
        return indexed;
    }
}

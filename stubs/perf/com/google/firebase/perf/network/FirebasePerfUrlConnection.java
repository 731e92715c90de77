// Stand-in for Firebase Performance Monitoring, which the registry serves only in a release whose
// dependencies clash with the rest of the build. Nothing is measured here: instrument() returns
// the connection it was given.
package com.google.firebase.perf.network;

import java.io.IOException;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}

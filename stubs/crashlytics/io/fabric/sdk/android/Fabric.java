// Stand-in for Fabric, which no registry serves. Here with() starts nothing: there is no crash
// reporting service to hand the kits to.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}

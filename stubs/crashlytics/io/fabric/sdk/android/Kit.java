// Stand-in for Fabric, which no registry serves. Here a kit is only the type Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}

// Stand-in for the Fabric SDK: a kit (Crashlytics, Answers) started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}

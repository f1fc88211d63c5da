// Stand-in for Crashlytics (crash reporting, not served): the kit handed to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}

/*
 * Stand-in for the Crashlytics kit (crash reporting is an outside service, not served here).
 */
package com.crashlytics.android;

public class Crashlytics {
}

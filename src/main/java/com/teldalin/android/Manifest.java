/*
 * Holds the app's own permission name as a string constant.
 */
package com.teldalin.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.teldalin.android.permission.C2D_MESSAGE";
    }
}

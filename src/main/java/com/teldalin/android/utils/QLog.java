package com.teldalin.android.utils;

import android.util.Log;

import com.teldalin.android.BuildConfig;

/**
 * The app's log: messages go to Logcat under one tag.
 */
public class QLog {
    private static final String TAG = BuildConfig.APPLICATION_ID;

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void handleException(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}

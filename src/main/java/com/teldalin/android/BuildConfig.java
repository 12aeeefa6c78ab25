package com.teldalin.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.teldalin.android";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "standard";
    public static final String DOMAIN = "http://api.healthtracker.example";
    public static final String URL = "http://api.healthtracker.example/api";
    public static final String DATABASE = "diabetes.db";
    public static final String BUG_SENSE = "BUGSENSE_API_KEY";
    public static final String FLURRY = "FLURRY_API_KEY";
    public static final int LOGGING_LEVEL = 0;
    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "1.2.4";
}

/*
 * Loads fonts by name from the app's "fonts/" asset folder and caches them in a static map shared
 * by all callers. It tries the name with ".ttf" first and then with ".otf", caching whichever
 * loads. If neither loads, it logs a warning and returns null; failures are not cached, so later
 * calls retry.
 */
package com.teldalin.android.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TypeFaceCache {
    private static final String TAG = TypeFaceCache.class.getSimpleName();
    static final String FONT_FOLDER = "fonts/";
    static final String TTF_EXTENSION = ".ttf";
    static final String OTF_EXTENSION = ".otf";
    /**
     * Keyed by the bare name passed in, without folder or extension; the map is not synchronized.
     */
    private static Map<String, Typeface> typeFaces = new HashMap<String, Typeface>();

    public static Typeface getTypeFace(Context c, String attbValue) {
        Typeface typeFace = typeFaces.get(attbValue);
        String typeFacePathBase = FONT_FOLDER + attbValue;
        if (typeFace == null) {
            String typeFacePath = typeFacePathBase + TTF_EXTENSION;
            try {
                // Any Throwable from createFromAsset is swallowed and typeFace stays null, so the
                // ".otf" attempt runs next.
                typeFace = Typeface.createFromAsset(c.getAssets(), typeFacePath);
                Log.i(TAG, "Typeface created: " + typeFacePath);
                typeFaces.put(attbValue, typeFace);
            } catch (Throwable ex) {
            }
        }

        // Reached with null only when the cache missed and the ".ttf" load failed.
        if (typeFace == null) {
            String typeFacePath = typeFacePathBase + OTF_EXTENSION;
            try {
                typeFace = Typeface.createFromAsset(c.getAssets(), typeFacePath);
                Log.i(TAG, "Typeface created: " + typeFacePath);
                typeFaces.put(attbValue, typeFace);
            } catch (Throwable ex) {
            }
        }

        if (typeFace == null) {
            Log.w(TAG, "Could not create " + typeFacePathBase + " typeface");
        }

        return typeFace;
    }
}

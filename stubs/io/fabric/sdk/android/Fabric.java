/*
 * Stand-in for Fabric's SDK entry point (crash reporting is an outside service, not served here).
 * It only keeps the kits it is started with.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Object> kits;

    public static void with(Context context, Object... kits) {
        Fabric.kits = Arrays.asList(kits);
    }
}

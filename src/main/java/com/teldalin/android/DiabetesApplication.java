/*
 * Builds one process-wide Dagger object graph from DiabetesModule when the application starts,
 * after registering Crashlytics with Fabric, and exposes that graph statically.
 */
package com.teldalin.android;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import dagger.ObjectGraph;

import io.fabric.sdk.android.Fabric;

public class DiabetesApplication extends Application {
    private static ObjectGraph objectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        init(this);
    }

    public static void init(Context ctx) {
        objectGraph = ObjectGraph.create(getModules(ctx));
    }

    protected static Object[] getModules(Context ctx) {
        return new Object[]{new DiabetesModule(ctx)};
    }

    /**
     * Returns null until init has run, and a later init call replaces the graph.
     */
    public static ObjectGraph getObjectGraph() {
        return objectGraph;
    }
}

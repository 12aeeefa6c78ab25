/*
 * Runs queued main-looper tasks, then checks a condition, repeating every 20 ms until it holds or
 * 20 seconds pass. Callers use it to wait for work that finishes off the test thread and posts its
 * result to the main looper.
 */
package com.teldalin.android.login;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper until a condition holds; requests answer on OkHttp's threads. */
public final class Idle {

    private Idle() {
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after a false check, so a condition that already holds
            // returns even when the time is spent.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

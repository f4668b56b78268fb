package com.selledor.video.support;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Waits in PAUSED looper mode for work the app does on RxJava io threads and delivers on the main thread.
 */
public final class Await {

    private static final long STEP_MS = 5;

    private Await() {
    }

    /**
     * Idles the main looper and sleeps until condition holds; AssertionError after timeoutMs. The time is
     * counted in sleeps, since the sandbox's clock stands still.
     */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        for (long waited = 0; ; waited += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (waited >= timeoutMs) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

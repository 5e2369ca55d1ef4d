/*
 * Keeps one stub server for the whole test run and waits on conditions by driving the Robolectric
 * main looper. server() starts the server on its first call only, but repoints the app's addresses
 * at it on every call, so each test begins against it. waitFor alternates idling the looper with
 * short sleeps, so answers posted from worker threads get delivered before the condition is
 * checked.
 */
package com.melroria.aral;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/**
 * Shared by the tests: one stub server for the whole run, and waiting for requests, whose answers
 * reach the main looper from a worker thread.
 */
public final class TestSupport {

    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server once and points the app's addresses at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = new StubServer(0);
            server.start();
        }
        server.pointAppHere();
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(final BooleanSupplier condition) {
        final long end = System.currentTimeMillis() + 10000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

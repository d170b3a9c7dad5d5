package com.gallarex.photo.effect.video.animation;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/** The one stand-in server the tests share, and a wait that keeps the main looper running. */
public class TestServer {

    /**
     * The JSON get() installs as the version config before every use.
     */
    public static final String NORMAL = "{\"success\":true,\"flag\":\"normal\",\"version\":\"1\"}";

    private static AppServer server;

    public static synchronized AppServer get() {
        if (server == null) {
            try {
                server = AppServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // The config is reset on every call, so a config one test changes never carries into the
        // next.
        server.setVersionConfig(NORMAL);
        return server;
    }

    /** Runs what the main looper has queued, without moving its clock, until the condition holds. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms give up after about 10 s of real time. The sleep lets background
        // threads move on between idles, and callers assert the result.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}

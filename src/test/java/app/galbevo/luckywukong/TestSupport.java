package app.galbevo.luckywukong;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on a loopback port, and waiting for Retrofit's
 * callbacks, which arrive through the main looper once the stand-in has answered.
 */
public class TestSupport {

    // Starts the stand-in once per JVM and points the app's base address setting at it.
    public static String server() {
        return ApiStandIn.startForTests();
    }

    // Runs the main looper until the condition holds (at most 10 s); returns whether it held.
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    // Runs the main looper for a while, for replies nothing on screen waits for.
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

package midelix.android.com.midelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What the tests need of the host: the stand-in backend, started once per test JVM on the address that
 * the build gives the app (system property {@code midelix.api.url}, read by ApiConfig), and a wait that
 * lets the main looper run the answers of the network in, as Android would.
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                int port = URI.create(System.getProperty("midelix.api.url", "http://127.0.0.1:8686")).getPort();
                server = new StandInServer().start(port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return server;
    }

    /** Runs the main looper until {@code done} holds, or fails after 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package midelix.android.com.midelix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selledex.cache.core.CacheManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.sec2th.manager.SpAppConfig;

import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the tests need of the host: the stand-in backend, started once per test JVM on the address that
 * the build gives the app (system property {@code midelix.api.url}, read by ApiConfig), a wait that
 * lets the main looper run the answers of the network in, as Android would, and the app as each
 * test's new install ({@link App}).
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

    /** The texts that the view and its visible children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The text of the latest toast, whichever of the app's toast tools showed it (most use a view of their own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join("", texts(toast.getView()));
    }

    /**
     * BaseApp as Robolectric creates it for each test (robolectric.properties names it), with what a
     * new Android process has and a test JVM lacks: Retrofit hands answers to the main thread (it
     * picks that by the VM's name, once per sandbox), and no singleton holds the stores that it
     * opened for an earlier test's app (the protocol consent, the login): each test starts as a new
     * install.
     */
    public static class App extends BaseApp {
        @Override
        public void onCreate() {
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
                for (Class<?> type : new Class<?>[]{SpAppConfig.class, SpBaseManager.class}) {
                    Field instance = type.getDeclaredField("instance");
                    instance.setAccessible(true);
                    instance.set(null, null);
                }
                Field caches = CacheManager.class.getDeclaredField("caches");
                caches.setAccessible(true);
                ((Map<?, ?>) caches.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            super.onCreate();
        }
    }
}

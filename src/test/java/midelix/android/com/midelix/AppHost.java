package midelix.android.com.midelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.cache.core.CacheManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import midelix.android.com.midelix.app.util.ClickTool;
import midelix.android.com.midelix.common.manager.SpBaseManager;
import midelix.android.com.midelix.network.api.RestApiManager;
import midelix.android.com.midelix.sec2th.LoginNewActivity;
import midelix.android.com.midelix.sec2th.MainNewActivity;
import midelix.android.com.midelix.sec2th.fragment.login.LoginAddBabyActivity;
import midelix.android.com.midelix.sec2th.manager.SpAppConfig;
import midelix.android.com.midelix.sec2th.manager.UserProtocolTool;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * What the tests need of the host: the stand-in backend, started once per test JVM on the address that
 * the build gives the app (system property {@code midelix.api.url}, read by ApiConfig), a wait that
 * lets the main looper run the answers of the network in, as Android would, the app as each test's
 * new install ({@link App}), and a login through the app's own login screen.
 */
public final class AppHost {

    private static StandInServer server;

    private AppHost() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                // Port from midelix.api.url, 8686 when unset; synchronized and static, so one
                // server serves all tests.
                int port = URI.create(System.getProperty("midelix.api.url", "http://127.0.0.1:8686")).getPort();
                server = new StandInServer().start(port);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return server;
    }

    /**
     * Forgets the REST client that RestApiManager keeps, as a new process would: its headers (the
     * time zone among them) are fixed when it is built.
     */
    public static void restartNetwork() {
        try {
            for (String cached : new String[]{"restNewsAdapter", "httpClient"}) {
                Field field = RestApiManager.class.getDeclaredField(cached);
                field.setAccessible(true);
                // Nulling these static fields makes RestApiManager build them again on next use;
                // the names must match its fields.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until {@code done} holds, or fails after 20 s. */
    public static void waitFor(BooleanSupplier done) {
        // Wall-clock deadline of 20 s.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs everything due on the main looper; the sleep gives network threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag and returns without checking done.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs work posted by whatever made done true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts that the view and its visible children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A GONE or INVISIBLE view adds nothing, children included.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are skipped.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        // Exact match of the whole text; the first match in depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A finger's tap on the view, in a row of the list, as the list's touch listeners see it. */
    public static void touch(View v, RecyclerView list) {
        int[] at = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The centre of v, in the list's own coordinates.
        float x = at[0] - origin[0] + v.getWidth() / 2f;
        float y = at[1] - origin[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share one down time; the up comes 20 ms later, a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The text of the latest toast, whichever of the app's toast tools showed it (most use a view of their own). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // A plain text toast has its text; a toast with its own view has none, so its view's texts
        // are joined.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return String.join("", texts(toast.getView()));
    }

    /**
     * BaseApp as Robolectric creates it for each test (robolectric.properties names it), with what a
     * new Android process has and a test JVM lacks: Retrofit hands answers to the main thread (it
     * picks that by the VM's name, once per sandbox), no singleton holds the stores that it opened
     * for an earlier test's app (the protocol consent, the login), the main screen's tab index
     * starts at 0, no screen of an earlier test (never destroyed by Robolectric) still listens on
     * the event bus, no answer to an earlier test's request reaches its main thread, and no click is
     * remembered: each test starts as a new install.
     */
    public static class App extends BaseApp {
        @Override
        public void onCreate() {
            String vm = System.getProperty("java.vm.name");
            // Retrofit's platform is chosen when retrofit2.Platform loads (below), so the VM is
            // named Dalvik only for that; finally restores the name even on error.
            System.setProperty("java.vm.name", "Dalvik");
            try {
                if (server != null) {
                    // the answers to an earlier test's requests come in, and what they post is dropped
                    server.awaitQuiet(300);
                    Shadow.<ShadowPausedMessageQueue>extract(Looper.getMainLooper().getQueue()).reset();
                }
                Class.forName("retrofit2.Platform");
                // Nulling the singletons makes the new app open its stores afresh.
                for (Class<?> type : new Class<?>[]{SpAppConfig.class, SpBaseManager.class}) {
                    Field instance = type.getDeclaredField("instance");
                    instance.setAccessible(true);
                    instance.set(null, null);
                }
                Field caches = CacheManager.class.getDeclaredField("caches");
                caches.setAccessible(true);
                ((Map<?, ?>) caches.get(null)).clear();
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                // getDefault then builds a new bus with no subscribers from earlier screens.
                bus.set(null, null);
                // Zero means the first tap is never taken for a double click.
                ClickTool.sLastClickTime = 0;
                MainNewActivity.mCurrentPageIndex = 0;
                restartNetwork();
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
            // Runs after the resets so the app starts on the cleaned state.
            super.onCreate();
        }

        /** Bugly's crash handler ends the process; in the test host a crash fails the test instead. */
        @Override
        public void initThirdSdk() {
            // Saved before and put back after, so the crash handler set during init does not stay.
            Thread.UncaughtExceptionHandler host = Thread.getDefaultUncaughtExceptionHandler();
            super.initThirdSdk();
            Thread.setDefaultUncaughtExceptionHandler(host);
        }
    }

    /**
     * Logs the phone's user in through the app's own login screen, as a person does: agrees to the
     * protocol dialog when it shows, types the phone, taps 获取验证码, types the code the stand-in
     * sent, ticks the agreement and taps 登录. Returns the screens the app then started, in order
     * (a new phone gets LoginAddBabyActivity alone, which opens MainNewActivity itself).
     */
    public static List<Intent> login(String phone) {
        server();
        LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // The protocol dialog shows only on the first start.
        if (!UserProtocolTool.isAppHadStarted()) {
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog protocol = ShadowDialog.getLatestDialog();
            ((CheckBox) protocol.findViewById(R.id.cb_protocol_box)).setChecked(true);
            protocol.findViewById(R.id.tv_confirm).performClick();
        }
        // Kept so the wait below sees a newly sent code, not a leftover one.
        String oldCode = server().smsCode(phone);
        ((EditText) login.findViewById(R.id.edt_mobile_input)).setText(phone);
        login.findViewById(R.id.btn_get_very_code).performClick();
        waitFor(() -> server().smsCode(phone) != null && !server().smsCode(phone).equals(oldCode));
        ((EditText) login.findViewById(R.id.edt_very_code_input)).setText(server().smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_service_notice)).setChecked(true);
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(login::isFinishing);
        List<Intent> started = new ArrayList<>();
        // Robolectric hands back started intents newest first; inserting at 0 restores start
        // order.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        return started;
    }

    /**
     * A new phone's first login, then the first-baby screen it opens: the baby's name, today as
     * its birthday, no photo, the first night-time group, 提交 and the result's 确定. Returns the
     * main-screen intent that screen started.
     */
    public static Intent loginNewUser(String phone, String babyName) throws InterruptedException {
        // For a new phone the only started screen is LoginAddBabyActivity.
        LoginAddBabyActivity add = Robolectric.buildActivity(LoginAddBabyActivity.class, login(phone).get(0)).setup().get();
        ((EditText) add.findViewById(R.id.babyName_et)).setText(babyName);
        tap(add, R.id.nextStep_tv);
        tap(add, R.id.babyBirthdate_tv);
        add.findViewById(R.id.tv_dialog_confirm).performClick();
        tap(add, R.id.nextStep_tv);
        tap(add, R.id.skip_tv);
        tap(add, R.id.night_rl);
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) groups.getContentView()).performItemClick(null, 0, 0);
        tap(add, R.id.nextStep_tv);
        // The result popup replaces the group list once the submit answer comes in.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != groups);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm_tv).performClick();
        return shadowOf(add).getNextStartedActivity();
    }

    /** A tap a second after the one before, as the screen takes no faster taps (ActivityUtils.isFastDoubleClick). */
    public static void tap(Activity activity, int id) throws InterruptedException {
        // Just over the one-second window the screen uses to reject fast taps.
        Thread.sleep(1001);
        // An always-true condition just runs the main looper once.
        waitFor(() -> true);
        activity.findViewById(id).performClick();
    }
}

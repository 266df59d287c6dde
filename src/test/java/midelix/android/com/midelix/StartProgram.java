package midelix.android.com.midelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.io.FileOutputStream;

import midelix.android.com.midelix.welcome.ThreeSlide;
import midelix.android.com.midelix.welcome.WelcomeNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): the stand-in backend, then the app as Android starts it: the launcher
 * activity that the manifest names, and each activity that the app itself starts after it. Prints what
 * each screen shows and saves a picture of it under target/. Not a test (the name keeps it out of the
 * test run); run it with {@code mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The backend starts first, so the app's first calls get an answer.
        AppHost.server();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent that the manifest names.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("== " + app.getClass().getName() + " started");
        // At most five screens, so screens that keep starting one another still come to an end.
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type;
            try {
                // A screen whose class is not in the build ends the run with a message, not an
                // error.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("== " + intent.getComponent().getClassName() + " is not in the build yet");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            System.out.println("== screen " + screen + ": " + type.getName());
            View root = activity.getWindow().getDecorView();
            for (String text : AppHost.texts(root)) {
                System.out.println("   " + text);
            }
            // The latest dialog is printed only if it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("   -- dialog:");
                for (String text : AppHost.texts(dialog.getWindow().getDecorView())) {
                    System.out.println("   " + text);
                }
            }
            // One file per screen number, overwritten on each run.
            save(root, new File("target/start-screen-" + screen + ".png"));
            // The next screen is the next activity the app itself started.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null && activity instanceof WelcomeNewActivity) {
                // The guide waits for its reader: a tap on its last slide, as a person does.
                ((ViewPager2) activity.findViewById(R.id.vp_guide)).setCurrentItem(1, false);
                settle();
                for (Fragment slide : ((WelcomeNewActivity) activity).getSupportFragmentManager().getFragments()) {
                    // Only the ThreeSlide fragment is the last slide, so only its image is tapped.
                    if (slide instanceof ThreeSlide) {
                        System.out.println("== the guide's last slide tapped");
                        slide.getView().findViewById(R.id.iv_welcome_image).performClick();
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /** Lets the main looper run what the start posts, the answers of the network among it. */
    private static void settle() throws InterruptedException {
        // A hundred rounds of idling with 20 ms sleeps, about two seconds, so answers from other
        // threads reach the looper and run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view never laid out has no size, so there is nothing to draw.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so parts the views leave undrawn are not transparent in the picture.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Creates target/ when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + file + ")");
    }
}

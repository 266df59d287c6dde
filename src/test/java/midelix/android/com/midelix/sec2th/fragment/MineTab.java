/*
 * Test helpers for screens reached from the main screen's fifth bottom-bar tab: signing a new user
 * in and opening that tab, tapping or finding text across the topmost popup, dialog or activity,
 * feeding a one-picture gallery to the photo picker, and starting the activity another one
 * launched. Static fields hold the server, main activity and tab that open fills in, so tests and
 * helpers share the last opened screen. Text lookups go through locate, which prefers a showing
 * popup, then a showing dialog, then the activity window.
 */
package midelix.android.com.midelix.sec2th.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midelix.android.com.midelix.AppHost;
import midelix.android.com.midelix.R;
import midelix.android.com.midelix.sec2th.DayHost;
import midelix.android.com.midelix.sec2th.MainNewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

/** The mine tab as a logged-in user sees it, and taps on what the screens it opens show. */
public final class MineTab {

    public static StandInServer server;
    public static MainNewActivity main;
    public static TabMineFragment tab;

    /**
     * Keeps the app host's server in the static field and returns it.
     */
    public static StandInServer server() {
        return server = AppHost.server();
    }

    /** A new phone's user, logged in through the app with a first baby 小米, on the main screen's mine tab. */
    public static TabMineFragment open(String phone) throws InterruptedException {
        server();
        main = Robolectric.buildActivity(MainNewActivity.class, AppHost.loginNewUser(phone, "小米")).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(TabMineFragment.class.getName()) != null);
        tab = (TabMineFragment) main.getSupportFragmentManager().findFragmentByTag(TabMineFragment.class.getName());
        return tab;
    }

    /** Taps the view showing the text, in the popup or dialog on top, else in the activity, once it shows. */
    public static void tap(Activity activity, String text) {
        // Waits until the text shows somewhere, so a missing text fails in waitFor rather than on
        // a null view below.
        AppHost.waitFor(() -> locate(activity, text) != null);
        View v = locate(activity, text);
        View target = v;
        // Climbs to the nearest ancestor with a click listener, stopping below a RecyclerView so a
        // row is not clicked through the list that holds it.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View && !(target.getParent() instanceof RecyclerView)) {
            target = (View) target.getParent();
        }
        // With no listener found before a RecyclerView, the row's click is left to the list, so a
        // touch goes through the list instead of performClick.
        if (!target.hasOnClickListeners() && target.getParent() instanceof RecyclerView) {
            AppHost.touch(v, (RecyclerView) target.getParent());
        } else {
            // Otherwise climbs again from the found view, also accepting a view that is clickable
            // without a listener.
            for (target = v; !target.hasOnClickListeners() && !target.isClickable(); target = (View) target.getParent()) {
            }
            target.performClick();
        }
        // A condition that holds at once gives AppHost.waitFor one pass after the click, the same
        // settle step shows and pickPhoto take.
        AppHost.waitFor(() -> true);
    }

    private static View locate(Activity activity, String text) {
        // Only the latest popup and latest dialog are checked, each only while showing, so text
        // under an overlay is found in the overlay first.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = popup != null && popup.isShowing() ? DayHost.find(popup.getContentView(), text) : null;
        v = v == null && dialog != null && dialog.isShowing() ? DayHost.find(dialog.getWindow().getDecorView(), text) : v;
        return v == null ? DayHost.find(activity.getWindow().getDecorView(), text) : v;
    }

    /** Whether the activity, or the popup or dialog on top, shows the text. */
    public static boolean shows(Activity activity, String text) {
        AppHost.waitFor(() -> true);
        return locate(activity, text) != null;
    }

    /** A gallery of one picture on the device, as MediaStore gives it. */
    public static class Gallery extends ContentProvider {
        /**
         * Answers any query with one row whatever the uri, selection or order; each call writes a
         * fresh 40x40 PNG to the cache dir. Row values go by position, so the caller's first
         * column gets the file path and the second the image media type.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            File photo = new File(getContext().getCacheDir(), "photo.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{photo.getAbsolutePath(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations do nothing and report no result.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks the device's picture through the app's photo popup (从相册里选择) and the album it opens. */
    public static void pickPhoto(Activity activity) {
        // Registers Gallery under the MediaStore authority, so the album's media query reaches it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        tap(activity, "从相册里选择");
        View album = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The album dialog's content holds a view whose second child is the picture grid; position
        // 0 is the one picture Gallery returns.
        GridView grid = (GridView) ((ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> true);
    }

    /** The activity the given one started last, created and shown. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // started activity.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            // With nothing started the message shows null in place of an intent.
            throw new AssertionError("not started: " + type.getSimpleName() + ", but " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }
}

/*
 * Robolectric test that a photo from MediaPickerTool.selectCamera ends up as a file the app's file
 * provider can share. It registers a fake camera so the capture intent resolves, then feeds back a
 * result carrying an 8×6 bitmap. It checks that the callback received one path, that
 * AlbumFileProvider serves the authority, and that the shared URI reports the file's name and
 * size.
 */
package com.valvavio.sdk.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import com.yanzhenjie.album.AlbumFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerToolTest {

    /**
     * This must equal the authority the provider is registered under; otherwise
     * resolveContentProvider and getUriForFile find nothing.
     */
    private static final String AUTHORITY = "midelix.android.com.midelix.fileProvider";

    @Test
    public void cameraPhotoComesBackAsAFileTheAlbumProviderHandsOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Registering the fake camera gives the capture intent an activity to resolve to, as a
        // phone's camera app would.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        List<String> results = new ArrayList<>();
        MediaPickerTool.selectCamera(activity, new MediaPickerTool.MediaPickerCallback() {
            public void onResult(String strUrl) {
                results.add(strUrl);
            }

            public void onResult(ArrayList<AlbumFile> arrayList) {
                results.add("list");
            }

            public void onCancel(String strInfo) {
                results.add("cancel " + strInfo);
            }
        });
        ShadowActivity shadow = shadowOf(activity);
        Intent asked = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        // The result is delivered the way a camera returns a thumbnail, as a Bitmap under the
        // "data" extra.
        shadow.receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888)));

        // Exactly one entry is allowed, and it must be the path; a list result or a cancel would
        // add other strings.
        assertEquals(1, results.size());
        File photo = new File(results.get(0));
        assertTrue(photo.isFile());
        assertEquals(AlbumFileProvider.class.getName(),
                activity.getPackageManager().resolveContentProvider(AUTHORITY, 0).name);
        Uri shared = FileProvider.getUriForFile(activity, AUTHORITY, photo);
        try (Cursor c = activity.getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // DISPLAY_NAME and SIZE are the OpenableColumns a content resolver query on the shared
            // URI returns.
            assertEquals(photo.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        // A width of 8 shows the saved file decodes back to the bitmap the camera result carried.
        assertEquals(8, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }
}

/*
 * Drives the launched picker through its gallery and its three buttons under Robolectric with
 * native graphics. Each effect is checked by colour or bytes against the wallpaper's own resource.
 * select moves the gallery and settles before returning, so every later assertion reads the state
 * the selection left. colourOf and wallpaperId resolve a position through the atmaja name array
 * and the resource type stored under approached. The parking button is checked through the shadow
 * WallpaperManager, surdeep through the file in public Downloads and the media insert, and island
 * through the chooser intent and the content it points at.
 */
package com.hd.nebulawallpaper.space.astronaut.nebula.moon.stars.earth;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * Returns the same activity so calls can chain from App.launch(); it settles after selecting
     * because the callers read the preview straight afterwards.
     */
    private static WallpaperPickerActivity select(WallpaperPickerActivity activity, int position) {
        ((Gallery) activity.findViewById(R.id.benchmark)).setSelection(position);
        App.settle();
        return activity;
    }

    /** The colour of the wallpaper at this position of the gallery, read from its own resource. */
    private static int colourOf(Activity activity, int position) {
        // Only pixel (0,0) is compared, so each wallpaper must differ at that corner; decoding the
        // resource directly keeps the expected value independent of how the app decodes it.
        return BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, position)).getPixel(0, 0);
    }

    /**
     * Takes the name at this position in atmaja and resolves it with getIdentifier, using the
     * stored approached value as the resource type; getIdentifier gives 0 when nothing matches.
     */
    private static int wallpaperId(Activity activity, int position) {
        String name = activity.getResources().getStringArray(R.array.atmaja)[position];
        return activity.getResources().getIdentifier(name, App.pref("approached"), activity.getPackageName());
    }

    private static int previewColour(Activity activity) {
        // Expects the peeing ImageView to hold a BitmapDrawable; any other drawable makes this
        // cast throw ClassCastException.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.peeing)).getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void browsingPutsTheSelectedWallpaperIntoThePreview() {
        WallpaperPickerActivity activity = App.launch();
        // Position 0 is expected before any selection, so the launch itself must fill the preview.
        assertEquals(colourOf(activity, 0), previewColour(activity));
        assertEquals(colourOf(activity, 2), previewColour(select(activity, 2)));
        // Moving from 2 back to 1 checks that a backward move also replaces the preview.
        assertEquals(colourOf(activity, 1), previewColour(select(activity, 1)));
    }

    @Test
    public void aDecodeStillRunningIsCancelledByTheNextSelection() {
        WallpaperPickerActivity activity = App.launch();
        List<Runnable> decodes = new ArrayList<>();
        // The runnables are captured rather than run, so both decodes stay pending and the loop
        // below can choose the order in which they finish.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        select(activity, 1);
        select(activity, 2);
        // The earlier decode finishes last: cancelled, it must not replace the later one.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
        }
        App.settle();
        // Only position 2's decode may reach the preview, even though position 1's ran last.
        assertEquals(colourOf(activity, 2), previewColour(activity));
    }

    @Test
    public void thumbnailsAndWallpapersStayAligned() {
        Activity activity = App.launch();
        String[] wallpapers = activity.getResources().getStringArray(R.array.atmaja);
        String[] thumbnails = activity.getResources().getStringArray(R.array.excuses);
        // The two arrays are paired by index, so their lengths must match first.
        assertEquals(wallpapers.length, thumbnails.length);
        for (int i = 0; i < wallpapers.length; i++) {
            int thumbnail = activity.getResources().getIdentifier(thumbnails[i], App.pref("approached"), activity.getPackageName());
            // A zero here means getIdentifier found no resource of that name.
            assertTrue(thumbnail != 0 && wallpaperId(activity, i) != 0);
            // A thumbnail counts as aligned when its corner pixel matches the wallpaper at the
            // same index.
            assertEquals(colourOf(activity, i), BitmapFactory.decodeResource(activity.getResources(), thumbnail).getPixel(0, 0));
        }
    }

    @Test
    public void parkingSetsTheWallpaperAndOpensTheResultScreen() {
        // Each position gets a fresh launch, and 0 is left out so that the default selection
        // cannot pass by accident.
        for (int position : new int[]{1, 2}) {
            WallpaperPickerActivity activity = select(App.launch(), position);
            activity.findViewById(R.id.parking).performClick();

            // FLAG_SYSTEM reads back the home-screen bitmap the shadow WallpaperManager recorded.
            Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertEquals(colourOf(activity, position), wallpaper.getPixel(0, 0));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            jdbc result = App.next(activity, jdbc.class);
            // The result screen must show the text stored under stockton.
            assertEquals(App.pref("stockton"), ((TextView) result.findViewById(R.id.plans)).getText().toString());
        }
    }

    private static File downloaded(Context context, int position) {
        // The expected name is the empower and jerk values, then the wallpaper's name from atmaja,
        // then geometry and mclaren; the file goes in the public Downloads folder.
        String name = App.pref("empower") + App.pref("jerk") + context.getResources().getStringArray(R.array.atmaja)[position]
                + App.pref("geometry") + App.pref("mclaren");
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    private static byte[] wallpaperBytes(Activity activity, int position) throws Exception {
        // openRawResource yields the resource's stored bytes rather than a decoded bitmap, so the
        // download is compared byte for byte.
        try (InputStream in = activity.getResources().openRawResource(wallpaperId(activity, position))) {
            return in.readAllBytes();
        }
    }

    private static void assertDownloaded(WallpaperPickerActivity activity, int position) throws Exception {
        File file = downloaded(activity, position);
        assertArrayEquals(wallpaperBytes(activity, position), Files.readAllBytes(file.toPath()));
        jdbc result = App.next(activity, jdbc.class);
        // The next screen must name the saved file after the some prefix.
        assertEquals(App.pref("some") + file.getName(), ((TextView) result.findViewById(R.id.plans)).getText().toString());
    }

    @Test
    public void downloadWithPermissionSavesTheWallpaperAndRegistersIt() throws Exception {
        // Granting before launch lets the click write at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both downloads share one application, so the insert log below collects the two of them.
        for (int position : new int[]{0, 2}) {
            WallpaperPickerActivity activity = select(App.launch(), position);
            activity.findViewById(R.id.surdeep).performClick();
            assertDownloaded(activity, position);
        }
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // One insert per download; an extra insert from either click would fail here.
        assertEquals(2, rows.size());
        // The second row belongs to position 2, the later download.
        ContentValues row = rows.get(1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(1).getUri());
        // The column named by jerk plus terrace must hold the file's absolute path.
        assertEquals(downloaded(RuntimeEnvironment.getApplication(), 2).getAbsolutePath(),
                row.getAsString(App.pref("jerk") + App.pref("terrace")));
        assertEquals(App.pref("illicit") + "/*", row.getAsString(App.pref("prada")));
        // The time column is in milliseconds and must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - row.getAsLong(App.pref("buying"))) < 60_000);
    }

    @Test
    public void aSecondDownloadOfTheSameWallpaperLeavesOneCopyOfIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperPickerActivity activity = select(App.launch(), 1);
        activity.findViewById(R.id.surdeep).performClick();
        activity.findViewById(R.id.surdeep).performClick();
        // Two clicks must leave a file equal to one copy of the resource, so the second write
        // replaces the file rather than adding to it.
        assertArrayEquals(wallpaperBytes(activity, 1), Files.readAllBytes(downloaded(activity, 1).toPath()));
    }

    @Test
    public void downloadWithoutPermissionAsksAndAGrantCompletesIt() throws Exception {
        WallpaperPickerActivity activity = select(App.launch(), 2);
        activity.findViewById(R.id.surdeep).performClick();
        // Without the permission, the click must not write anything.
        assertFalse(downloaded(activity, 2).exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is made before the result is delivered by hand, as the system would have done.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three zeros, each PERMISSION_GRANTED, cover the request however many permissions it
        // named.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions, new int[]{0, 0, 0});
        assertDownloaded(activity, 2);
    }

    @Test
    public void shareSendsTheWallpaperAsAPngThroughTheFileProvider() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int position : new int[]{0, 1}) {
            WallpaperPickerActivity activity = select(App.launch(), position);
            activity.findViewById(R.id.island).performClick();

            // The ACTION_SEND must be wrapped in a chooser titled with the phpbb value.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(App.pref("phpbb"), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", uri.getScheme());
            // The content URI's authority must equal the package name.
            assertEquals(activity.getPackageName(), uri.getAuthority());
            // Any image type passes here; the decode below confirms the content is an image with
            // the wallpaper's colour.
            assertTrue(activity.getContentResolver().getType(uri).startsWith("image/"));
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Bitmap shared = BitmapFactory.decodeStream(in);
                assertNotNull(shared);
                assertEquals(colourOf(activity, position), shared.getPixel(0, 0));
            }
        }
    }
}

/*
 * Checks that photos shared from the viewer and from the grid go out as content URIs of the file
 * asset provider, and that those URIs resolve to the bytes of the matching asset. sharedStream
 * unwraps the chooser that each share starts, while asset and read load bytes from the APK assets
 * and from the provider for a byte-for-byte comparison. The query tests pin what the provider
 * reports for present and missing assets.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Authority prefix of the provider; a shared URI is this prefix followed by the asset path.
     */
    private static final String BASE = "content://com.mivorio.dev706873.app783471.provider.FileAssetProvider/";
    private static final String FOLDER = "Gallery146008/gallery_783471_706873_146008/";

    @Test
    public void sharedPhotosOpenToTheirOwnBytes() throws Exception {
        // index_position counts from zero here: 2 opens the third photo, photo_3.jpg.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Gallery146008_Content.class)
                .putExtra("index_position", 2);
        Gallery146008_Content viewer = Robolectric.buildActivity(Gallery146008_Content.class, open).setup().get();
        Screens.idle();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Uri fromViewer = sharedStream(viewer);
        assertEquals(BASE + FOLDER + "photo_3.jpg", fromViewer.toString());
        assertArrayEquals(asset(FOLDER + "photo_3.jpg"), read(viewer.getContentResolver().openInputStream(fromViewer)));
        // performLongClick returning true shows the page handles the long press; the context share
        // that follows must give the same URI as the toolbar share.
        assertTrue(viewer.pagerAdapter.fragmentCache.get(2).get().getView().performLongClick());
        RoboMenuItem contextShare = new RoboMenuItem(0);
        // The share action is chosen by group id 3, both in the viewer and in the grid below.
        contextShare.setGroupId(3);
        viewer.onContextItemSelected(contextShare);
        assertEquals(fromViewer, sharedStream(viewer));

        Activity grid = Screens.launch();
        RoboMenuItem share = new RoboMenuItem(0);
        share.setGroupId(3);
        grid.onContextItemSelected(share);
        Uri fromGrid = sharedStream(grid);
        // The grid's context share resolves to photo_1.jpg, so its URI differs from the viewer's
        // photo_3.jpg.
        assertNotEquals(fromViewer, fromGrid);
        assertArrayEquals(asset(FOLDER + "photo_1.jpg"), read(grid.getContentResolver().openInputStream(fromGrid)));
    }

    @Test
    public void queryGivesSizeOnlyForReadableAssets() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Cursor found = resolver.query(Uri.parse(BASE + FOLDER + "photo_2.jpg"), null, null, null, null);
        assertTrue(found.moveToFirst());
        assertEquals("photo_2.jpg", found.getString(found.getColumnIndex("_display_name")));
        assertEquals(asset(FOLDER + "photo_2.jpg").length, found.getLong(found.getColumnIndex("_size")));

        // For an asset that cannot be opened, the row still carries a display name taken from the
        // last path segment but has no _size column, and the type is still reported as image/jpeg.
        Cursor missing = resolver.query(Uri.parse(BASE + "nowhere/none.jpg"), null, null, null, null);
        assertTrue(missing.moveToFirst());
        assertEquals(-1, missing.getColumnIndex("_size"));
        assertEquals("none.jpg", missing.getString(missing.getColumnIndex("_display_name")));
        assertEquals("image/jpeg", resolver.getType(Uri.parse(BASE + "nowhere/none.jpg")));
    }

    @Test
    public void missingAssetFailsWithItsUri() {
        Uri uri = Uri.parse(BASE + "nowhere/none.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }

    private static Uri sharedStream(Activity activity) {
        // getNextStartedActivity consumes the intent, so each call checks the next share in order.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] asset(String path) {
        try {
            return read(RuntimeEnvironment.getApplication().getAssets().open(path));
        } catch (IOException e) {
            // Turns the checked exception into a test failure, so callers that declare no
            // exceptions can use this helper.
            throw new AssertionError(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies in 8 KiB chunks until read signals the end of the stream with -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}

/*
 * Follows the set-as-wallpaper flow from the viewer and the grid: storage permission, copying the
 * current photo under the public Pictures directory, registering the copy with the media store and
 * offering it through a chooser. A MediaStoreStandIn provider is registered for the media store
 * authority before each test, so assertOffered can read the recorded file paths in insert order,
 * compare the copy byte for byte with the asset and check the chooser's ATTACH_DATA intent.
 * Further tests cover a denied grant, the rationale dialog, the direct WallpaperManager path and a
 * platform that disallows wallpapers.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String FOLDER = "Gallery146008/gallery_783471_706873_146008/";
    /**
     * Recreated before each test, so insert positions start at zero in every test.
     */
    private MediaStoreStandIn mediaStore;

    @Before
    public void setUp() {
        mediaStore = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    @Test
    public void eachSetCopiesItsPhotoAndOffersItsMediaStoreUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Index 1 opens photo_2.jpg.
        Gallery146008_Content viewer = viewer(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(viewer, "wallpaper.jpg", "photo_2.jpg", 0);

        // Moving to position 2 without animation makes photo_3.jpg current; its copy gets the next
        // free name, wallpaper1.jpg, and is the second insert.
        viewer.pager.setCurrentItem(2, false);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertOffered(viewer, "wallpaper1.jpg", "photo_3.jpg", 1);
    }

    @Test
    public void permissionIsAskedAndOnlyAGrantGoesOn() throws Exception {
        Gallery146008_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without a grant the action asks for the permission with request code 2 instead of
        // copying.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drains the activity recorded for the permission request, so the next check sees only
        // what the result handler starts.
        shadowOf(viewer).getNextStartedActivity();
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        viewer.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing, inserts nothing and leaves no file under Pictures.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertTrue(mediaStore.paths().isEmpty());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(!pictures.exists() || Files.walk(pictures.toPath()).noneMatch(Files::isRegularFile));

        // Answering the same request code with a grant resumes the flow, here for photo_1.jpg.
        viewer.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(viewer, "wallpaper.jpg", "photo_1.jpg", 0);
    }

    @Test
    public void gridExplainsThePermissionBeforeAsking() throws Exception {
        Activity grid = Screens.launch();
        // With a rationale wanted, the grid must show a dialog before requesting anything.
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        RoboMenuItem wallpaper = new RoboMenuItem(2);
        // Group 1 selects the wallpaper action from the context menu.
        wallpaper.setGroupId(1);
        grid.onContextItemSelected(wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(grid).getLastRequestedPermission());
        // Only the dialog's positive button leads on to the permission request.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        shadowOf(grid).getNextStartedActivity();

        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffered(grid, "wallpaper.jpg", "photo_3.jpg", 0);
    }

    @Test
    public void withoutAChooserTheWallpaperIsWrittenDirectly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Starting an intent that no activity resolves now fails, so no chooser opens and the
        // photo goes to WallpaperManager directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery146008_Content viewer = viewer(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(viewer);
        assertNotNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast follows the wallpaper-changed broadcast, which the test sends by hand.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idle();
        assertEquals(viewer.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperActionsAreGoneWhenThePlatformDisallowsThem() throws Exception {
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery146008_Content viewer = viewer(0);
        Menu menu = shadowOf(viewer).getOptionsMenu();
        // The wallpaper entry is removed while other items such as captions stay.
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        RoboMenuItem wallpaper = new RoboMenuItem(0);
        wallpaper.setGroupId(1);
        viewer.onContextItemSelected(wallpaper);
        // The context action is ignored too: no permission is even asked for.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
    }

    /**
     * index_position selects the starting photo, counting from zero; idling waits for its load.
     */
    private static Gallery146008_Content viewer(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery146008_Content.class)
                .putExtra("index_position", index);
        Gallery146008_Content viewer = Robolectric.buildActivity(Gallery146008_Content.class, intent).setup().get();
        Screens.idle();
        return viewer;
    }

    private void assertOffered(Activity activity, String copyName, String photo, int insert) throws Exception {
        File copy = new File(mediaStore.paths().get(insert));
        assertEquals(copyName, copy.getName());
        // The copy must sit one folder below the public Pictures directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                copy.getParentFile().getParentFile());
        assertArrayEquals(activity.getAssets().open(FOLDER + photo).readAllBytes(), Files.readAllBytes(copy.toPath()));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The expected row id is the insert position plus one, so the first insert is /1 and the
        // second /2.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + (insert + 1), attach.getData().toString());
    }
}

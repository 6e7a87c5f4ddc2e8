/*
 * Exercises the gallery end to end under Robolectric: the launcher grid, the tap that opens the
 * viewer at the tapped index, the caption toggle shared across pages and kept over recreation, and
 * ImageCache with ImageLoadTask. Each test starts from an empty cache because the cache is a
 * process-wide singleton; the two cache tests call get and put directly and use the view's tag to
 * play a recycled view.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Asset folder prefix of the gallery images; the cache keys in the last two tests are this
     * plus a file name.
     */
    private static final String FOLDER = "Gallery146008/gallery_783471_706873_146008/";

    @Before
    public void emptyTheCache() throws Exception {
        // The cache is one per app, and other tests' screens have filled it.
        Field instance = ImageCache.class.getDeclaredField("instance");
        // The field is private; setting it to null makes the next getInstance build a fresh cache
        // sized from the memory class.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void launcherShowsOneThumbnailPerIndexFile() throws Exception {
        Activity activity = Screens.launch();
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery146008_photo_index_files);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Every entry of the index array becomes an adapter item, and all of them are laid out as
        // children, each with a drawable already set.
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }

    @Test
    public void tappedPhotoOpensInViewerAndCaptionsToggle() throws Exception {
        Activity grid = Screens.launch();
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // The grid only fires the intent; the viewer is built from it by hand so the test holds
        // its controller for recreate.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        ActivityController<Gallery146008_Content> controller =
                Robolectric.buildActivity(Gallery146008_Content.class, intent).setup();
        Gallery146008_Content viewer = controller.get();
        Screens.idle();

        // The pager opens on the tapped position, 1, and that page shows the second title and
        // caption.
        assertEquals(1, viewer.pager.getCurrentItem());
        View page = page(viewer, 1);
        assertEquals("Green Square", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(grid.getResources().getStringArray(R.array.Gallery146008_photo_captions)[1],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        // Captions start shown, from the captionsShown argument.
        assertEquals(View.VISIBLE, panel(viewer, 1));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Advancing the main looper by a second lets delayed work posted by the toggle finish
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel(viewer, 1));
        // The toggle reaches neighbouring pages too, not only the current one.
        assertEquals(View.GONE, panel(viewer, 0));

        // Recreation restores each fragment's hidden state from onSaveInstanceState, not from the
        // original arguments.
        controller.recreate();
        viewer = controller.get();
        Screens.idle();
        assertEquals(View.GONE, panel(viewer, 1));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // The second toggle reopens the panels on the current page and the one after it.
        assertEquals(View.VISIBLE, panel(viewer, 1));
        assertEquals(View.VISIBLE, panel(viewer, 2));

        // Scrolling from the last page asks for a page past the end, which is skipped.
        viewer.onPageScrolled(2, 0f, 0);
    }

    @Test
    public void cachedThumbnailIsReturnedWithoutLoading() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageCache cache = ImageCache.getInstance(view.getContext());
        // A 4 by 4 bitmap is enough; its byte count, 4 * 4 * 4 = 64, is what the cache charges for
        // it.
        BitmapDrawable cached = new BitmapDrawable(view.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        cache.put(FOLDER + "thumb_3.jpg", cached);
        ImageLoadTask task = new ImageLoadTask(view, FOLDER + "thumb_3.jpg");
        assertSame(cached, cache.get(FOLDER + "thumb_3.jpg", task));
        // A hit does not execute the task, so it stays PENDING.
        assertEquals(AsyncTask.Status.PENDING, task.getStatus());
    }

    @Test
    public void loadForARecycledViewIsCachedButNotShown() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ImageCache cache = ImageCache.getInstance(view.getContext());
        // The tag marks which path the view waits for; it is switched below to mimic recycling
        // before the load completes.
        view.setTag(FOLDER + "photo_3.jpg");
        assertNull(cache.get(FOLDER + "photo_3.jpg", new ImageLoadTask(view, FOLDER + "photo_3.jpg")));
        view.setTag(FOLDER + "thumb_1.jpg");
        Screens.idle();
        // onPostExecute compares the path with the tag and skips the view, but doInBackground
        // already cached the image, so the second get hits; a null task is fine on a hit.
        assertNull(view.getDrawable());
        assertNotNull(cache.get(FOLDER + "photo_3.jpg", null));
    }

    private static View page(Gallery146008_Content viewer, int index) {
        // The view of the fragment the adapter holds for that page index.
        return viewer.pagerAdapter.fragmentCache.get(index).get().getView();
    }

    private static int panel(Gallery146008_Content viewer, int index) {
        // The caption panel's visibility: VISIBLE when shown, GONE when hidden.
        return page(viewer, index).findViewById(R.id.caption_panel).getVisibility();
    }
}

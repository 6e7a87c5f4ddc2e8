package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void launcherShowsOneThumbnailPerIndexFile() throws Exception {
        Activity activity = Screens.launch();
        String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery146008_photo_index_files);
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        assertEquals(thumbnails.length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable());
        }
    }
}

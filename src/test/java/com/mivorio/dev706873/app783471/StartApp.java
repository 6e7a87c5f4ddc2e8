/*
 * Smoke check that launches the app's entry screen, counts the grid thumbnails that already have
 * an image, prints the screen name, title and counts, and saves a PNG of the whole window. Native
 * graphics mode makes draw produce real pixels, and the fixed qualifiers give the screen a known
 * size.
 */
package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as the launcher would, prints what the first screen shows and
 * writes it to target/screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Lets the test be started as a plain Java program; JUnitCore runs it under the
        // Robolectric runner.
        JUnitCore.main(StartApp.class.getName());
    }

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        int shown = 0;
        // Only the children the RecyclerView has laid out are visited, so the printout compares
        // visible thumbnails with all adapter items.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getTitle());
        System.out.println("Photos shown: " + shown + " of " + grid.getAdapter().getItemCount());

        View root = activity.getWindow().getDecorView();
        // Sized to the decor view after launch, so the image holds the full window with any bars
        // drawn inside it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must already exist or the
        // stream cannot be opened.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }
}

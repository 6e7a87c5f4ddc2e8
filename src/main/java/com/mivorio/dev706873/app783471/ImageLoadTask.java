package com.mivorio.dev706873.app783471;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image in the background, sized to its view, puts it in the ImageCache and
 * shows it if the view still waits for that path (its tag).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Held weakly so a closed screen's view is not kept alive while decoding.
     */
    private final WeakReference<ImageView> viewRef;
    private final String assetPath;
    /**
     * Taken from the view here, on the main thread, for use in doInBackground.
     */
    private final Resources resources;
    private final ImageCache imageCache;
    private final int targetWidth;
    private final int targetHeight;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewRef = new WeakReference<>(view);
        this.assetPath = assetPath;
        this.resources = view.getResources();
        this.imageCache = ImageCache.getInstance(view.getContext());
        // A fixed layout size is the target; a view that fills its parent gets the screen size.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        this.targetWidth = lp != null && lp.width > 0 ? lp.width : metrics.widthPixels;
        this.targetHeight = lp != null && lp.height > 0 ? lp.height : metrics.heightPixels;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        AssetManager assets = resources.getAssets();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            decode(assets, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
            // The second pass decodes the pixels at the chosen sample size. decode reopens the
            // asset because each stream is closed after use.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(assets, options);
            // A file that cannot be decoded yields null, and nothing is cached.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // The image is cached even if the view has since moved on to another path; LruCache is
            // synchronized, so this background put is allowed.
            imageCache.put(assetPath, drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset leaves the view empty.
            return null;
        }
    }

    private Bitmap decode(AssetManager assets, BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    /**
     * Halves the image while it stays at least the target size, then further while it is larger
     * than the texture limits, when those are known.
     */
    private int sampleSize(int width, int height) {
        int sample = 1;
        // Powers of two only. A 4000x3000 image with a 900x700 target goes to 2 (2000x1500), then
        // 4 (1000x750), and stops before 8 (500x375).
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        // A limit of 0 means it has not been measured yet, and that side is skipped.
        while ((TextureLimits.maxWidth > 0 && width / sample > TextureLimits.maxWidth)
                || (TextureLimits.maxHeight > 0 && height / sample > TextureLimits.maxHeight)) {
            sample *= 2;
        }
        return sample;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // The tag check drops the image when the view has been reused for another path. Clearing
        // the tag marks the view as filled.
        if (drawable != null && view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}

/*
 * A Glide image-view target that tints every loaded GlideDrawable with a ColorMatrixColorFilter
 * and keeps the last ready drawable so its matrix can be swapped later. onResourceReady may wrap a
 * nearly square static image in a SquaringDrawable, applies the filter, passes the drawable to the
 * superclass, and then stores and starts it. setColorMatrix reapplies the filter to that stored
 * drawable. onStart and onStop start and stop its animation with the host lifecycle.
 */
package com.mivorio.dev706873.app783471;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

/**
 * A Glide target that applies a ColorMatrix to the incoming drawable.
 */
public class ColorMatrixImageTarget extends GlideDrawableImageViewTarget {
    private ColorMatrix colorMatrix;
    private GlideDrawable drawable;
    /**
     * Passed to setLoopCount on each stored drawable; in Glide's GlideDrawable, -1 means loop
     * forever.
     */
    private int loopCount = -1;

    public ColorMatrixImageTarget(ImageView target, ColorMatrix colorMatrix) {
        super(target);

        this.colorMatrix = colorMatrix;
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        setDrawable(resource);
    }

    /**
     * Calls with a GlideDrawable bind to this overload because it is more specific, so setResource
     * shows the drawable with no filter added here.
     */
    private void setDrawable(GlideDrawable newDrawable) {
        view.setImageDrawable(newDrawable);
    }

    /**
     * Reapplies the color matrix to the current image.
     *
     * @param newColorMatrix The new color matrix.
     */
    public final void setColorMatrix(ColorMatrix newColorMatrix) {
        this.colorMatrix = newColorMatrix;

        if (this.drawable != null && newColorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(newColorMatrix);
            // mutate keeps the new filter from reaching other drawables that share this one's
            // constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(colorFilter);
            this.drawable.setLoopCount(loopCount);

            // Reached only once a drawable has been stored and the new matrix is non-null;
            // otherwise the matrix is kept only for the next load.
            setDrawable(this.drawable);
        }
    }

    @Override
    public void onResourceReady(GlideDrawable drawable,
            GlideAnimation<? super GlideDrawable> transition) {
        if (!drawable.isAnimated()) {
            // Example: a 200x210 view gives 0.952 and a 100x100 image gives 1.0, both within 0.05
            // of 1, so the image is squared to width 200. A zero height yields Infinity or NaN,
            // which fails the test.
            float targetRatio = (float) view.getWidth() / view.getHeight();
            float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            if ((Math.abs(targetRatio - 1) <= 0.05f) && (Math.abs(drawableRatio - 1) <= 0.05f)) {
                drawable = new SquaringDrawable(drawable, view.getWidth());
            }
        }

        if (drawable != null && this.colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }

        super.onResourceReady(drawable, transition);

        // Stored only after the superclass has shown it, so setColorMatrix, onStart and onStop act
        // on the image that is actually displayed.
        this.drawable = drawable;
        this.drawable.setLoopCount(loopCount);
        this.drawable.start();
    }

    @Override
    public void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    @Override
    public void onLoadFailed(Exception exception, Drawable errorDrawable) {
        super.onLoadFailed(exception, errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void setDrawable(Drawable drawable) {
        // Placeholder and error drawables that arrive through this overload get the same filter as
        // loaded images whenever a matrix is set.
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }

        view.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }
}

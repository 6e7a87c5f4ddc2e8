/*
 * An ImageView that reads a tint from the imageTint attribute and applies it as a color filter in
 * SRC_IN mode. applyTint picks the color for the current drawable state. drawableStateChanged
 * reapplies it only when the tint list is stateful.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A version of ImageView that supports tinting.
 */
public class TintableImageView extends ImageView {

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its color with the tint.
     */
    private PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    private ColorStateList tintList;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadAttributes(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loadAttributes(context, attrs, defStyle);
    }

    /**
     * Reads the tint from imageTint, as a colour resource or as a direct colour value.
     */
    private void loadAttributes(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        // With a null context nothing is read, and the view stays untinted.
        if (context == null) {
            return;
        }

        try {
            TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context,
                    attrs,
                    R.styleable.TintableImageView,
                    defStyleAttr,
                    0);

            int resourceId = typedArray.getResourceId(R.styleable.TintableImageView_imageTint, 0);
            // A referenced color resource is resolved through AppCompatResources. Otherwise an
            // inline color value is read as a single-color state list, or null if the attribute is
            // absent.
            if (resourceId != 0) {
                tintList = android.support.v7.content.res.AppCompatResources.getColorStateList(context, resourceId);
            } else {
                tintList = typedArray.getColorStateList(R.styleable.TintableImageView_imageTint);
            }
            typedArray.recycle();

            // If a resource is missing, the NotFoundException is swallowed and the view stays
            // untinted.
            applyTint();
        } catch (Resources.NotFoundException ex) {
            // Ignore
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        //
        // If this is a stateful image then we may need to reapply the tint
        //
        if (tintList != null && tintList.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        if (tintList != null) {
            // If no entry in the list matches the current state, color 0 (fully transparent) is
            // used.
            int tintColor = this.tintList.getColorForState(getDrawableState(), 0);
            setColorFilter(tintColor, tintMode);
        }
    }
}

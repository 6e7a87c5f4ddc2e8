/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio, optionally capped to a fraction
 * of a chosen ancestor's size. The constructor reads the scaling flags, ancestor id and ratios
 * once into final fields. onMeasure uses them in three steps: it takes the spec sizes less
 * padding, may shrink them to the ancestor cap, then derives one or both sides from the drawable
 * before passing EXACTLY specs to ImageView's own measuring.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fraction of the ancestor's height used as a cap; it defaults to 1.0 and is used only when
     * parentViewId is set.
     */
    private final double heightRatio;
    private final boolean scaleByHeight;
    private final boolean scaleByWidth;
    /**
     * Holds -1 when no referenceAncestor attribute is given, and -1 turns the ancestor cap off.
     */
    private final int parentViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // Bit 1 of aspectScale enables width-driven scaling and bit 2 height-driven; a value of 3
        // sets both.
        this.scaleByWidth = (attributes.getInt(R.styleable.AspectRatioImageView_aspectScale, 0) & 1) == 1;
        this.scaleByHeight = (attributes.getInt(R.styleable.AspectRatioImageView_aspectScale, 0) & 2) == 2;
        this.parentViewId = attributes.getResourceId(R.styleable.AspectRatioImageView_referenceAncestor, -1);
        this.widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        attributes.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int paddingAddedW = getPaddingLeft() + getPaddingRight();
        int paddingAddedH = getPaddingTop() + getPaddingBottom();
        double measureWidth = widthSize - paddingAddedW;
        double measureHeight = heightSize - paddingAddedH;
        // The cap is skipped when both ratios are 1.0, so an ancestor smaller than the spec does
        // not limit the size unless at least one ratio differs from 1.0.
        if (!(this.parentViewId == -1 || (this.widthRatio == 1.0d && this.heightRatio == 1.0d))) {
            // Limit the available size to a fraction of the ancestor with the configured id
            // The walk ends at the root, whose parent is not a View.
            View parent = getParent() instanceof View ? (View) getParent() : null;
            while (parent != null) {
                if (parent.getId() == this.parentViewId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        double cappedWidth;
                        double cappedHeight;
                        // A positive layout width is a fixed pixel size. MATCH_PARENT,
                        // WRAP_CONTENT and 0 fall back to the size from the ancestor's most recent
                        // measure.
                        if (lp.width > 0) {
                            cappedWidth = lp.width;
                        } else {
                            cappedWidth = parent.getMeasuredWidth();
                        }
                        cappedWidth = this.widthRatio * cappedWidth;
                        if (lp.height <= 0) {
                            cappedHeight = parent.getMeasuredHeight() * this.heightRatio;
                        } else {
                            cappedHeight = lp.height * this.heightRatio;
                        }
                        // Example: with an ancestor layout width of 1000, a widthRatio of 0.5 and
                        // 20 px of padding, maxWidth is 480, so a spec content width of 680 is
                        // lowered to 480.
                        double maxWidth = cappedWidth - paddingAddedW;
                        double maxHeight = cappedHeight - paddingAddedH;
                        // The cap only ever lowers the size, and a cap of zero or less is ignored.
                        if (maxWidth > 0.0d && measureWidth > maxWidth) {
                            measureWidth = maxWidth;
                        }
                        if (maxHeight > 0.0d && measureHeight > maxHeight) {
                            measureHeight = maxHeight;
                        }
                    }
                    // Only the nearest ancestor with the id is used. If none matches, the walk
                    // reaches the root and nothing is capped.
                    break;
                } else {
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            double rf;
            int finalWidth;
            int finalHeight;
            // When both flags are set, the drawable is fitted inside the available box. Example: a
            // 400x300 content area with a 200x100 drawable gives rf = min(2, 3) = 2, so the
            // content becomes 400x200 plus padding.
            if (this.scaleByWidth && this.scaleByHeight) {
                int dw = d.getIntrinsicWidth();
                int dh = d.getIntrinsicHeight();
                // A drawable with no intrinsic size reports -1, so it gets default ImageView
                // measuring.
                if (dw <= 0 || dh <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                } else {
                    rf = Math.min(Math.abs(measureWidth / dw), Math.abs(measureHeight / dh));
                    // Adding 0.5 before the int cast rounds non-negative sizes to the nearest
                    // pixel.
                    finalWidth = (int) (dw * rf + 0.5d) + paddingAddedW;
                    finalHeight = (int) (dh * rf + 0.5d) + paddingAddedH;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
                }
            } else if (this.scaleByWidth) {
                // Example: a content width of 300 with a 200x100 drawable gives a height of 0.5 +
                // 300*100/200 = 150.5, which truncates to 150, plus vertical padding.
                double drawableHeight = d.getIntrinsicHeight();
                rf = d.getIntrinsicWidth();
                if (rf > 0.0d) {
                    finalHeight = (int) (0.5d + (measureWidth * drawableHeight) / rf) + paddingAddedH;
                    // The width spec carries the capped width that the height was worked out from.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) measureWidth + paddingAddedW, widthMode), MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
                    return;
                }
                // Reached only when the intrinsic width is not positive.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (this.scaleByHeight) {
                double drawableWidth = d.getIntrinsicWidth();
                rf = d.getIntrinsicHeight();
                if (rf > 0.0d) {
                    // The width follows the height in the same way as the width-driven branch
                    // above.
                    finalWidth = (int) (0.5d + (measureHeight * drawableWidth) / rf) + paddingAddedW;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int) measureHeight + paddingAddedH, heightMode));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // With neither flag set, the view behaves as a plain ImageView apart from ignoring
                // the cap.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

/*
 * Checks the app's custom views in isolation: aspect-ratio sizing under an ancestor cap, the
 * sliding panel's show and hide, texture limits feeding photo decoding, grid detachment, image
 * tint and the column-adapting grid manager. Views are built on a bare activity with the app's
 * style and a hand-made AttributeSet, so each test sets only the attributes it exercises. The
 * texture test writes static TextureLimits fields and restores them in a finally block so later
 * tests decode uncapped.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * Applies the app's style so that views built from this context see its theme attributes.
     */
    private static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.DetailOverrides_UnpinnedNoImage);
        return activity;
    }

    /**
     * Pairs each attribute id with the value at the same position; values must have at least as
     * many entries as attrIds.
     */
    private static AttributeSet attrs(int[] attrIds, String... values) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrIds.length; i++) {
            builder.addAttribute(attrIds[i], values[i]);
        }
        return builder.build();
    }

    /**
     * The 200×100 drawable gives every measured view a 2:1 width-to-height ratio; both measure
     * specs use the same mode.
     */
    private static AspectRatioImageView measured(AspectRatioImageView view, int width, int height, int mode) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(200);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.measure(MeasureSpec.makeMeasureSpec(width, mode), MeasureSpec.makeMeasureSpec(height, mode));
        return view;
    }

    /**
     * Caps one side at half of the ancestor with the id recycler; ratioAttr picks whether that
     * half applies to the width or the height.
     */
    private static AspectRatioImageView cappedAtHalf(Activity activity, String scale, int ratioAttr) {
        return new AspectRatioImageView(activity, attrs(
                new int[]{R.attr.aspectScale, R.attr.referenceAncestor, ratioAttr}, scale, "@id/recycler", "0.5"));
    }

    @Test
    public void aspectRatioImageViewScalesByItsFlagsWithinTheAncestorCap() {
        Activity activity = activity();
        // Scale flags 3 (1 and 2 together) fit both sides: within 300×300 the 2:1 image becomes
        // 300×150.
        AspectRatioImageView both = measured(new AspectRatioImageView(activity,
                attrs(new int[]{R.attr.aspectScale}, "3")), 300, 300, MeasureSpec.AT_MOST);
        assertEquals(300, both.getMeasuredWidth());
        assertEquals(150, both.getMeasuredHeight());

        // Flag 1 keeps the exact width of 300 and derives the height, 300 / 2 = 150.
        AspectRatioImageView byWidth = measured(new AspectRatioImageView(activity,
                attrs(new int[]{R.attr.aspectScale}, "1")), 300, 300, MeasureSpec.EXACTLY);
        assertEquals(150, byWidth.getMeasuredHeight());

        // Flag 2 keeps the height of 300 and derives the width, 300 × 2 = 600, even though only
        // 300 was offered.
        AspectRatioImageView byHeight = measured(new AspectRatioImageView(activity,
                attrs(new int[]{R.attr.aspectScale}, "2")), 300, 300, MeasureSpec.EXACTLY);
        assertEquals(600, byHeight.getMeasuredWidth());

        // The ancestor is never laid out; it only gets 400×400 layout params, and every cap
        // asserted below follows from those 400s.
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        AspectRatioImageView capped = new AspectRatioImageView(activity, attrs(
                new int[]{R.attr.aspectScale, R.attr.referenceAncestor, R.attr.widthRatio, R.attr.heightRatio},
                "3", "@id/recycler", "0.5", "0.2"));
        ancestor.addView(capped);
        measured(capped, 300, 300, MeasureSpec.AT_MOST);
        // Width is capped at 400 × 0.5 = 200 and height at 400 × 0.2 = 80; the height cap is
        // tighter, so the 2:1 ratio gives 160×80.
        assertEquals(160, capped.getMeasuredWidth());
        assertEquals(80, capped.getMeasuredHeight());

        AspectRatioImageView cappedByWidth = cappedAtHalf(activity, "1", R.attr.widthRatio);
        ancestor.addView(cappedByWidth);
        measured(cappedByWidth, 300, 300, MeasureSpec.EXACTLY);
        // Width is capped at 400 × 0.5 = 200 instead of the exact 300, and height follows at 100.
        assertEquals(200, cappedByWidth.getMeasuredWidth());
        assertEquals(100, cappedByWidth.getMeasuredHeight());

        AspectRatioImageView cappedByHeight = cappedAtHalf(activity, "2", R.attr.heightRatio);
        ancestor.addView(cappedByHeight);
        measured(cappedByHeight, 300, 300, MeasureSpec.EXACTLY);
        // Height is capped at 400 × 0.5 = 200 instead of 300.
        assertEquals(200, cappedByHeight.getMeasuredHeight());

        // No ancestor carries the id: the walk ends at the window's root and the size is uncapped.
        AspectRatioImageView unmatched = cappedAtHalf(activity, "1", R.attr.widthRatio);
        activity.setContentView(unmatched);
        measured(unmatched, 300, 300, MeasureSpec.EXACTLY);
        assertEquals(300, unmatched.getMeasuredWidth());
    }

    @Test
    public void slidingPanelOpensAndClosesWithAndWithoutAnimation() {
        Activity activity = activity();
        RelativeLayout root = new RelativeLayout(activity);
        // The panel reads its animation length from this attribute; 500 ms is checked on the
        // opening animation.
        SlidingPanel panel = new SlidingPanel(activity, attrs(new int[]{R.attr.animationDuration}, "500"));
        panel.setVisibility(View.GONE);
        panel.addView(new View(activity), new ViewGroup.LayoutParams(100, 50));
        root.addView(panel);
        activity.setContentView(root);

        panel.setPanelOpen(true, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(500, panel.getAnimation().getDuration());
        // One second covers the 500 ms animation, so opening has finished before the panel is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        panel.setPanelOpen(false, true);
        // Closing runs a set of two animations and keeps the panel visible until they end.
        assertEquals(2, ((AnimationSet) panel.getAnimation()).getAnimations().size());
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, panel.getVisibility());

        // Without animation the visibility switches at once in both directions.
        panel.setPanelOpen(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.setPanelOpen(false, false);
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void measuredTextureLimitsCapDecodedPhotos() {
        Activity activity = activity();
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(activity, null);
        // An anonymous canvas reports hardware acceleration and limits of 120 by 200, the values
        // onDraw is expected to record.
        layout.onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 120;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 200;
            }
        });
        try {
            // Once it has recorded the limits, the layout no longer draws itself.
            assertTrue(layout.willNotDraw());
            assertEquals(120, TextureLimits.maxWidth);
            ImageView view = new ImageView(activity);
            // The view asks for 480×800, more than the recorded limits, so the decoded bitmap must
            // be shrunk to fit within 120×200.
            view.setLayoutParams(new ViewGroup.LayoutParams(480, 800));
            String path = "Gallery146008/gallery_783471_706873_146008/photo_1.jpg";
            view.setTag(path);
            new ImageLoadTask(view, path).execute();
            Screens.idle();
            Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertTrue(bitmap.getWidth() <= 120 && bitmap.getHeight() <= 200);
        } finally {
            // The limits are static and shared by every test in the process, so zero is put back
            // here whether or not the asserts pass.
            TextureLimits.maxWidth = 0;
            TextureLimits.maxHeight = 0;
        }
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() throws Exception {
        RecyclerView grid = (RecyclerView) Screens.launch().findViewById(R.id.recycler);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    @Test
    public void tintComesFromAColourOrAStatefulColourList() {
        Activity activity = activity();
        TintableImageView plain = new TintableImageView(activity, attrs(new int[]{R.attr.imageTint}, "#ff336699"));
        // A plain colour becomes a SRC_IN filter with exactly that colour.
        assertEquals(new PorterDuffColorFilter(0xff336699, PorterDuff.Mode.SRC_IN), plain.getColorFilter());

        int listId = R.color.abc_primary_text_disable_only_material_light;
        TintableImageView stateful = new TintableImageView(activity,
                attrs(new int[]{R.attr.imageTint}, "@color/abc_primary_text_disable_only_material_light"));
        // The list's default colour is expected while the view is enabled.
        int enabled = AppCompatResources.getColorStateList(activity, listId).getDefaultColor();
        assertEquals(new PorterDuffColorFilter(enabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
        stateful.setEnabled(false);
        int disabled = AppCompatResources.getColorStateList(activity, listId)
                .getColorForState(stateful.getDrawableState(), 0);
        // Confirms the list really differs by state; otherwise the disabled check would pass no
        // matter what.
        assertTrue(enabled != disabled);
        // Disabling the view must refresh the filter to the colour for its new drawable state.
        assertEquals(new PorterDuffColorFilter(disabled, PorterDuff.Mode.SRC_IN), stateful.getColorFilter());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void columnsAdaptToAWideScreenOnceItsWidthIsKnown() {
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recycler.getContext(), 3);
        recycler.setLayoutManager(manager);
        manager.onAttachedToWindow(recycler);
        // Before any layout the manager keeps the base count of 3.
        assertEquals(3, manager.getSpanCount());
        recycler.layout(0, 0, 640, 300);
        // Dispatching global layout by hand delivers the width that the manager waits for.
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        // 640 / 5 = 128 is the width nearest to the reference 360 / 3 = 120.
        assertEquals(5, manager.getSpanCount());
        // Re-attaching, e.g. after rotation, searches from the base count again.
        manager.onDetachedFromWindow(recycler, null);
        manager.onAttachedToWindow(recycler);
        assertEquals(5, manager.getSpanCount());
    }

    @Test
    public void columnsStayOnANarrowScreen() {
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(recycler.getContext(), 3);
        // At 320 wide, 320 / 3 ≈ 107 is nearer the reference 120 than 320 / 2 = 160, so the count
        // stays 3.
        recycler.layout(0, 0, 320, 400);
        manager.onAttachedToWindow(recycler);
        assertEquals(3, manager.getSpanCount());
    }
}

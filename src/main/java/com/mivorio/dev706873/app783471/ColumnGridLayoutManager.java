/*
 * Grid layout manager that, once attached, can replace its base span count with one fitted to the
 * RecyclerView's width. It holds the attached view weakly. If that view has no width yet, it
 * defers the work through a one-shot global layout listener. External setSpanCount calls store the
 * base, while adaptive results go straight to GridLayoutManager so the base stays unchanged.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * Held weakly so this manager does not keep the RecyclerView reachable; it is set on attach
     * and cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
    protected int spanCount;

    protected final class SpanRefreshListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanRefreshListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * The listener removes itself first so it runs only once, then recomputes from the stored
         * base count. Below API 16 only the older removal method exists.
         */
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = this.recyclerViewRef.get();
        // When not attached, the base count is used unchanged.
        if (recyclerView == null) {
            return spanCount;
        }
        if (recyclerView.getWidth() == 0) {
            // A width of 0 means the view is not laid out yet. Each such call adds another
            // listener to retry after layout.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanRefreshListener(recyclerView));
            return spanCount;
        }
        Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            // Pick the span count whose item width is closest to the reference item width
            int recyclerWidth = recyclerView.getWidth();
            // Example: a reference width of 600 with base count 2 gives a target width of 300. On
            // a 1200 px view the errors for 2, 3, 4 and 5 columns are 300, 100, 0 and 60. The rise
            // at 5 ends the search, and 4 is returned.
            int targetWidth = ScreenUtils.getReferenceWidth(context) / spanCount;
            int bestWidthError = Integer.MAX_VALUE;
            int previousWidthError = Integer.MAX_VALUE;
            int spanCountResult = spanCount;
            int i = 0;
            // At most nine candidates are tried, from the base count up to base + 8.
            while (i < 9) {
                int curSpanCount = spanCount + i;
                // Integer division floors the per-column width.
                int widthError = Math.abs((recyclerWidth / curSpanCount) - targetWidth);
                if (widthError < bestWidthError) {
                    spanCountResult = curSpanCount;
                    bestWidthError = widthError;
                } else if (widthError > previousWidthError) {
                    return spanCountResult;
                }
                i++;
                previousWidthError = widthError;
            }
            return spanCountResult;
        }
        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerViewRef = new WeakReference<>(recyclerView);
        // The adaptive count is applied without storing it, so each attach searches from the base
        // count again.
        super.setSpanCount(computeSpanCount(this.spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        this.recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // This override stores a count set from outside as the base; adaptive results bypass it.
        this.spanCount = spanCount;
    }
}

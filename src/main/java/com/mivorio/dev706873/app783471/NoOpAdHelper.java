/*
 * A BannerHelperBase that never shows a banner. It reports itself unsupported, returns false from
 * both ad-view methods without touching any view, and reports state 0.
 */
package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An AdHelper with no functionality.
 */
public final class NoOpAdHelper extends BannerHelperBase {

    @Override
    public final boolean addAdView(Activity activity, ViewGroup adContainer, int adLayoutId) {
        return false;
    }

    @Override
    protected final boolean setupAdView(Activity activity, View adLayout) {
        return false;
    }

    @Override
    protected final int getState() {
        return 0;
    }

    @Override
    protected final boolean isSupported() {
        return false;
    }
}

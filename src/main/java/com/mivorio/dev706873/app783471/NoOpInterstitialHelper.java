/*
 * An InterstitialHelperBase that is unsupported for every activity, never loaded or showable,
 * reports ResourceIds.interstitialNone as its state, and does nothing when asked to load.
 */
package com.mivorio.dev706873.app783471;

import android.app.Activity;

/**
 * No op version
 */
public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected final boolean isSupported() {
        return false;
    }

    @Override
    protected final boolean isSupportedFor(Activity activity) {
        return false;
    }

    @Override
    protected final int getState() {
        return ResourceIds.interstitialNone;
    }

    @Override
    protected final boolean isLoaded() {
        return false;
    }

    @Override
    protected final boolean canShow() {
        return false;
    }

    @Override
    protected final void load() {
    }
}

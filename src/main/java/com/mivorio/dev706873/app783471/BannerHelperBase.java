/*
 * Contract for a banner helper: AdHelper checks isSupported first and calls addAdView only when it
 * returns true, passing 0 as the layout id.
 */
package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base for banner ad helpers.
 */
public abstract class BannerHelperBase {
    public abstract boolean addAdView(Activity activity, ViewGroup adContainer, int adLayoutId);

    protected abstract boolean setupAdView(Activity activity, View adLayout);

    protected abstract int getState();

    protected abstract boolean isSupported();
}

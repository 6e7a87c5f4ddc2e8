package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Sends the screens' ad calls to one banner helper and one interstitial helper. The app ships
 * the NoOp helpers, which stand in for an ad network: they place no ad and show no interstitial.
 */
public final class AdHelper {
    /**
     * Both helpers are fixed when the class loads, and every screen shares the same two.
     */
    private static final BannerHelperBase bannerHelper = new NoOpAdHelper();
    private static final InterstitialHelperBase interstitialHelper = new NoOpInterstitialHelper();

    static InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    public static void showBanner(Activity activity, LinearLayout adContainer) {
        // A screen without an ad container gets no banner, so addAdView always receives a non-null
        // container.
        if (adContainer != null && bannerHelper.isSupported()) {
            bannerHelper.addAdView(activity, adContainer, 0);
        }
    }

    public static void showContentAd(Activity activity, LinearLayout adContainer) {
        showBanner(activity, adContainer);
    }

    public static void loadBanner(Activity activity, LinearLayout adContainer, AdConfig.BannerPosition position) {
        showBanner(activity, adContainer);
    }

    /**
     * Loads an interstitial ahead of the next navigation.
     */
    public static void onActivityCreated() {
        // Loads only when no interstitial is waiting, so creating screens repeatedly does not
        // start extra loads.
        if (interstitialHelper.isSupported() && !interstitialHelper.isLoaded()) {
            interstitialHelper.load();
        }
    }

    public static void onInterstitialFinished() {
        // Once an interstitial has been used, the next one is loaded the same way as on screen
        // creation.
        onActivityCreated();
    }
}

package com.mivorio.dev706873.app783471;

/**
 * Resource tables and ids shared by the views and helpers.
 */
final class ResourceIds {
    /**
     * An interstitial state that is none of the PendingActionMode values.
     */
    static final int interstitialNone = 0;

    static final class Styleables {
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
        static final int[] SlidingPanel = R.styleable.SlidingPanel;
        static final int[] TintableImageView = R.styleable.TintableImageView;
    }
}

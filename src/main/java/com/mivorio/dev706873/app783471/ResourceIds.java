package com.mivorio.dev706873.app783471;

/**
 * A value shared by the ad helpers.
 */
final class ResourceIds {
    /**
     * An interstitial state that is none of the PendingActionMode values.
     */
    static final int interstitialNone = 0;
}

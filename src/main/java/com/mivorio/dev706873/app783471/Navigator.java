package com.mivorio.dev706873.app783471;

import android.content.Intent;

final class Navigator {

    /**
     * Starts the screen, behind an interstitial when the current screen asks for one.
     */
    static void navigate(final MivorioActivity activity, final Intent intent) {
        if (activity.shouldShowInterstitial()) {
            // The helper runs the start when its mode says, or at once if no ad can show.
            AdHelper.getInterstitialHelper().show(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        } else {
            activity.startActivity(intent);
        }
    }
}

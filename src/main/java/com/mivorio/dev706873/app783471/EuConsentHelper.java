package com.mivorio.dev706873.app783471;

import android.preference.PreferenceManager;

/**
 * Helper class for ad consent processing
 */
public final class EuConsentHelper {

    /**
     * Checks for EU consent and shows the consent dialog if needed
     *
     * @param activity The activity
     */
    public static void checkEuConsent(MivorioActivity activity) {
        // Reads the stored flag, but the result is not used.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean("eu_country", false);
        // The dialog is shown only when consent preferences ask for a check.
        if (ConsentPrefs.needsConsentCheck()) {
            activity.showConsentDialog();
        }
    }
}

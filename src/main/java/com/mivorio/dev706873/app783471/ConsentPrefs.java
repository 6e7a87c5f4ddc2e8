package com.mivorio.dev706873.app783471;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The ad-consent flags, kept in the app's default preferences; the EU flag shares the key that
 * EuConsentSaveTask writes.
 */
final class ConsentPrefs {
    /**
     * This key must match the one EuConsentSaveTask writes, or the consent check never sees the EU
     * flag.
     */
    private static final String EU_COUNTRY = "eu_country";
    private static final String NON_EU_COUNTRY = "consent_non_eu_country";
    private static final String PERSONALIZED_ADS = "consent_personalized_ads";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(MivorioApplication.getInstance());
    }

    static void setEuCountry(boolean value) {
        prefs().edit().putBoolean(EU_COUNTRY, value).apply();
    }

    static void setNonEuCountry(boolean value) {
        prefs().edit().putBoolean(NON_EU_COUNTRY, value).apply();
    }

    static boolean isCountryKnown() {
        // Both flags default to false, so a fresh install counts as unknown and starts a country
        // lookup.
        return prefs().getBoolean(EU_COUNTRY, false) || prefs().getBoolean(NON_EU_COUNTRY, false);
    }

    static void setPersonalizedAds(boolean value) {
        prefs().edit().putBoolean(PERSONALIZED_ADS, value).apply();
    }

    /**
     * Consent is asked in the EU until the user has answered.
     */
    static boolean needsConsentCheck() {
        // contains, not getBoolean, is used here: a stored "no" counts as answered just as a "yes"
        // does.
        return prefs().getBoolean(EU_COUNTRY, false) && !prefs().contains(PERSONALIZED_ADS);
    }
}

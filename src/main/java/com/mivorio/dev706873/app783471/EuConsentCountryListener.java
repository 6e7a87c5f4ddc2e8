/*
 * Turns a reported country code into an EU flag and records it in several places: a background
 * write of eu_country to default preferences, the application-wide flag, and the EU and non-EU
 * flags in ConsentPrefs. It then calls EuConsentHelper.checkEuConsent, which decides from
 * ConsentPrefs whether the activity shows its consent dialog.
 */
package com.mivorio.dev706873.app783471;

import java.util.Locale;

final class EuConsentCountryListener implements CountryCallbacks.CountryListener {

    /**
     * Serves both as the Context for the preference write and as the target for the consent
     * dialog.
     */
    final MivorioActivity activity;

    EuConsentCountryListener(MivorioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCountryCode(String countryCode) {
        boolean euCountry = false;
        if (countryCode != null && countryCode.length() == 2) {
            // A null code or one that is not exactly two characters leaves euCountry false, so it
            // is treated as non-EU. Upper-casing with Locale.US lets lowercase codes match without
            // locale-specific case rules.
            countryCode = countryCode.toUpperCase(Locale.US);

            // EU Countries
            if ("BE".equals(countryCode) // Belgium
                    || "BG".equals(countryCode) // Bulgaria
                    || "CZ".equals(countryCode) // Czech Republic
                    || "DK".equals(countryCode) // Denmark
                    || "DE".equals(countryCode) // Germany
                    || "EE".equals(countryCode) // Estonia
                    || "IE".equals(countryCode) // Ireland
                    || "GR".equals(countryCode) // Greece
                    || "ES".equals(countryCode) // Spain
                    || "FR".equals(countryCode) // France
                    || "HR".equals(countryCode) // Croatia
                    || "IT".equals(countryCode) // Italy
                    || "CY".equals(countryCode) // Cyprus
                    || "LV".equals(countryCode) // Latvia
                    || "LT".equals(countryCode) // Lithuania
                    || "LU".equals(countryCode) // Luxembourg
                    || "HU".equals(countryCode) // Hungary
                    || "MT".equals(countryCode) // Malta
                    || "NL".equals(countryCode) // Netherlands
                    || "AT".equals(countryCode) // Austria
                    || "PL".equals(countryCode) // Poland
                    || "PT".equals(countryCode) // Portugal
                    || "RO".equals(countryCode) // Romania
                    || "SI".equals(countryCode) // Slovenia
                    || "SK".equals(countryCode) // Slovakia
                    || "FI".equals(countryCode) // Finland
                    || "SE".equals(countryCode) // Sweden
                    || "UK".equals(countryCode) // United Kingdom
                    || "GB".equals(countryCode) // United Kingdom
                    || "EU".equals(countryCode)) { // Unknown/European Union
                // Both UK and GB count, as does the pseudo-code EU; any code not in this chain
                // stays non-EU.
                euCountry = true;
            }
        }

        // Save in the background
        new EuConsentSaveTask(activity, euCountry).execute();

        // These updates run on the calling thread before checkEuConsent, while the background
        // preference write may still be pending.
        MivorioApplication.setEuCountry(euCountry);
        ConsentPrefs.setEuCountry(euCountry);
        // The two ConsentPrefs flags are always written as complements of each other.
        ConsentPrefs.setNonEuCountry(!euCountry);

        EuConsentHelper.checkEuConsent(activity);
    }
}

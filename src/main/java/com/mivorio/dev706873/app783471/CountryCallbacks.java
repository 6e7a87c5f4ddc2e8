/*
 * Calls the listener once, synchronously, before findCountry returns; MivorioActivity passes an
 * EuConsentCountryListener when no country is stored yet.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Finds the device's country without a server: the mobile network's country, then the SIM's,
 * then the locale's.
 */
final class CountryCallbacks {

    interface CountryListener {
        void onCountryCode(String countryCode);
    }

    static void findCountry(Context context, CountryListener listener) {
        String countryCode = null;
        // Without a telephony service both telephony lookups are skipped and the locale decides.
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            countryCode = telephony.getNetworkCountryIso();
            // isEmpty covers both null and an empty code, so either falls through to the next
            // source.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = telephony.getSimCountryIso();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            // The locale's country may itself be empty, and that is passed on as it is.
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        listener.onCountryCode(countryCode);
    }
}

/*
 * Runs the EU consent flow against Robolectric's telephony shadow: the network or SIM country the
 * shadow reports is what CountryCallbacks reads when a screen launches. The tests check that an EU
 * country shows the consent dialog and keeps asking until answered, that other or malformed codes
 * show nothing, and the network, SIM, locale fallback order.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * The shadow of the application's TelephonyManager, the same service findCountry asks, so
     * codes set here reach the lookup.
     */
    private static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void euNetworkCountryAsksOnceUntilAnswered() throws Exception {
        telephony().setNetworkCountryIso("de");
        // No country is stored yet, so launching looks it up, records the EU flag and shows the
        // dialog.
        Screens.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(ConsentPrefs.needsConsentCheck());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("eu_country", false));

        // Declining is still an answer: setPersonalizedAds(false) writes the key, which
        // needsConsentCheck tests with contains.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertFalse(ConsentPrefs.needsConsentCheck());
        // The relaunch finds the country stored and the answer present, so the count of shown
        // dialogs stays at 1.
        Screens.launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void countriesOutsideTheEuAndMalformedCodesAskNothing() throws Exception {
        telephony().setNetworkCountryIso("us");
        MivorioActivity activity = (MivorioActivity) Screens.launch();
        // A three-letter code and a null code are fed straight to the listener; neither may lead
        // to a dialog.
        new EuConsentCountryListener(activity).onCountryCode("deu");
        new EuConsentCountryListener(activity).onCountryCode(null);
        Screens.idle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        assertFalse(ConsentPrefs.needsConsentCheck());
    }

    @Test
    public void countryFallsBackFromNetworkToSimToLocale() {
        final String[] found = new String[1];
        CountryCallbacks.CountryListener listener = new CountryCallbacks.CountryListener() {
            @Override
            public void onCountryCode(String countryCode) {
                found[0] = countryCode;
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        // An empty network code counts as missing, as TextUtils.isEmpty treats it like null, so
        // the SIM's code is used.
        telephony().setNetworkCountryIso("");
        telephony().setSimCountryIso("fr");
        CountryCallbacks.findCountry(context, listener);
        assertEquals("fr", found[0]);
        telephony().setSimCountryIso("");
        CountryCallbacks.findCountry(context, listener);
        // With both telephony codes empty the result is whatever the locale's country is.
        assertEquals(context.getResources().getConfiguration().locale.getCountry(), found[0]);
    }
}

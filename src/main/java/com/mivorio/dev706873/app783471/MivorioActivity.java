package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the theme, starts the EU ad-consent check and builds the screen
 * through the hooks that each screen overrides.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getActivityClassNames();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean hasNavigationDrawer();

    protected abstract boolean shouldShowInterstitial();

    protected abstract void initLayout();

    public void loadAds() {
    }

    protected int getThemeResource() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which builds the window from it.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        // The country is looked up once; after that only the consent answer is checked.
        if (ConsentPrefs.isCountryKnown()) {
            EuConsentHelper.checkEuConsent(this);
        } else {
            // On the first launch the country is looked up, and the listener receives the code.
            CountryCallbacks.findCountry(this, new EuConsentCountryListener(this));
        }
    }

    /**
     * Runs right after onCreate of the screen: sets its layout and title, then loads its ads.
     */
    protected void setUpActivity() {
        // The layout comes first so the title and ad containers exist when they are used.
        initLayout();
        setTitle(getActivityTitle());
        loadAds();
    }

    /**
     * Asks for consent to personalised ads; either answer is stored, so it is asked once.
     */
    public void showConsentDialog() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button grants personalised ads. The negative one stores false,
                // which still counts as answered.
                ConsentPrefs.setPersonalizedAds(which == DialogInterface.BUTTON_POSITIVE);
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setPositiveButton(R.string.consent_yes, listener)
                .setNegativeButton(R.string.consent_no, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * Decides whether an interstitial shows: "none" never shows, a number N shows on every Nth
     * call.
     */
    static class AdsHelper {
        /**
         * One counter is shared by every frequency passed to this instance.
         */
        private int calls;

        boolean shouldShow(Activity activity, String frequency) {
            if ("none".equals(frequency)) {
                return false;
            }
            // Only numeric frequencies are counted. With "3", the 3rd, 6th and 9th calls show.
            calls++;
            // frequency must be "none" or a positive integer in text form. Anything else throws
            // here.
            return calls % Integer.parseInt(frequency) == 0;
        }
    }
}

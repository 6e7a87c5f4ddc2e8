/*
 * An AsyncTask that stores the eu_country boolean in default shared preferences off the calling
 * thread; its result is always null.
 */
package com.mivorio.dev706873.app783471;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

final class EuConsentSaveTask extends AsyncTask<Void, Void, Object> {

    final Context context;
    final boolean eu;

    EuConsentSaveTask(Context context, boolean eu) {
        this.context = context;
        this.eu = eu;
    }

    @Override
    protected final Object doInBackground(Void[] params) {
        // commit writes synchronously, which is why this runs in the background; its success value
        // is discarded.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("eu_country", eu).commit();

        return null;
    }
}

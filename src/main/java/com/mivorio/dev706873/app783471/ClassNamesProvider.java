package com.mivorio.dev706873.app783471;

import android.content.Context;

/**
 * Provides a String array of class names.
 */
public interface ClassNamesProvider {
    /**
     * Returns class names for the given context.
     */
    String[] getClassNamesArray(Context context);
}

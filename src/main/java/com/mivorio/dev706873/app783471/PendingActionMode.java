package com.mivorio.dev706873.app783471;

/**
 * When an interstitial helper runs the action it holds.
 */
final class PendingActionMode {
    static final int IMMEDIATE = 1;
    static final int AFTER_SHOW = 2;
    /**
     * Runs once, on the first close; a failure alone never runs it.
     */
    static final int ON_CLOSE = 3;
    static final int ON_CLOSE_OR_FAILURE = 4;
}

/*
 * Checks the interstitial contract from outside: a scripted helper fixes the pending-action mode
 * and whether an ad is ready, and Counter records how often the navigation action runs. The tests
 * drive show, onClosed and onFailed in the order an ad would, and also cover the NoOp helper, the
 * every-Nth frequency rule and the static pending-resume flag that the audio receiver clears.
 */
package com.mivorio.dev706873.app783471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * An interstitial helper whose mode and readiness the test sets.
     */
    static final class Interstitial extends InterstitialHelperBase {
        /**
         * Returned from getState; the tests put a PendingActionMode value here.
         */
        int state;
        /**
         * Drives both canShow and isLoaded, so false means no ad is available and show has to fall
         * through.
         */
        boolean ready;

        Interstitial(int state, boolean ready) {
            this.state = state;
            this.ready = ready;
        }

        @Override
        protected boolean isSupportedFor(Activity activity) {
            return true;
        }

        @Override
        protected boolean isSupported() {
            return true;
        }

        @Override
        protected boolean canShow() {
            return ready;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean isLoaded() {
            return ready;
        }

        /**
         * Empty so nothing asynchronous happens; readiness is only what the constructor sets.
         */
        @Override
        protected void load() {
        }
    }

    private static final class Counter implements Runnable {
        int runs;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void actionRunsOnceAtTheMomentItsModeSays() {
        Counter immediate = new Counter();
        // IMMEDIATE: show reports an ad and runs the action at once; the later close does not run
        // it again, so the count stays 1.
        Interstitial helper = new Interstitial(PendingActionMode.IMMEDIATE, true);
        assertTrue(helper.show(immediate));
        helper.onClosed();
        assertEquals(1, immediate.runs);

        Counter afterShow = new Counter();
        helper = new Interstitial(PendingActionMode.AFTER_SHOW, true);
        helper.show(afterShow);
        assertEquals(1, afterShow.runs);

        Counter onClose = new Counter();
        helper = new Interstitial(PendingActionMode.ON_CLOSE, true);
        // ON_CLOSE: a failure alone does not run the action, the first close does, and a second
        // close must not repeat it.
        helper.show(onClose);
        helper.onFailed();
        assertEquals(0, onClose.runs);
        helper.onClosed();
        helper.onClosed();
        assertEquals(1, onClose.runs);

        Counter onFailure = new Counter();
        helper = new Interstitial(PendingActionMode.ON_CLOSE_OR_FAILURE, true);
        helper.show(onFailure);
        assertEquals(0, onFailure.runs);
        // ON_CLOSE_OR_FAILURE: nothing runs at show time, and a failure is enough to run it.
        helper.onFailed();
        assertEquals(1, onFailure.runs);
    }

    @Test
    public void actionRunsAtOnceWhenNoAdCanShow() {
        Counter action = new Counter();
        // With no ad ready, show returns false and the action still runs once, so navigation still
        // happens.
        assertFalse(new Interstitial(PendingActionMode.ON_CLOSE, false).show(action));
        assertEquals(1, action.runs);
        Counter noOp = new Counter();
        assertFalse(new NoOpInterstitialHelper().show(noOp));
        assertEquals(1, noOp.runs);
    }

    @Test
    public void interstitialFrequency() {
        MivorioActivity.AdsHelper helper = new MivorioActivity.AdsHelper();
        // "none" returns before the counter moves, so the "2" calls below count from 1: 1 % 2 = 1
        // false, 2 % 2 = 0 true, 3 % 2 = 1 false.
        assertFalse(helper.shouldShow(null, "none"));
        assertFalse(helper.shouldShow(null, "2"));
        assertTrue(helper.shouldShow(null, "2"));
        assertFalse(helper.shouldShow(null, "2"));
    }

    @Test
    public void onlyPausedPlaybackClearsAPendingResume() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The flag is static, so it is set here instead of relying on what earlier tests left.
        InterstitialHelperBase.pendingResume = true;
        // A Playing state leaves the pending resume in place; only Paused clears it.
        receiver.onReceive(null, new Intent("").putExtra("", PlaybackConstants.PlaybackState.Playing.name()));
        assertTrue(InterstitialHelperBase.pendingResume);
        receiver.onReceive(null, new Intent("").putExtra("", PlaybackConstants.PlaybackState.Paused.name()));
        assertFalse(InterstitialHelperBase.pendingResume);
    }
}

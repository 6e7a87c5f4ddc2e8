/*
 * Base for interstitial ad helpers. Subclasses report support, readiness and a pending-action mode
 * through getState, and show(Runnable) decides when the caller's action runs relative to the ad.
 * The action is kept in pendingAction and cleared when it runs, so each stored action runs at most
 * once. Depending on the mode, it runs at once, after showing, when the ad cannot show, on close,
 * or on failure, and each of these paths then calls AdHelper.onInterstitialFinished. Static fields
 * and a broadcast receiver record the current playback item when a resume is pending.
 */
package com.mivorio.dev706873.app783471;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled = true;
    static boolean pendingResume = false;
    static Context appContext;
    static AudioItem currentItem;
    static AudioServiceReceiver audioReceiver;

    protected abstract boolean isSupportedFor(Activity activity);
    protected abstract boolean isSupported();
    protected abstract boolean canShow();
    protected abstract int getState();
    protected abstract boolean isLoaded();

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null &&
                    "".equals(intent.getAction())) {
                String state = intent.getStringExtra("");
                switch (PlaybackConstants.PlaybackState.valueOf(state)) {
                    case Paused:
                        // A Paused broadcast stores the item only while pendingResume is set, then
                        // clears the flag, so only the first pause after a request is recorded.
                        if (pendingResume) {
                            currentItem = intent.getParcelableExtra("");
                            pendingResume = false;
                        }
                        break;
                    case Stopped:
                        break;
                    case Preparing:
                        break;
                    case Playing:
                        break;
                }
            }
        }
    }

    protected abstract void load();

    private Runnable pendingAction;
    /**
     * Running and then clearing the action means a later onClosed or onFailed cannot run it a
     * second time.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected void onShown() {
    }

    protected final void onClosed()
    {
        // In ON_CLOSE and ON_CLOSE_OR_FAILURE modes, the action waits for the ad to be dismissed.
        if (getState() == PendingActionMode.ON_CLOSE
                || getState() == PendingActionMode.ON_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected final void onFailed()
    {
        // Only ON_CLOSE_OR_FAILURE runs the action on failure; in ON_CLOSE mode a failed ad leaves
        // the action stored and not run.
        if (getState() == PendingActionMode.ON_CLOSE_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    public final boolean show(Runnable action) {

        // Stored first so whichever path finishes the ad finds it; any earlier action that never
        // ran is replaced.
        pendingAction = action;
        if (getState() == PendingActionMode.IMMEDIATE) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }

        // When canShow is false or the mode is AFTER_SHOW, the action runs now. Otherwise it waits
        // for onClosed or onFailed; for example, in ON_CLOSE mode with canShow true, show returns
        // true and the action runs on close.
        boolean shown = canShow();
        if (!shown || getState() == PendingActionMode.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return shown;
    }
}

package com.mivorio.dev706873.app783471;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts screens as the launcher does and waits for their background loads.
 */
final class Screens {

    /**
     * Builds the activity that the manifest names as launcher, through to resumed and visible.
     */
    @SuppressWarnings("unchecked")
    static Activity launch() throws ClassNotFoundException {
        // This is the manifest's launcher entry. If there is none the intent is null and the next
        // line throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper until the AsyncTask pool has finished every task and posted its result.
     */
    static void idle() {
        // The cast assumes the platform's default AsyncTask executor is a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A finished task can post to the looper, and the looper can start new tasks. The loop
        // repeats until the pool has completed every task it was given and the looper is idle at
        // the same time. The sleep gives worker threads time to run.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (pool.getTaskCount() != pool.getCompletedTaskCount()
                || !shadowOf(Looper.getMainLooper()).isIdle());
        // Runs anything posted between the last check and the loop's exit.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

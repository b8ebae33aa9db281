/*
 * Keeps one delayed finish of the activity on the main looper; each onActivity or onResume
 * restarts the full five minutes, while onPause and shutdown cancel it.
 */
package com.bradano.chuanqi.utils.zxinglibrary.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the scanner after five minutes without a scan while it is in the foreground. */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        // One Runnable instance, so removeCallbacks finds the one posted earlier.
        this.finish = activity::finish;
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one pending finish.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finish);
    }

    public void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}

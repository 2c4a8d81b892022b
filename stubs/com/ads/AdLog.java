/*
 * Stand-in for the ad network SDK's log helper (no registry serves that SDK): writes to the
 * Android log.
 */
package com.ads;

import android.util.Log;

public final class AdLog {

    private AdLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}

/*
 * Stand-in for Google Play services' availability check. The stand-in in stubs/ is the service,
 * so it is always there.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        // The context is ignored and SUCCESS always comes back, whereas Play services checks the
        // device and can return other codes, such as SERVICE_MISSING.
        return ConnectionResult.SUCCESS;
    }
}

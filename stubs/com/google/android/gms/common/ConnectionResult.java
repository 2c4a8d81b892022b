/*
 * Stand-in for Google Play services' ConnectionResult (no registry serves Play services): only
 * the code that this project reads.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}

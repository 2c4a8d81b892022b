/*
 * Stand-in for Play games services' result codes: the one this project reads.
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    /** The player left the room from the waiting room; apart from RESULT_OK and RESULT_CANCELED. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}

/*
 * Stand-in for Play games services' invitation listener.
 */
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {

    void onInvitationReceived(Invitation invitation);
}

/*
 * Stand-in for Play games services' Participant: one player's place in a room.
 */
package com.google.android.gms.games.multiplayer;

public class Participant {

    private final String participantId;

    public Participant(String participantId) {
        this.participantId = participantId;
    }

    public String getParticipantId() {
        return participantId;
    }
}

/*
 * Stand-in for Play games services' Room: what a player is told of a room at one moment, its id
 * and its participants.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Map;

public class Room {

    private final String roomId;
    private final ArrayList<Participant> participants;
    private final Map<String, String> participantIdsByPlayer;

    public Room(String roomId, ArrayList<Participant> participants, Map<String, String> participantIdsByPlayer) {
        this.roomId = roomId;
        this.participants = participants;
        this.participantIdsByPlayer = participantIdsByPlayer;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public String getParticipantId(String playerId) {
        return participantIdsByPlayer.get(playerId);
    }
}

/*
 * Stand-in for Play games services' GamesClient: one signed-in local player's client. The
 * process's players and rooms are kept here, with no network, so that two activities in one
 * process can play each other. Listeners are called on the main thread, as Play games services
 * call them. The select-players, inbox and waiting-room Intents stand for Play games' own
 * screens: their results come from whoever plays that part.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamesClient {

    public static final int STATUS_OK = 0;

    /** Signed-in players by player id. */
    private static final Map<String, GamesClient> players = new HashMap<String, GamesClient>();
    private static final Map<String, RoomState> rooms = new HashMap<String, RoomState>();
    /** Invitations held for players who had no listener when they were invited. */
    private static final Map<String, Invitation> heldInvitations = new HashMap<String, Invitation>();
    private static int roomCount;

    private final String playerId;
    private final Player player;
    private OnInvitationReceivedListener invitationListener;

    /** Signs the player in. */
    public GamesClient(String playerId, String displayName) {
        this.playerId = playerId;
        this.player = new Player(displayName);
        synchronized (GamesClient.class) {
            players.put(playerId, this);
        }
    }

    public Player getCurrentPlayer() {
        return player;
    }

    public String getCurrentPlayerId() {
        return playerId;
    }

    /** The invitation held for this player, until it joins that room. */
    public String getInvitationId() {
        synchronized (GamesClient.class) {
            Invitation invitation = heldInvitations.get(playerId);
            return invitation == null ? null : invitation.getInvitationId();
        }
    }

    public void registerInvitationListener(OnInvitationReceivedListener listener) {
        invitationListener = listener;
    }

    public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SELECT_PLAYERS")
                .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
    }

    public Intent getInvitationInboxIntent() {
        return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
    }

    public Intent getRealTimeWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                .putExtra("room_id", room.getRoomId()).putExtra("min_participants_to_start", minParticipantsToStart);
    }

    /** Makes a room with this player in it and invites the others; the invitation id is the room id. */
    public void createRoom(RoomConfig config) {
        synchronized (GamesClient.class) {
            final RoomState state = new RoomState("room-" + (++roomCount));
            rooms.put(state.roomId, state);
            state.join(playerId, config);
            state.waitingFor.addAll(config.getInvitedPlayerIds());
            final Room room = state.snapshot();
            post(new Runnable() {
                @Override
                public void run() {
                    state.members.get(playerId).getRoomUpdateListener().onRoomCreated(STATUS_OK, room);
                }
            });
            for (String invitee : config.getInvitedPlayerIds()) {
                final Invitation invitation = new Invitation(state.roomId);
                final GamesClient client = players.get(invitee);
                if (client != null && client.invitationListener != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            client.invitationListener.onInvitationReceived(invitation);
                        }
                    });
                } else {
                    heldInvitations.put(invitee, invitation);
                }
            }
        }
    }

    /** Accepts the invitation named in the config; once nobody is awaited, the room connects. */
    public void joinRoom(RoomConfig config) {
        synchronized (GamesClient.class) {
            final RoomState state = rooms.get(config.getInvitationId());
            // An unknown invitation id here gives no callback at all, whereas Play games services
            // reports a failed join through onJoinedRoom with an error status.
            if (state == null) {
                return;
            }
            heldInvitations.remove(playerId);
            state.waitingFor.remove(playerId);
            state.join(playerId, config);
            final Room room = state.snapshot();
            final List<String> joined = Collections.singletonList(state.participantIds.get(playerId));
            for (final Map.Entry<String, RoomConfig> member : state.members.entrySet()) {
                final boolean self = member.getKey().equals(playerId);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (self) {
                            member.getValue().getRoomUpdateListener().onJoinedRoom(STATUS_OK, room);
                        } else {
                            member.getValue().getRoomStatusUpdateListener().onPeerJoined(room, joined);
                        }
                    }
                });
            }
            if (state.waitingFor.isEmpty()) {
                for (final RoomConfig member : state.members.values()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            member.getRoomStatusUpdateListener().onConnectedToRoom(room);
                            member.getRoomUpdateListener().onRoomConnected(STATUS_OK, room);
                        }
                    });
                }
            }
        }
    }

    /** Takes this player out of the room: it hears onLeftRoom, the others onPeerLeft. */
    public void leaveRoom(final RoomUpdateListener listener, final String roomId) {
        synchronized (GamesClient.class) {
            RoomState state = rooms.get(roomId);
            if (state != null && state.members.remove(playerId) != null) {
                final List<String> left = Collections.singletonList(state.participantIds.remove(playerId));
                final Room room = state.snapshot();
                for (final RoomConfig member : state.members.values()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            member.getRoomStatusUpdateListener().onPeerLeft(room, left);
                        }
                    });
                }
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onLeftRoom(STATUS_OK, roomId);
                }
            });
        }
    }

    /** Delivers the bytes to the named participant; no callback is made to the sender. */
    public void sendReliableRealTimeMessage(Object sentCallback, byte[] messageData, String roomId,
            String recipientParticipantId) {
        // The real call returns an int token for the message and reports delivery to sentCallback;
        // here nothing is returned and sentCallback is never used.
        synchronized (GamesClient.class) {
            RoomState state = rooms.get(roomId);
            if (state == null) {
                return;
            }
            for (Map.Entry<String, String> entry : state.participantIds.entrySet()) {
                if (entry.getValue().equals(recipientParticipantId)) {
                    final RoomConfig recipient = state.members.get(entry.getKey());
                    final RealTimeMessage message = new RealTimeMessage(messageData.clone());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            recipient.getMessageReceivedListener().onRealTimeMessageReceived(message);
                        }
                    });
                }
            }
        }
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A room's players, each with the config it created or joined with. */
    private static final class RoomState {
        final String roomId;
        final Map<String, RoomConfig> members = new LinkedHashMap<String, RoomConfig>();
        final Map<String, String> participantIds = new LinkedHashMap<String, String>();
        final List<String> waitingFor = new ArrayList<String>();

        RoomState(String roomId) {
            this.roomId = roomId;
        }

        void join(String playerId, RoomConfig config) {
            members.put(playerId, config);
            participantIds.put(playerId, "p-" + playerId);
        }

        Room snapshot() {
            ArrayList<Participant> participants = new ArrayList<Participant>();
            for (String participantId : participantIds.values()) {
                participants.add(new Participant(participantId));
            }
            return new Room(roomId, participants, new HashMap<String, String>(participantIds));
        }
    }
}

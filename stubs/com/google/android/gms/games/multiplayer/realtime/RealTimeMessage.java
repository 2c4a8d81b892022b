/*
 * Stand-in for Play games services' real-time message: the bytes that one participant sent.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {

    /**
     * There is no sender id, so there is no getSenderParticipantId as Play games services' message
     * has.
     */
    private final byte[] messageData;

    public RealTimeMessage(byte[] messageData) {
        this.messageData = messageData;
    }

    public byte[] getMessageData() {
        return messageData;
    }
}

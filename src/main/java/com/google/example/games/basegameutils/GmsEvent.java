package com.google.example.games.basegameutils;

/**
 * Kinds of game event that GmsData carries alongside a message.
 */
public enum GmsEvent {
    GAME_EVENT_START,						//nieuwe spel
    GAME_EVENT_WON,							// je hebt gewonnen
    GAME_EVENT_LOST,						// je hebt verloren
    GAME_EVENT_QUIT,
    GAME_EVENT_MAKING_MOVE,
    GAME_EVENT_NOTHING,
    GAME_EVENT_ERROR,
    GAME_EVENT_MSG
}

/*
 * Stand-in for the Play games sign-in helper. Signing in makes a local player of this helper's
 * own, with an id and a display name, in the stand-in GamesClient; nothing is asked of a sign-in
 * service.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static int playerCount;

    private GameHelperListener listener;
    private GamesClient gamesClient;

    public GameHelper(Activity activity) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /** Reports whether this helper's player is signed in. */
    public void onStart(Activity activity) {
        // The listener is called at once, inside onStart, whereas the Play games helper connects
        // first and reports the result later.
        if (isSignedIn()) {
            listener.onSignInSucceeded();
        } else {
            listener.onSignInFailed();
        }
    }

    /** The player stays signed in for the next onStart. */
    public void onStop() {
    }

    /** There is no sign-in screen whose result would need handling. */
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
    }

    public void beginUserInitiatedSignIn() {
        if (gamesClient == null) {
            int number;
            synchronized (GameHelper.class) {
                number = ++playerCount;
            }
            gamesClient = new GamesClient("player-" + number, "Speler " + number);
        }
        listener.onSignInSucceeded();
    }

    public boolean isSignedIn() {
        return gamesClient != null;
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public String getInvitationId() {
        return gamesClient == null ? null : gamesClient.getInvitationId();
    }
}

/*
 * Runs two real multiplayer activities under Robolectric and takes them through the whole
 * connection: sign-in, an invitation, the inbox and the waiting room. Each activity's libGDX game
 * is swapped for a Mockito mock, so the tests check what reaches the game instead of running it.
 * Work the activities post to the render thread runs only when runGdx() is called. The tests cover
 * sign-in, the connection, the deal, moves and the win, foreign messages, chat, and a player
 * leaving.
 */
package com.dordenex.pesten;

import static com.dordenex.pesten.GdxMocks.get;
import static com.dordenex.pesten.GdxMocks.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Two PestenMultiActivity instances, started from the menu, playing each other through the Play
 * games stand-in. Their libGDX games are mocks: what the activities post to the render thread is
 * run by runGdx().
 */
@RunWith(RobolectricTestRunner.class)
public class PestenMultiActivityTest {

	private PestenMultiActivity a;
	private PestenMultiActivity b;
	private StartupMulti gameA;
	private StartupMulti gameB;
	/**
	 * Kept from connect() so that a test can later deliver a waiting-room result, such as a start
	 * or a leave, to either side.
	 */
	private Intent waitingRoomA;
	private Intent waitingRoomB;

	@Before
	public void setUp() {
		GdxNativesLoader.disableNativesLoading = true;
		a = start();
		// start() has already put a mock in the game field, so gameA is that mock and verify sees
		// every call the activity makes.
		gameA = (StartupMulti) get(a, "game");
		b = start();
		gameB = (StartupMulti) get(b, "game");
	}

	private PestenMultiActivity start() {
		// The extra "yes" is the flag that the start menu sets when it opens the multiplayer
		// activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PestenMultiActivity.class).putExtra("yes", true);
		PestenMultiActivity activity = Robolectric.buildActivity(PestenMultiActivity.class, intent).setup().get();
		set(activity, "game", mock(StartupMulti.class));
		return activity;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what was posted to the render thread. */
	@SuppressWarnings("unchecked")
	private static void runGdx() throws Exception {
		// The runnables field is read from Gdx.app. It holds what has been posted for the render
		// loop, which never runs here.
		java.lang.reflect.Field field = AndroidApplication.class.getDeclaredField("runnables");
		field.setAccessible(true);
		Array<Runnable> runnables = (Array<Runnable>) field.get(Gdx.app);
		// Copied and cleared before running, so anything that a runnable posts again waits for the
		// next call and does not change the array during the loop.
		Array<Runnable> posted = new Array<Runnable>(runnables);
		runnables.clear();
		for (int i = 0; i < posted.size; i++) {
			posted.get(i).run();
		}
	}

	private static void signIn(PestenMultiActivity activity) {
		// Idling lets the sign-in dialog appear before it is checked.
		idle();
		Dialog dialog = (Dialog) get(activity, "dialog");
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.button_sign_in).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	/** A invites B, B accepts from its inbox, and both wait in the waiting room. */
	private void connect() {
		signIn(a);
		signIn(b);
		a.openGame();
		idle();
		// openGame opens the player picker. Returning B's player id as the only pick sends B an
		// invitation.
		IntentForResult select = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(PestenMultiActivity.RC_SELECT_PLAYERS, select.requestCode);
		Intent players = new Intent().putStringArrayListExtra("players",
				new ArrayList<String>(Collections.singletonList(b.getGamesClient().getCurrentPlayerId())));
		shadowOf(a).receiveResult(select.intent, Activity.RESULT_OK, players);
		idle();

		IntentForResult inbox = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(PestenMultiActivity.RC_INVITATION_INBOX, inbox.requestCode);
		// B accepts the invitation whose id it stored when the invitation arrived.
		Intent chosen = new Intent().putExtra("invitation", new Invitation(b.mIncomingInvitationId));
		shadowOf(b).receiveResult(inbox.intent, Activity.RESULT_OK, chosen);
		idle();

		// Once both have joined, each activity opens its waiting room for a result.
		IntentForResult roomA = shadowOf(a).getNextStartedActivityForResult();
		IntentForResult roomB = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(PestenMultiActivity.RC_WAITING_ROOM, roomA.requestCode);
		assertEquals(PestenMultiActivity.RC_WAITING_ROOM, roomB.requestCode);
		waitingRoomA = roomA.intent;
		waitingRoomB = roomB.intent;
	}

	@Test
	public void signInDialogSignsInOrReturnsToTheMenu() {
		signIn(a);
		assertTrue(a.getSignedIn());
		assertFalse(a.isFinishing());

		idle();
		((Dialog) get(b, "dialog")).findViewById(R.id.buttonClose).performClick();
		assertEquals(PestenStartActivity.class.getName(),
				shadowOf(b).getNextStartedActivity().getComponent().getClassName());
		assertTrue(b.isFinishing());
	}

	@Test
	public void invitedPlayerJoinsAndBothAreConnected() {
		connect();
		assertNotNull(a.mRoomId);
		assertEquals(a.mRoomId, b.mRoomId);
		assertEquals(2, a.mParticipants.size());
		assertEquals(2, b.mParticipants.size());
		assertNotNull(a.mMyId);
		assertNotEquals(a.mMyId, b.mMyId);
	}

	@Test
	public void hostsDealReachesTheOtherPlayer() throws Exception {
		connect();
		// Only A gets the waiting room's OK here, so A's game is the one told to start.
		shadowOf(a).receiveResult(waitingRoomA, Activity.RESULT_OK, null);
		runGdx();
		verify(gameA).startGame();

		a.startGame("3;16;44;");
		idle();
		runGdx();
		// The deck payload reaches B's game unchanged, with an empty game id.
		verify(gameB).dealCards("", "3;16;44;");
		assertEquals("Tip: Klik op de kaarten van de tegenstander om een bericht te sturen!",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void movesAndTheWinReachTheOtherPlayer() throws Exception {
		connect();
		shadowOf(a).receiveResult(waitingRoomA, Activity.RESULT_OK, null);
		a.makeMove("MAKING_MOVE", "P;5,");
		idle();
		runGdx();
		verify(gameB).respondMove("", "P;5,");

		assertTrue(a.gameInProgress);
		// GAME_WON clears gameInProgress at once, while the call is still running, but the winning
		// move is still delivered to B.
		a.makeMove("GAME_WON", "P;3,");
		assertFalse(a.gameInProgress);
		idle();
		runGdx();
		verify(gameB).respondMove("", "P;3,");

		a.makeMove("GAME_LOST", "P;4,");
		idle();
		runGdx();
		// Once the game is over, a GAME_LOST move is no longer passed on to B.
		verify(gameB, never()).respondMove("", "P;4,");
	}

	@Test
	public void aMessageThatIsNoGameMessageIsPassedOver() throws Exception {
		connect();
		for (Object data : new Object[] {"P;5,", new ArrayList<String>(Collections.singletonList("P;5,"))}) {
			// A bare String and a list are sent straight through the games client, skipping
			// makeMove, so B gets data that is not a game message.
			a.getGamesClient().sendReliableRealTimeMessage(null, PestenMultiActivity.serialize(data), a.mRoomId, b.mMyId);
			idle();
		}
		runGdx();
		verify(gameB, never()).respondMove(anyString(), anyString());
		assertFalse(b.isFinishing());
	}

	@Test
	public void chatReachesBothDialogs() {
		connect();
		a.chat();
		idle();
		Dialog chatA = (Dialog) get(a, "dialogChat");
		assertTrue(chatA.isShowing());
		((EditText) chatA.findViewById(R.id.editText1)).setText("Hallo");
		chatA.findViewById(R.id.button1).performClick();
		idle();

		String name = a.getGamesClient().getCurrentPlayer().getDisplayName();
		// A chat line is the sender's display name, " zegt: ", the text and a newline, and it
		// appears the same in both dialogs.
		String line = name + " zegt: Hallo\n";
		assertEquals(line, ((TextView) chatA.findViewById(R.id.textView1)).getText().toString());
		Dialog chatB = (Dialog) get(b, "dialogChat");
		assertEquals(line, ((TextView) chatB.findViewById(R.id.textView1)).getText().toString());
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast.startsWith(name));
		assertTrue(toast.endsWith("heeft je een bericht gestuurd!"));
	}

	@Test
	public void opponentLeavingDuringAGameIsShown() {
		connect();
		shadowOf(a).receiveResult(waitingRoomA, Activity.RESULT_OK, null);
		// B leaves the room from its waiting room while A has already started the game.
		shadowOf(b).receiveResult(waitingRoomB, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
		idle();
		// Leaving clears B's room id. The latest alert dialog in the process carries the message
		// about the other player leaving.
		assertNull(b.mRoomId);
		assertEquals("De andere speler heeft het spel veraten!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

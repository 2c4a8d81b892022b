/*
 * Couples two multiplayer launchers through mocked request handlers. A handler's startGame passes
 * the deck to the other side's dealCards, and its makeMove passes the payload to the other side's
 * respondMove. Both calls run synchronously, inside the caller's call. Because both games share
 * one static MultiGame.state, the tests set it by hand before each side acts. The tests cover the
 * deal, a move, refilling the stock, a malformed move, the menu, disposal and the invite dialog.
 */
package com.dordenex.pesten;

import static com.dordenex.pesten.GdxMocks.await;
import static com.dordenex.pesten.GdxMocks.cards;
import static com.dordenex.pesten.GdxMocks.get;
import static com.dordenex.pesten.GdxMocks.hand;
import static com.dordenex.pesten.GdxMocks.set;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Two multiplayer games joined as the activities join them: the deck that one starts a game with
 * is dealt on the other side, and each move goes to the other side's respondMove. MultiGame.state
 * is static, one per process; where one game acts after the other, the test sets it as that
 * game's own process would hold it.
 */
public class MultiGameTest {

	private GdxMocks gdx;
	private StartupMulti host;
	private StartupMulti guest;
	private IActivityRequestHandler hostHandler;
	/**
	 * Captured right after the guest has taken the deal and before the host's own startGame goes
	 * on and overwrites the shared static state.
	 */
	private MultiGame.State guestStateAfterDeal;

	/**
	 * The other launcher is read through a one-element array, so this handler can be made before
	 * the launcher it points to exists. The game id is always passed on as "".
	 */
	private IActivityRequestHandler linkedTo(final StartupMulti[] other) {
		IActivityRequestHandler handler = mock(IActivityRequestHandler.class);
		doAnswer(invocation -> {
			other[0].dealCards("", invocation.getArgument(0));
			guestStateAfterDeal = MultiGame.state;
			return null;
		}).when(handler).startGame(anyString());
		doAnswer(invocation -> {
			// Only the second argument, the payload, is passed on; the first argument of makeMove
			// is dropped.
			other[0].respondMove("", invocation.getArgument(1));
			return null;
		}).when(handler).makeMove(anyString(), anyString());
		return handler;
	}

	@Before
	public void setUp() throws Exception {
		gdx = new GdxMocks();
		// Each handler needs the other launcher, so the arrays are filled in only after both
		// launchers are built.
		StartupMulti[] toGuest = new StartupMulti[1];
		StartupMulti[] toHost = new StartupMulti[1];
		hostHandler = linkedTo(toGuest);
		host = new StartupMulti(hostHandler, true);
		guest = new StartupMulti(linkedTo(toHost), true);
		toGuest[0] = guest;
		toHost[0] = host;
		host.create();
		guest.create();
	}

	@After
	public void tearDown() {
		gdx.close();
	}

	private static int[] faces(Array<Card> cards) {
		int[] faces = new int[cards.size];
		for (int i = 0; i < cards.size; i++) {
			faces[i] = cards.get(i).face;
		}
		return faces;
	}

	@Test
	public void hostDealsAndTheGuestsMoveReachesTheHost() throws Exception {
		MultiGame hostGame = (MultiGame) host.getScreen();
		MultiGame guestGame = (MultiGame) guest.getScreen();
		host.startGame();
		// Right after the deal the guest has the turn, while the host, which ran last, leaves the
		// shared state at OPPONENT.
		assertEquals(MultiGame.State.PLAYER, guestStateAfterDeal);
		assertEquals(MultiGame.State.OPPONENT, MultiGame.state);
		assertEquals(7, cards(guestGame, "playerARR").size);
		// Each side's opponent hand mirrors the other side's own hand, card for card.
		assertArrayEquals(faces(cards(hostGame, "opponentARR")), faces(cards(guestGame, "playerARR")));
		assertArrayEquals(faces(cards(hostGame, "playerARR")), faces(cards(guestGame, "opponentARR")));
		assertEquals(cards(hostGame, "playedARR").peek().face, cards(guestGame, "playedARR").peek().face);
		// 7 + 7 + 1 + 39 accounts for 54 cards: two hands, the opening played card and the stock.
		assertEquals(39, cards(guestGame, "stockARR").size);

		// Both views are given the same two-card hand. With 4 on top, face 3 fits by suit, so the
		// guest can play it.
		Array<Card> guestHand = hand(guestGame, "playerARR", 3, 16);
		hand(hostGame, "opponentARR", 3, 16);
		set(guestGame, "gameCard", 4);
		set(hostGame, "gameCard", 4);
		// Set as the guest's process would hold it, since the deal left the shared field at the
		// host's OPPONENT.
		MultiGame.state = MultiGame.State.PLAYER;
		gdx.play(guestGame, guestHand.get(0));
		// The host's turn comes once the guest's move has gone through makeMove to the host's
		// respondMove.
		await(() -> MultiGame.state == MultiGame.State.PLAYER && cards(hostGame, "playedARR").peek().face == 3);
		assertEquals(1, cards(hostGame, "opponentARR").size);
		assertEquals(3, get(hostGame, "gameCard"));
	}

	@Test
	public void anEmptyStockIsRefilledAlikeOnBothSides() throws Exception {
		MultiGame hostGame = (MultiGame) host.getScreen();
		MultiGame guestGame = (MultiGame) guest.getScreen();
		host.startGame();
		for (MultiGame game : new MultiGame[] {hostGame, guestGame}) {
			// The same nine-card played pile with 4 on top, and a single stock card, on both
			// sides.
			hand(game, "playedARR", 20, 21, 22, 23, 24, 30, 31, 32, 4);
			hand(game, "stockARR", 17);
			set(game, "gameCard", 4);
		}
		Array<Card> guestHand = cards(guestGame, "playerARR");
		MultiGame.state = MultiGame.State.PLAYER;
		// Tapping the stock takes its last card, 17, so the guest's hand grows from 7 to 8.
		gdx.tap(guestGame, 500, 200);
		await(() -> guestHand.size == 8);
		gdx.tap(guestGame, 650, 200);
		await(() -> MultiGame.state == MultiGame.State.PLAYER && cards(hostGame, "opponentARR").size == 8);
		assertArrayEquals(faces(cards(guestGame, "stockARR")), faces(cards(hostGame, "stockARR")));
		// The stock is refilled from the played pile minus its top card: 9 - 1 = 8. Both sides
		// have to end up with the same order.
		assertEquals(8, cards(hostGame, "stockARR").size);
		assertArrayEquals(new int[] {4}, faces(cards(hostGame, "playedARR")));
		assertEquals("", get(hostGame, "cardsPlayed").toString());
	}

	@Test
	public void aMoveWithACardNotInTheHandDoesNotStopTheTurn() throws Exception {
		MultiGame game = (MultiGame) guest.getScreen();
		host.startGame();
		Array<Card> opponent = hand(game, "opponentARR", 3, 16);
		// The opponent hand holds 3 and 16 but no 5. The hand still grows from 2 to 3, and the
		// turn comes back to the player.
		game.respondMove("", "P;5,S;0,O;0,");
		await(() -> MultiGame.state == MultiGame.State.PLAYER);
		assertEquals(3, opponent.size);
	}

	@Test
	public void menuClosesBackToWhereItWasOpened() throws Exception {
		MultiGame game = (MultiGame) host.getScreen();
		// Two taps at the same point open the menu from the multiplayer dialog; the tap at 190,
		// 370 closes it back to that dialog.
		gdx.tap(game, 50, 200);
		gdx.tap(game, 50, 200);
		assertEquals(MultiGame.State.MENU, MultiGame.state);
		gdx.tap(game, 190, 370);
		await(() -> MultiGame.state == MultiGame.State.MULTIPLAYER);
	}

	@Test
	public void disposeReleasesTheFonts() {
		((MultiGame) guest.getScreen()).dispose();
		// font3() is the second-to-last font made, and the guest screen was the last one built in
		// setUp.
		verify(gdx.font3()).dispose();
	}

	@Test
	public void multiplayerDialogInvitesOrShowsInvitations() {
		MultiGame game = (MultiGame) host.getScreen();
		// Creating a launcher with startRender true puts the shared state in the multiplayer
		// dialog.
		assertEquals(MultiGame.State.MULTIPLAYER, MultiGame.state);
		gdx.tap(game, 400, 300);
		verify(hostHandler).openGame();
		gdx.tap(game, 400, 220);
		verify(hostHandler).joinGame();
	}
}

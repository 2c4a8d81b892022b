/*
 * Plays single-player games with rigged hands through GdxMocks touches and checks the rules: which
 * card may go on which, a pot of twos and jokers, extra turns, a jack choosing a suit, taking
 * cards, refilling the stock, starting a new game and counting wins and losses. Timed computer
 * turns run on the screen's timer thread, so most checks wait with await or sleep.
 */
package com.dordenex.pesten;

import static com.dordenex.pesten.GdxMocks.await;
import static com.dordenex.pesten.GdxMocks.call;
import static com.dordenex.pesten.GdxMocks.cards;
import static com.dordenex.pesten.GdxMocks.get;
import static com.dordenex.pesten.GdxMocks.hand;
import static com.dordenex.pesten.GdxMocks.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules that the single-player game rests on, played through touches where a player plays. */
public class SingleGameRulesTest {

	private GdxMocks gdx;
	private IActivityRequestHandler handler;
	private SingleGame game;

	@Before
	public void setUp() throws Exception {
		gdx = new GdxMocks();
		handler = mock(IActivityRequestHandler.class);
		newGame();
	}

	/**
	 * The launcher builds the SingleGame screen. The top card is then fixed at 4 so that each test
	 * starts from a known card.
	 */
	private void newGame() {
		Startup startup = new Startup(handler);
		startup.create();
		game = (SingleGame) startup.getScreen();
		set(game, "gameCard", 4);
	}

	@After
	public void tearDown() {
		gdx.close();
	}

	/**
	 * Calls canPlaceCard on a rigged hand whose first card is face and whose other cards are 44.
	 * For example, fits(3, 4, 2) checks hand [3, 44] against top card 4.
	 */
	private boolean fits(int face, int onTop, int handSize) {
		set(game, "gameCard", onTop);
		int[] faces = new int[handSize];
		faces[0] = face;
		for (int i = 1; i < handSize; i++) {
			// Filler cards make the tested card not the last one, so the rules for a last card
			// only apply when handSize is 1.
			faces[i] = 44;
		}
		return (Boolean) call(game, "canPlaceCard", hand(game, "playerARR", faces), 0);
	}

	@Test
	public void cardFitsOnSuitRankOrJoker() {
		assertTrue(fits(3, 4, 2));     // same suit
		assertTrue(fits(17, 4, 2));    // same rank, each other suit
		assertTrue(fits(30, 4, 2));
		assertTrue(fits(43, 4, 2));
		assertFalse(fits(16, 4, 2));   // neither
		assertFalse(fits(13, 12, 2));  // suits end at 12, 25 and 38
		assertFalse(fits(39, 38, 2));
		assertTrue(fits(52, 4, 2));    // a joker goes on anything
		assertTrue(fits(16, 53, 2));   // and anything on a joker
		assertTrue(fits(3, 4, 1));     // a plain last card may be played
		for (int special : new int[] {1, 6, 7, 10, 52}) {
			assertFalse(fits(special, 4, 1));  // a 2, 7, 8, jack or joker may not be the last card
		}
	}

	@Test
	public void potOfTwosAndJokersIsPassedOnOrTaken() throws Exception {
		Array<Card> player = hand(game, "playerARR", 1, 3, 16);
		hand(game, "opponentARR", 52, 44);
		// Face 1 is a 2, which starts a pot of 2. The computer answers with joker 52, which raises
		// the pot to 7.
		gdx.play(game, player.get(0));
		assertEquals(2, get(game, "pot"));
		await(() -> SingleGame.state == SingleGame.State.PLAYER);
		assertEquals(52, cards(game, "playedARR").peek().face);
		assertEquals(7, get(game, "pot"));

		// Tapping the stock takes the pot: the hand goes from 2 cards to 2 + 7 = 9, and the pot
		// goes back to 0.
		gdx.tap(game, 500, 200);
		await(() -> player.size == 9);
		assertEquals(0, get(game, "pot"));

		hand(game, "playerARR", 1, 3);
		Array<Card> opponent = hand(game, "opponentARR", 44, 30);
		hand(game, "stockARR", 17, 18, 19);
		set(game, "gameCard", 4);
		gdx.play(game, player.get(0));
		// Here the computer holds no 2 and no joker. It ends with 5 cards, the last one being 19,
		// and the pot is back to 0.
		await(() -> SingleGame.state == SingleGame.State.PLAYER && opponent.size == 5);
		assertEquals(0, get(game, "pot"));
		assertEquals(19, opponent.peek().face);
	}

	@Test
	public void sevenAndEightGiveAnotherTurn() {
		Array<Card> player = hand(game, "playerARR", 6, 7, 3);
		Array<Card> opponent = hand(game, "opponentARR", 5, 44);
		// Faces 6 and 7 are a 7 and an 8. Each keeps the turn with the player, and the computer's
		// hand is never touched.
		gdx.play(game, player.get(0));
		assertEquals(SingleGame.State.PLAYER, SingleGame.state);
		gdx.play(game, player.get(0));
		assertEquals(SingleGame.State.PLAYER, SingleGame.state);
		assertEquals(7, cards(game, "playedARR").peek().face);
		assertEquals(2, opponent.size);
		verify(handler, times(2)).sendToast("Je mag nog een keer");
	}

	@Test
	public void jackAsksForASuitThatThenRules() throws Exception {
		Array<Card> player = hand(game, "playerARR", 10, 3, 44);
		hand(game, "opponentARR", 5, 30, 45);
		gdx.play(game, player.get(0));
		verify(handler).sendToast("Kies een kaartsoort");
		assertEquals(SingleGame.State.PLAYER, SingleGame.state);

		// The tap at 250, 200 chooses a suit, and the top card becomes 36. The computer then plays
		// 30, which lies in the same 26 to 38 suit.
		gdx.tap(game, 250, 200);
		assertEquals(36, get(game, "gameCard"));
		await(() -> SingleGame.state == SingleGame.State.PLAYER && cards(game, "playedARR").peek().face == 30);
	}

	@Test
	public void aSecondTapWhileTakingACardOrChoosingASuitDoesNothing() throws Exception {
		Array<Card> player = hand(game, "playerARR", 16, 44);
		Array<Card> stock = hand(game, "stockARR", 17, 18, 19);
		gdx.tap(game, 500, 200);
		// A second tap while the first card is still being taken is ignored: the hand goes from 2
		// to 3 cards and the stock from 3 to 2.
		gdx.tap(game, 500, 200);
		Thread.sleep(1000);
		assertEquals(3, player.size);
		assertEquals(2, stock.size);

		player = hand(game, "playerARR", 10, 3, 44);
		Array<Card> opponent = hand(game, "opponentARR", 30, 31, 45);
		gdx.play(game, player.get(0));
		gdx.tap(game, 250, 200);
		gdx.tap(game, 250, 200);
		await(() -> SingleGame.state == SingleGame.State.PLAYER && opponent.size == 2);
		Thread.sleep(1500);
		assertEquals(2, opponent.size);
		// After the repeated suit tap the computer plays only once, and neither of its remaining
		// cards has moved from y 325.
		assertEquals(325f, opponent.get(0).y, 0);
		assertEquals(325f, opponent.get(1).y, 0);
	}

	@Test
	public void aNewGameFromTheMenuStopsTheComputersTurn() throws Exception {
		hand(game, "playerARR", 3, 16);
		hand(game, "opponentARR", 5, 44);
		gdx.play(game, cards(game, "playerARR").get(0));
		assertEquals(SingleGame.State.OPPONENT, SingleGame.state);
		// The menu is opened from the game, and the tap at 400, 320 starts a new game while the
		// computer's turn is still waiting on the timer.
		gdx.tap(game, 50, 200);
		gdx.tap(game, 400, 320);
		await(() -> cards(game, "playerARR").size == 7);
		// The old timed step has to find that its timer was replaced and do nothing, so the fresh
		// deal is left untouched.
		Thread.sleep(2500);
		assertEquals(SingleGame.State.PLAYER, SingleGame.state);
		assertEquals(7, cards(game, "opponentARR").size);
		assertEquals(1, cards(game, "playedARR").size);
	}

	@Test
	public void emptyStockTakesThePlayedPileBack() throws Exception {
		Array<Card> player = hand(game, "playerARR", 16, 44);
		Array<Card> played = hand(game, "playedARR", 20, 21, 4);
		Array<Card> stock = hand(game, "stockARR", 17);
		gdx.tap(game, 500, 200);
		await(() -> player.size == 3);
		// Taking 17 empties the stock, so the played pile apart from its top card 4 becomes the
		// new stock, face down.
		assertEquals(17, player.peek().face);
		assertEquals(1, played.size);
		assertEquals(4, played.peek().face);
		assertEquals(2, stock.size);
		assertFalse(stock.get(0).faceUp);
	}

	@Test
	public void winAndLossAreCounted() throws Exception {
		hand(game, "playerARR", 3);
		gdx.play(game, cards(game, "playerARR").get(0));
		// Playing the last card ends the game at once and adds 1 to "win" in the preferences.
		assertEquals(SingleGame.State.PLAYERWINS, SingleGame.state);
		assertEquals(1, gdx.prefs.getInteger("win"));
		assertEquals(0, gdx.prefs.getInteger("lost"));

		newGame();
		hand(game, "playerARR", 3, 16);
		hand(game, "opponentARR", 5);
		// The preferences persist across newGame. The computer plays its only card, 5, on 3 and
		// wins, which adds 1 to "lost" and leaves "win" at 1.
		gdx.play(game, cards(game, "playerARR").get(0));
		await(() -> SingleGame.state == SingleGame.State.OPPONENTWINS);
		assertEquals(1, gdx.prefs.getInteger("lost"));
		assertEquals(1, gdx.prefs.getInteger("win"));
	}
}

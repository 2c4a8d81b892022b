/*
 * Plays the single-player screen through the GdxMocks harness. setUp starts Startup with a mocked
 * IActivityRequestHandler and takes its SingleGame screen. Each test then plays cards or taps the
 * screen and checks the hands, the stored preferences and SingleGame.state, and tearDown closes
 * the harness. That state is static, so the tests read it from the class, and where it changes
 * some time after a move they poll it with await.
 */
package com.dordenex.pesten;

import static com.dordenex.pesten.GdxMocks.await;
import static com.dordenex.pesten.GdxMocks.cards;
import static com.dordenex.pesten.GdxMocks.hand;
import static com.dordenex.pesten.GdxMocks.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SingleGameTest {

	private GdxMocks gdx;
	private IActivityRequestHandler handler;
	private SingleGame game;

	@Before
	public void setUp() throws Exception {
		gdx = new GdxMocks();
		handler = mock(IActivityRequestHandler.class);
		Startup startup = new Startup(handler);
		startup.create();
		game = (SingleGame) startup.getScreen();
	}

	@After
	public void tearDown() {
		gdx.close();
	}

	@Test
	public void dealsAndTheComputerAnswersAPlayedCard() throws Exception {
		// A fresh deal splits 54 cards: 7 to each hand, 1 face up on the pile and 39 left in
		// stock.
		assertEquals(7, cards(game, "playerARR").size);
		assertEquals(7, cards(game, "opponentARR").size);
		assertEquals(1, cards(game, "playedARR").size);
		assertEquals(39, cards(game, "stockARR").size);
		assertEquals(SingleGame.State.PLAYER, SingleGame.state);

		// The size checks on player and opponent below rely on these Arrays shrinking as the game
		// plays cards out of them.
		Array<Card> player = hand(game, "playerARR", 3, 16);
		Array<Card> opponent = hand(game, "opponentARR", 5, 44);
		set(game, "gameCard", 4);
		gdx.play(game, player.get(0));
		assertEquals(3, cards(game, "playedARR").peek().face);
		assertEquals(SingleGame.State.OPPONENT, SingleGame.state);

		// The computer replies some time after the player's move, so the test waits for the turn
		// to come back; by then the computer has laid its 5 and holds one card.
		await(() -> SingleGame.state == SingleGame.State.PLAYER);
		assertEquals(5, cards(game, "playedARR").peek().face);
		assertEquals(1, opponent.size);

		// player.get(0) is now the 16, and laying it on the 5 is refused: the cross shows, the
		// hand keeps its one card and the pile still shows the 5.
		gdx.play(game, player.get(0));
		assertTrue(game.showCross);
		assertEquals(1, player.size);
		assertEquals(16, player.peek().face);
		assertEquals(5, cards(game, "playedARR").peek().face);
	}

	@Test
	public void menuShowsStatisticsStartsANewGameAndKeepsOptions() throws Exception {
		gdx.prefs.putInteger("win", 2);
		gdx.prefs.putInteger("lost", 1);
		gdx.prefs.putInteger("quit", 4);
		// Taps go through GdxMocks in screen coordinates: (50, 200) opens the menu and (400, 250)
		// picks statistics.
		gdx.tap(game, 50, 200);
		assertEquals(SingleGame.State.MENU, SingleGame.state);
		gdx.tap(game, 400, 250);
		assertEquals(SingleGame.State.STATS, SingleGame.state);
		game.render(0);
		// The won, lost and quit counts are drawn at x 520, one under the other, 40 apart.
		verify(gdx.font3()).draw(any(SpriteBatch.class), eq("2"), eq(520f), eq(290f));
		verify(gdx.font3()).draw(any(SpriteBatch.class), eq("1"), eq(520f), eq(250f));
		verify(gdx.font3()).draw(any(SpriteBatch.class), eq("4"), eq(520f), eq(210f));

		gdx.tap(game, 50, 400);
		assertEquals(SingleGame.State.MENU, SingleGame.state);
		// The hand is cut to one card first, so the 7 cards after the new game show a fresh deal;
		// starting that game also raises quit from 4 to 5.
		hand(game, "playerARR", 3);
		gdx.tap(game, 400, 320);
		await(() -> SingleGame.state == SingleGame.State.PLAYER);
		assertEquals(5, gdx.prefs.getInteger("quit"));
		assertEquals(7, cards(game, "playerARR").size);
		assertEquals(39, cards(game, "stockARR").size);

		gdx.tap(game, 50, 200);
		gdx.tap(game, 400, 180);
		assertEquals(SingleGame.State.OPTIONS, SingleGame.state);
		gdx.tap(game, 210, 250);
		assertEquals("purple", gdx.prefs.getString("color"));
		gdx.tap(game, 610, 250);
		assertEquals("wood", gdx.prefs.getString("color"));
		gdx.tap(game, 470, 70);
		assertEquals("old", gdx.prefs.getString("deck"));
		gdx.tap(game, 50, 400);
		assertEquals(SingleGame.State.MENU, SingleGame.state);

		// The list is cleared first, so the checks see only the textures that a fresh start loads
		// with the options just saved.
		gdx.textureFiles.clear();
		new Startup(handler).create();
		assertTrue(gdx.textureFiles.contains("wood2.png"));
		assertTrue(gdx.textureFiles.contains("new8.png"));
		assertFalse(gdx.textureFiles.contains("new11.png"));
	}
}

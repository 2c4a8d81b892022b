/*
 * Runs a two-player networked game of Pesten on a libGDX screen: one device shuffles and sends the
 * deck as a semicolon list of face numbers, and the other rebuilds the same deck from that list.
 * The local turn runs from render, which calls playersTurn every frame while state is PLAYER. Each
 * play, draw, pot change or jack choice is appended to cardsPlayed as a "type;face," entry, which
 * sendMove hands to the request handler. The receiving side replays that payload through
 * opponentsTurn one entry at a time, with timer tasks animating each card before calling back for
 * the next entry.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.ConcurrentModificationException;
import java.util.Random;
import java.util.Timer;

public class MultiGame extends GameWrapper implements ResponseHandler {

	/**
	 * Holds the whole deck before dealing; the cards left after dealing stay here as well as being
	 * copied into stockARR.
	 */
	private Array<Card> cardsARR = new Array<Card>();
	/**
	 * Local hand; its last element is the card being dragged, and it is drawn last so it appears
	 * on top.
	 */
	private Array<Card> playerARR = new Array<Card>();
	/**
	 * Opponent's hand, laid out face down along the top edge; replayed plays find cards in it by
	 * face.
	 */
	private Array<Card> opponentARR = new Array<Card>();
	/**
	 * Played pile; peek() is the card shown, and it sets gameCard after each play.
	 */
	private Array<Card> playedARR = new Array<Card>();
	/**
	 * Draw pile; peek() is the next card drawn, and both devices must keep it in the same order
	 * for S entries to replay correctly.
	 */
	private Array<Card> stockARR = new Array<Card>();

	// CONST
	private final int CARDW = 84, CARDH = 117, SCREENW = 800, SCREENH = 442,
			PLAYEDX = 252, PLAYEDY = 163, STOCKX = 466, STOCKY = 163,
			BUTTONY = 184;

	// BOOLS
	private boolean cardDragBool = true, surfaceTouched = false,
			playerCanPick = true, cardPlaced = false, eight = false,
			jack = false, jackReminder = false;

	// INTS
	private int pot, menuY = 58, gameCard;

	/**
	 * Set by playersTurn while an unplayable card is held over the played pile, and drawn by
	 * render.
	 */
	boolean showCross = false;
	/**
	 * flip and moved drive the tick-by-tick animations in oppPlaceCard and takeFromPile, and each
	 * animation sets them back to true and false when it ends; takingFromPile blocks a second
	 * stock tap while a draw is under way.
	 */
	private boolean flip = true, moved = false, takingFromPile = false;

	private SpriteBatch spriteBatch;
	private Preferences prefs;
	private Texture deck, alerts;
	private Touch touch;
	/**
	 * Suit name chosen by the last jack; render compares it to decide which face to draw over the
	 * played pile, and an empty value shows the full picker.
	 */
	private String changedTo;
	private TextureRegion bg, cross, faces, faceHarten, faceKlaver, faceRuiten,
			faceSchoppen, gewonnen, verloren, menuBarUp, menuBarUp2,
			menuBarDown, menuBarDown2, back, bgpv1, bgpv2, bgpv3, card1, card2;

	// DialogRegions
	private TextureRegion dialog2a, dialog2b, dialog2c, dialog2d, dialog2e,
			dialog2f, dialog2g, dialog2h, dialog2i;

	// Fonts
	private BitmapFont font, font2, font3, fontP;

	// dialog dimensions
	private int Left = 170, Right = 580, Top = 340, Bottom = 60;

	// 8bit colors
	private float bgColor[] = convertRGBA(new float[] { 14, 102, 53, 1 });
	/**
	 * Background tints as 0..1 channels converted from 0..255 values; the options swatches are
	 * drawn from the same arrays, so each swatch shows the exact colour it selects.
	 */
	private float green[] = convertRGBA(new float[] { 14, 102, 53, 1 });
	private float blue[] = convertRGBA(new float[] { 46, 112, 159, 1 });
	private float pink[] = convertRGBA(new float[] { 215, 169, 182, 1 });
	private float red[] = convertRGBA(new float[] { 194, 61, 56, 1 });
	private float black[] = convertRGBA(new float[] { 15, 15, 15, 1 });
	private float purple[] = convertRGBA(new float[] { 123, 40, 126, 1 });

	private OrthographicCamera camera;

	/**
	 * Static, so render, the touch handlers and the timer tasks all read and change the same
	 * value.
	 */
	static State state;
	/**
	 * State restored by closeMenu; saved when the menu button is tapped.
	 */
	private static State lastState;

	/**
	 * READ_TO_PLAY is set only for the short time a received deck is being dealt.
	 */
	enum State {
		INIT, PLAYER, OPPONENT, PLAYERWINS, OPPONENTWINS, MENU, STATS, ABOUT, CONFIRM, OPTIONS, MULTIPLAYER, WAIT, NEWGAME, JOIN, READ_TO_PLAY
	}

	/**
	 * Platform bridge used to send the deck and moves, show toasts, and open chat, invitations and
	 * the about page.
	 */
	private IActivityRequestHandler myRequestHandler;

	private boolean themeOn;
	/**
	 * False until startDraw; while it is false, render draws nothing and show skips loading
	 * textures and fonts.
	 */
	private boolean startRender;

	/**
	 * Only stores its arguments; GL resources are created later, in show or startDraw.
	 */
	public MultiGame(IActivityRequestHandler handler, boolean startRender) {
		myRequestHandler = handler;
		this.startRender = startRender;
	}

	// This Method creates te deck and sends it to opponent.

	public void createDeck() {
		// Faces come in four blocks of thirteen plus two extra cards. In each block, twelve cards
		// take their values from one texture row and the thirteenth from column 840; for example,
		// face 12 uses (840, CARDH*4). dealCards(String) maps each face back to the same values,
		// so both devices build identical cards.
		int face = 0;
		for (int i = 0; i < 12; i++) {
			cardsARR.add(new Card(i * CARDW, 0, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH * 4, 0, 0, face, true));
		face++;
		for (int i = 0; i < 12; i++) {
			cardsARR.add(new Card(i * CARDW, CARDH, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH * 5, 0, 0, face, true));
		face++;
		for (int i = 0; i < 12; i++) {
			cardsARR.add(new Card(i * CARDW, CARDH * 2, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH * 6, 0, 0, face, true));
		face++;
		for (int i = 0; i < 12; i++) {
			cardsARR.add(new Card(i * CARDW, CARDH * 3, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH * 7, 0, 0, face, true));
		face++;
		cardsARR.add(new Card(924, CARDH * 5, 0, 0, face, true));
		cardsARR.add(new Card(924, CARDH * 5, 0, 0, face, true));

		// Only this device shuffles; the other device receives the order as text such as
		// "17;3;52;..." and rebuilds it in dealCards.
		cardsARR.shuffle();
		StringBuilder cards = new StringBuilder();
		for (Card c : cardsARR) {
			cards.append(Integer.toString(c.face) + ";");
		}
		// The list is sent before dealing because dealing removes cards from cardsARR.
		myRequestHandler.startGame(cards.toString());
		Gdx.app.log("Pesten", "cardLEngth: " + cardsARR.size);
		dealCards2();
	}

	// This method deals the cards for the Multiplayer Game

	private void dealCards2() {
		// Removing index 6 down to 0 takes the first seven cards, because each removal leaves the
		// lower indices unchanged. This device fills its own hand first, while dealCards(String)
		// fills the opponent's first, so each side holds the hand the other sees as the
		// opponent's.
		for (int i = 6; i >= 0; i--) {
			playerARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		for (int i = 6; i >= 0; i--) {
			opponentARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		// The next card opens the played pile and sets gameCard; the rest become the stock, in the
		// same order on both devices.
		playedARR.add(cardsARR.get(0));

		cardsARR.removeIndex(0);
		playedARR.get(0).update(PLAYEDX, PLAYEDY);
		gameCard = playedARR.get(0).face;
		for (Card c : cardsARR) {
			c.update(STOCKX, STOCKY, false);
			stockARR.add(c);
		}
		cardsARR.shrink();
		reArrange(playerARR);
		reArrange(opponentARR);
	}

	// This method rearranges the Players and Opponents card according to their
	// amount.

	private void reArrange(Array<Card> cards) {
		// Spacing shrinks by two pixels per card and the row is centred near x 394. With 7 cards,
		// xfac is 80 - 14 = 66 and newX is 394 - 462/2 = 163, so the cards sit at 163, 229, ...
		// 559.
		int xfac = (int) (80 - Math.floor(cards.size * 2));
		int newX = 394 - (cards.size * xfac / 2);
		int newY = 0;
		boolean faceUp = true;

		// The arrays are compared by identity; any other array would keep y 0 and face up.
		if (cards == playerARR) {
			newY = 0;
			faceUp = true;
		} else if (cards == opponentARR) {
			newY = 325;
			faceUp = false;
		}

		for (int i = 0; i < cards.size; i++) {
			cards.get(i).update(newX + i * xfac, newY, faceUp);
		}
	}

	// Checks if there is a winner

	private boolean checkforWinner() {
		// Each result is added to the stored win or lost count and announced with sendWon or
		// sendLost, which also send and clear any recorded moves.
		boolean retVal = false;
		if (playerARR.size == 0) {
			state = State.PLAYERWINS;
			playerCanPick = false;
			retVal = true;
			sendWon();

			prefs.putInteger("win", prefs.getInteger("win") + 1);
			prefs.flush();
		} else if (opponentARR.size == 0) {
			state = State.OPPONENTWINS;
			playerCanPick = false;
			retVal = true;
			sendLost();

			prefs.putInteger("lost", prefs.getInteger("lost") + 1);
			prefs.flush();
		}
		return retVal;
	}

	// This method checks if the player is allowed to play a card and if so
	// plays the card

	private void playersTurn() {

		// Cycle trough Players cards to see if he clicked it
		// and then comes on top
		for (Card pla : playerARR) {
			// When no drag is running, tapping a hand card moves it to the end, so peek() returns
			// it and it is drawn last; the loop breaks at once because the array has just changed.
			if (!cardDragBool && surfaceTouched && touch.collision(pla.x, pla.y, CARDW, CARDH)) {
				playerARR.removeValue(pla, true);
				playerARR.add(pla);
				cardDragBool = true;
				break;
			}
		}
		// Drag the card when it's touched and followe your finger
		if (cardDragBool && surfaceTouched) {
			// The card is offset by half its width and by 38 pixels so it sits under the finger.
			playerARR.peek().update(touch.getX(CARDW / 2), touch.getY(38));
		}

		// Ends draging when you lift your finger from the surface
		if (!surfaceTouched) {
			// Lifting the finger ends the drag but leaves the card where it was dropped until
			// reArrange runs again.
			cardDragBool = false;
		}

		// Checks if card is placed on the playedCards and checks
		// if the card is playable
		else if (!cardPlaced && (touch.collision(PLAYEDX, PLAYEDY, CARDW, CARDH))) {
			// The play happens as soon as the pressed pointer enters the played pile. cardPlaced
			// then blocks a second play during the same drag until playerEndingTurn clears it.
			if (canPlaceCard(playerARR, playerARR.size - 1)) {
				placeCard(playerARR, playerARR.size - 1);
				playerEndsTurn();
			} else {
				// Sets the cross on top of the playedcard
				showCross = true;
			}
		} else
			showCross = false;
	}

	// Only when the player has played a card but also may tap the
	// confirm button to stop playing cards

	private void playerEndsTurn() {
		// Pot rules: after a play, faces 1, 14, 27 and 40 add 2 and faces 52 and 53 add 5, while
		// any other play with a pot pending makes the player take the whole pot. Without a play, a
		// pending pot is taken only if the top card is itself one of those pot faces.
		if (cardPlaced) {

			// Checks the pestenPot
			if (gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40) {
				pot += 2;
			} else if (gameCard == 52 || gameCard == 53) {
				pot += 5;
			} else if (pot != 0) {
				for (int i = 0; i < pot; i++) {
					pickCard(playerARR);
				}
				// pickCard clears cardPlaced, so it is set again here because the eight and jack
				// checks below read it.
				cardPlaced = true;
				pot = 0;
			}
		} else if (gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40 || gameCard == 52
				|| gameCard == 53) {
			if (pot != 0) {
				for (int i = 0; i < pot; i++) {
					pickCard(playerARR);
				}
				cardPlaced = true;
				pot = 0;
			}
		}
		reArrange(playerARR);

		// Checks if player needs to dump another card
		if ((gameCard == 7 || gameCard == 20 || gameCard == 33 || gameCard == 46 || gameCard == 6 || gameCard == 19
				|| gameCard == 32 || gameCard == 45) && cardPlaced) {
			// Faces 6, 7, 19, 20, 32, 33, 45 and 46 give another go; playerEndingTurn then keeps
			// the turn instead of sending the moves.
			eight = true;
			myRequestHandler.sendToast("Je mag nog een keer");
		}

		// Checks if you placed a jack, so you can choose a new cardtype
		if (cardPlaced && (gameCard == 10 || gameCard == 23 || gameCard == 36 || gameCard == 49)) {
			// After a jack the turn stays open: dragging stops, render shows the suit picker, and
			// checkjack finishes the turn through jackState, which also runs the winner check.
			cardDragBool = false;
			jack = true;
			myRequestHandler.sendToast("Kies een kaartsoort");
		}

		// Still checks if there is a winner before the player ends turn
		else if (!checkforWinner())
			playerEndingTurn();
	}

	// At the end of the players turn the after-moves are set
	// and turn is given to the opponent

	private void playerEndingTurn() {
		// Cleared first so that the next play, on this turn or the next, is allowed.
		cardPlaced = false;
		if (eight) {
			surfaceTouched = false;
			eight = false;
			playerCanPick = true;
			reArrange(playerARR);
			state = State.PLAYER;
		} else {
			// The pot is recorded last. For example, after face 1 is played into an empty pot, the
			// payload ends with "O;2," and the opponent's pot becomes 2.
			constructMove("O", pot);
			// WAIT accepts no hand input until respondMove brings the opponent's moves.
			state = State.WAIT;
			if (!checkforWinner())
				sendMove();
			else
				sendWon();
		}
	}

	/**
	 * The S entry's face is not read; the local stock's top card is taken, which is the same card
	 * because both stocks are kept in the same order.
	 */
	private void oppPickCard(final Array<String> responseStr) {
		final float distY = 167;
		// The card climbs 167 / 8 = 20.875 pixels per tick from the stock at y 163 and passes y
		// 325 on the eighth tick (163 + 167 = 330). Only then is the hand laid out and the next
		// entry replayed, so entries run strictly one after another.
		final float speedY = distY / 8;
		opponentARR.add(stockARR.peek());
		stockARR.pop();
		lastCard();
		// Starts after 600 ms and repeats every 40 ms until cancel.
		timer.schedule(new GameTask() {
			@Override
			public void step() {
				opponentARR.peek().moveY(speedY);
				if (opponentARR.peek().y >= 325) {
					reArrange(opponentARR);
					opponentsTurn(responseStr);
					cancel();
				}
			}
		}, 600, 40);
	}

	// Animates the Opponents card onto the playedCards and flips it face up

	private void oppPlaceCard(final int i, final Array<String> responseStr) {
		// Each tick covers an eighth of the starting distance, so the card reaches the played pile
		// in about eight ticks; the one-pixel tolerance absorbs float rounding.
		final float startX = opponentARR.get(i).x, startY = opponentARR.get(i).y, distX = PLAYEDX - startX,
				distY = PLAYEDY - startY, speedX = distX / 8, speedY = distY / 8;
		timer.schedule(new GameTask() {
			@Override
			public void step() {
				if (!moved) {
					if (opponentARR.get(i).x - PLAYEDX <= 1 && opponentARR.get(i).x - PLAYEDX >= -1
							&& opponentARR.get(i).y - PLAYEDY <= 1 && opponentARR.get(i).y - PLAYEDY >= -1) {
						moved = true;
					} else {
						opponentARR.get(i).moveXY(speedX, speedY);
					}
				} else {
					// A card played on top of a chosen suit clears the jack reminder, as placeCard
					// does for local plays.
					if (jackReminder) {
						jackReminder = false;
						changedTo = "";
					}
					// Each tick narrows the card by 21 pixels and shifts it 10 pixels right, so
					// 84, 63, 42, 21, 0 takes four ticks. The card is then turned face up and
					// widened back over four more ticks, with the 40-pixel shift undone.
					if (flip) {
						if (opponentARR.get(i).width > 0) {
							opponentARR.get(i).moveX(10);
							opponentARR.get(i).setWidth(opponentARR.get(i).width - 21);
						} else flip = false;
					} else {
						if (opponentARR.get(i).width < CARDW) {
							opponentARR.get(i).moveX(-10);
							opponentARR.get(i).faceUp = true;
							opponentARR.get(i).setWidth(opponentARR.get(i).width + 21);
						} else {
							// Only after the flip does the card join the played pile and set
							// gameCard; flip and moved are restored for the next animation before
							// the next entry is replayed.
							flip = true;
							moved = false;
							playedARR.add(opponentARR.get(i));
							gameCard = opponentARR.get(i).face;
							opponentARR.removeIndex(i);
							opponentsTurn(responseStr);
							cancel();
						}
					}
				}
			}
		}, 600, 40);
	}

	// At the start of the players turn he may play a card when he did not draw
	// from the stock at the end of the previous turn

	private void playerStartsTurn() {
		// If eight is still set, the turn passes to OPPONENT and the flag is used up; otherwise
		// the local player may play or draw again.
		cardPlaced = false;
		if (eight) {
			state = State.OPPONENT;
			eight = false;
		} else {
			state = State.PLAYER;
			playerCanPick = true;
		}
	}

	// This method gives the opportunity for when a player plays a jack
	// to choose the new card type that the opponent should play.
	// The picker closes at once, so it takes no second tap; after the jack
	// state is a certain amount of time active, the turn goes on.

	private void jackState(final String whosTurn) {
		// Swapping the flags makes render show only the chosen suit. A single run 600 ms later
		// ends the turn through playerEndingTurn or playerStartsTurn, unless a winner is found
		// first.
		jack = false;
		jackReminder = true;
		timer.schedule(new GameTask() {
			@Override
			public void step() {
				if (whosTurn == "player") {
					if (!checkforWinner()) playerEndingTurn();
				} else if (whosTurn == "opponent") {
					if (!checkforWinner()) playerStartsTurn();
				}
			}
		}, 600);
	}

	// Puts a card on the playedARR
	private void placeCard(Array<Card> cardArray, int i) {
		// A new card replaces any suit chosen by a jack, so the reminder and the suit name are
		// cleared.
		if (jackReminder) {
			jackReminder = false;
			changedTo = "";
		}
		// The card is shown face up on the played pile and recorded as a "P;face" entry; lastCard
		// also uses this method for the card it puts back.
		cardArray.get(i).update(PLAYEDX, PLAYEDY, true);
		playedARR.add(cardArray.get(i));
		gameCard = cardArray.get(i).face;
		cardArray.removeIndex(i);
		cardPlaced = true;
		constructMove("P", gameCard);
	}

	// Checks if gameCard card can be placed onto the playedCards

	private boolean canPlaceCard(Array<Card> cardArray, int i) {
		// Faces fall into blocks 0..12, 13..25, 26..38 and 39 upward. A card matches if it shares
		// a block with gameCard or differs from it by 13, 26 or 39, and faces 52 and 53 match
		// anything in either position. For example, gameCard 5 and face 18 match because 18 - 13 =
		// 5, while gameCard 3 and face 20 sit in different blocks and differ by 17.
		int someCard = cardArray.get(i).face;

		// A final card may not be one of the pot, jack or another-go faces, so the last card
		// played must be an ordinary one.
		if (cardArray.size == 1 && (someCard == 52 || someCard == 53 || someCard == 10 || someCard == 23
				|| someCard == 36 || someCard == 49 || someCard == 1 || someCard == 14 || someCard == 27
				|| someCard == 40 || someCard == 7 || someCard == 20 || someCard == 33 || someCard == 46
				|| someCard == 6 || someCard == 19 || someCard == 32 || someCard == 45))
			return false;

		else if (someCard == 52 || someCard == 53)
			return true;
		else if (gameCard == 52 || gameCard == 53)
			return true;

		else if ((gameCard <= 12) && (someCard <= 12))
			return true;
		else if ((gameCard > 12 && gameCard <= 25) && (someCard > 12 && someCard <= 25))
			return true;
		else if ((gameCard > 25 && gameCard <= 38) && (someCard > 25 && someCard <= 38))
			return true;
		else if ((gameCard > 38) && (someCard > 38))
			return true;
		else if (gameCard == someCard - 13 || gameCard == someCard + 13)
			return true;
		else if (gameCard == someCard - 26 || gameCard == someCard + 26)
			return true;
		else if (gameCard == someCard - 39 || gameCard == someCard + 39)
			return true;
		else
			return false;
	}

	// Reshuffles the playedCards to the stock when it has no cards left

	private void lastCard() {
		// When the stock runs dry, the played pile becomes the stock, and its newest card, which
		// is last in addAll order, goes back on the table through placeCard.
		if (stockARR.size == 0) {
			stockARR.addAll(playedARR);
			playedARR.clear();
			int moves = cardsPlayed.length();
			placeCard(stockARR, stockARR.size - 1);
			// The top card going back onto the table is no move to send.
			cardsPlayed.setLength(moves);
			// Both players refill the stock with the same cards in the same order, so a shuffle
			// seeded by that order leaves their stocks alike.
			long seed = 0;
			// The seed folds the faces in pile order; for example, faces 5 then 18 give 5 * 31 +
			// 18 = 173. The loop after it is a Fisher-Yates shuffle driven by java.util.Random,
			// which yields the same sequence for the same seed.
			for (int i = 0; i < stockARR.size; i++) seed = seed * 31 + stockARR.get(i).face;
			Random random = new Random(seed);
			for (int i = stockARR.size - 1; i > 0; i--) stockARR.swap(i, random.nextInt(i + 1));
			for (int i = 0; i <= stockARR.size - 1; i++) {
				stockARR.get(i).update(STOCKX, STOCKY, false);
			}
		}
		// Cleared on every call, which also undoes the true that placeCard set when a card was put
		// back.
		cardPlaced = false;
	}

	// Pick a new card from the stockCards which is also the top card.
	// If the pestenpot has more than 0 cards, it pics the pot instead.

	private void takeFromPile() {
		// Set first so checkTouch ignores further stock taps until one of the tasks below clears
		// it.
		takingFromPile = true;
		if (pot != 0) {
			// With a pot pending, a single run 150 ms later draws the whole pot and records "O;0",
			// which sets the opponent's pot to zero when replayed.
			timer.schedule(new GameTask() {
				@Override
				public void step() {
					for (int i = 0; i < pot; i++) {
						pickCard(playerARR);
					}
					pot = 0;
					constructMove("O", 0);
					reArrange(playerARR);
					takingFromPile = false;
					return;
				}
			}, 150);
		} else {
			// Otherwise the top stock card flips on 40 ms ticks before joining the hand. Clearing
			// playerCanPick allows only one draw and makes the pass button usable.
			timer.schedule(new GameTask() {
				@Override
				public void step() {
					if (flip) {
						if (stockARR.peek().width > 0) {
							stockARR.peek().moveX(10);
							stockARR.peek().setWidth(stockARR.peek().width - 21);
						} else flip = false;
					} else {
						if (stockARR.peek().width < CARDW) {
							stockARR.peek().moveX(-10);
							stockARR.peek().faceUp = true;
							stockARR.peek().setWidth(stockARR.peek().width + 21);
						} else {
							flip = true;
							cardPlaced = false;
							playerCanPick = false;
							playerARR.add(stockARR.peek());
							stockARR.pop();
							lastCard();
							constructMove("S", stockARR.peek().face);
							takingFromPile = false;
							cancel();
						}
					}
				}
			}, 40, 40);
		}
	}

	// Adds a card from the stock to the player or opponent, Post Pesten Pot

	private void pickCard(Array<Card> cardArray) {
		// The face is recorded before the pop, so the S entry names the card taken; lastCard then
		// refills the stock if that was its last card.
		cardArray.add(stockARR.peek());
		constructMove("S", stockARR.peek().face);
		stockARR.pop();
		lastCard();
		cardPlaced = false;
	}

	// Method to draw Pesten Pot

	private void drawText(SpriteBatch batch, BitmapFont font, String string, float size, int x, int y) {
		// The scale stays set on the shared font for its later uses.
		font.setScale(size);
		font.draw(batch, string, x, y);
	}

	@Override
	public synchronized boolean touchDown(int x, int y, int pointer, int button) {
		// Synchronized like render, so a tap is handled between frames rather than during one.
		surfaceTouched = true;
		checkTouch();
		return false;
	}

	// TouchEvents for the whole game.

	private void checkTouch() {
		switch (state) {
		case PLAYER:
			checkjack();
			// Pass is refused while a draw is still allowed or a pot is pending, so passing needs
			// a draw first, and a pending pot must be taken from the stock.
			if (touch.collision(605, 175, 165, 78)) {
				if (playerCanPick || pot != 0) myRequestHandler.sendToast("Pak of speel een kaart");
				else {
					// State is set to OPPONENT before playerEndsTurn, which then moves it to WAIT
					// unless a result is found.
					state = State.OPPONENT;
					reArrange(playerARR);
					playerEndsTurn();
				}
			}
			if (touch.collision(100, 325, 600, 64)) {
				myRequestHandler.chat();
			}

			// Checks on touch if stockARR collides
			if (!cardDragBool && playerCanPick && !takingFromPile && touch.collision(STOCKX, STOCKY, CARDW, CARDH)) {
				takeFromPile();
				playerARR.peek().faceUp = true;
			}
			break;
		case OPPONENT:
			if (touch.collision(100, 325, 600, 64)) {
				myRequestHandler.chat();
			}
			break;
		case MENU:
			if (touch.collision(155, 335, 70, 70))
				closeMenu();
			else if (touch.collision(300, 292, 200, 70)) {
				state = State.MULTIPLAYER;

			} else if (touch.collision(300, 222, 200, 80)) {
				state = State.STATS;
			} else if (touch.collision(300, 152, 200, 80)) {
				state = State.OPTIONS;
			} else if (touch.collision(300, 82, 200, 80)) {
				closeMenu();
				myRequestHandler.showAbout();
			}
			break;
		case STATS:
			if (touch.collision(0, 380, 100, 100))
				state = State.MENU;
			break;
		case ABOUT:
			if (touch.collision(0, 380, 100, 100))
				state = State.MENU;
			break;
		case CONFIRM:
			if (touch.collision(226, 120, 100, 100)) {
				resetVariables();
			} else if (touch.collision(490, 120, 100, 100)) {
				state = State.MENU;
			}
			break;
		case OPTIONS:
			// Swatches sit 50 pixels apart from x 150 at menuY + 180, the same squares render
			// draws. Choices change prefs in memory and are written only when the back button
			// flushes them.
			if (touch.collision(150, menuY + 180, 50, 50)) {
				bgColor = green;
				prefs.putString("color", "green");
				themeOn = false;
			} else if (touch.collision(200, menuY + 180, 50, 50)) {
				bgColor = purple;
				prefs.putString("color", "purple");
				themeOn = false;
			} else if (touch.collision(250, menuY + 180, 50, 50)) {
				bgColor = blue;
				prefs.putString("color", "blue");
				themeOn = false;
			} else if (touch.collision(300, menuY + 180, 50, 50)) {
				bgColor = red;
				prefs.putString("color", "red");
				themeOn = false;
			} else if (touch.collision(350, menuY + 180, 50, 50)) {
				bgColor = pink;
				prefs.putString("color", "pink");
				themeOn = false;
			} else if (touch.collision(400, menuY + 180, 50, 50)) {
				bgColor = black;
				prefs.putString("color", "black");
				themeOn = false;
			} else if (touch.collision(500, menuY + 180, 50, 50)) {
				// The previous theme texture is disposed first, so only one full-screen theme
				// texture is held at a time.
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("leaves.png")), 0, 0, 800, 480);
				prefs.putString("color", "leaves");
				themeOn = true;
			} else if (touch.collision(550, menuY + 180, 50, 50)) {
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("flowers.png")), 0, 0, 800, 480);
				prefs.putString("color", "flowers");
				themeOn = true;
			} else if (touch.collision(600, menuY + 180, 50, 50)) {
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("wood2.png")), 0, 0, 800, 480);
				prefs.putString("color", "wood");
				themeOn = true;
			} else if (touch.collision(250, menuY, CARDW, CARDH)) {
				// Tapping a sample card swaps the deck texture and stores the choice that
				// loadResources reads on the next start.
				deck.dispose();
				deck = new Texture(Gdx.files.internal("new11.png"));
				prefs.putString("deck", "new");
				deck.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			} else if (touch.collision(STOCKX, menuY, CARDW, CARDH)) {
				deck.dispose();
				deck = new Texture(Gdx.files.internal("new8.png"));
				deck.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				prefs.putString("deck", "old");
			} else if (touch.collision(0, 380, 100, 100)) {
				state = State.MENU;
				prefs.flush();
			}
			break;
		case MULTIPLAYER:
			if (touch.collision(155, 335, 70, 70))
				state = State.MENU;
			else if (touch.collision(300, 272, 200, 70)) {
				// Both invitation actions reset the table first, so a new deal starts from empty
				// arrays and a fresh timer.
				resetVariables();
				myRequestHandler.openGame();
				sendQuit();
			} else if (touch.collision(300, 192, 200, 80)) {
				resetVariables();
				myRequestHandler.joinGame();
				surfaceTouched = false;
				sendQuit();
			} else if (touch.collision(300, 112, 200, 80)) {
			}
			break;
		default:
			if (touch.collision(155, 335, 70, 70))
				closeMenu();
			break;
		}
		// The menu button works in every state except MENU. After a win or loss it opens the
		// multiplayer dialog instead, and menuY is reset for the dialog layout.
		if (state != State.MENU && touch.collision(0, 175, 166, 78)) {
			lastState = state;
			if (state == State.OPPONENTWINS || state == State.PLAYERWINS) {
				state = State.MULTIPLAYER;
			} else state = State.MENU;
			menuY = 58;
		}
	}

	// Checks if pestenJack is played
	private void checkjack() {
		// Each suit's hit box matches where render draws that face in the picker. The chosen suit
		// becomes gameCard as the face 49, 36, 23 or 10 inside its block, so canPlaceCard's block
		// test then accepts that suit, and the choice is recorded as a J entry.
		if (jack) {
			if (touch.collision(300, 160, 100, 128)) {
				playerCanPick = false;
				gameCard = 49;
				constructMove("J", 49);
				changedTo = "Schoppen";
				jackState("player");
			} else if (touch.collision(200, 160, 100, 128)) {
				playerCanPick = false;
				gameCard = 36;
				constructMove("J", 36);
				changedTo = "Harten";
				jackState("player");
			} else if (touch.collision(400, 160, 100, 128)) {
				playerCanPick = false;
				gameCard = 23;
				constructMove("J", 23);
				changedTo = "Ruiten";
				jackState("player");
			} else if (touch.collision(500, 160, 100, 128)) {
				playerCanPick = false;
				gameCard = 10;
				constructMove("J", 10);
				changedTo = "Klaver";
				jackState("player");
			}
		}
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		// The drag ends on the next frame, because playersTurn reads surfaceTouched.
		surfaceTouched = false;
		return false;
	}

	private void resetVariables() {
		// A cancelled java.util.Timer accepts no more tasks, so pending animations are stopped and
		// a new timer is created for later ones.
		timer.cancel();
		timer = new Timer();
		moved = false;
		flip = true;
		playerCanPick = true;
		takingFromPile = false;
		surfaceTouched = false;
		cardPlaced = false;
		pot = 0;
		jack = false;
		jackReminder = false;
		eight = false;
		changedTo = "";
		// 100 is none of the faces tested for pot, eight or jack rules, so none of them fires
		// before a card is dealt.
		gameCard = 100;
		cardsARR.clear();
		playedARR.clear();
		playerARR.clear();
		opponentARR.clear();
		stockARR.clear();
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public synchronized void render(float delta) {
		// The screen is cleared even before startRender, so a screen that has not started stays
		// blank.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		if (startRender) {

			camera.update();
			camera.apply(Gdx.gl10);
			spriteBatch.setProjectionMatrix(camera.combined);
			spriteBatch.begin();

			// Blending is off for the opaque background and turned back on for everything drawn
			// over it.
			spriteBatch.disableBlending();
			if (themeOn) {
				spriteBatch.draw(back, 0, 0);
			} else {
				// Without a theme, a single 1x1 texel of the alerts texture is stretched over the
				// screen and tinted with bgColor.
				spriteBatch.setColor(bgColor[0], bgColor[1], bgColor[2], bgColor[3]);
				spriteBatch.draw(bg, 0, 0, SCREENW, SCREENH);
				spriteBatch.setColor(1, 1, 1, 1);
			}
			spriteBatch.enableBlending();

			fontP.draw(spriteBatch, "PESTEN!", 9, 304);

			// The pressed sprites follow where the pointer is right now, independently of
			// checkTouch.
			if (Gdx.input.isTouched()) {
				if (touch.collision(0, 200, 160, 100))
					spriteBatch.draw(menuBarDown, 0, BUTTONY);
				else
					spriteBatch.draw(menuBarUp, 0, BUTTONY);
				if (touch.collision(600, 200, 160, 100))
					spriteBatch.draw(menuBarDown2, 610, BUTTONY);
				else
					spriteBatch.draw(menuBarUp2, 610, BUTTONY);
			} else {
				spriteBatch.draw(menuBarUp, 0, BUTTONY);
				spriteBatch.draw(menuBarUp2, 610, BUTTONY);
			}
			font2.draw(spriteBatch, "Menu", 30, 242);
			font2.draw(spriteBatch, "Pas!", 680, 242);

			// peek on an empty libGDX Array throws IllegalStateException and an index past the end
			// throws an index exception, which happens before any deal; catching them skips these
			// cards for that frame while the rest still draws.
			try {
				playedARR.peek().draw(spriteBatch, deck);
				stockARR.get(0).draw(spriteBatch, deck);
				stockARR.peek().draw(spriteBatch, deck);
			} catch (IllegalStateException | ConcurrentModificationException
					| ArrayIndexOutOfBoundsException e) {

			} catch (IndexOutOfBoundsException | NullPointerException e) {
				// Sometimes these exceptions are caught
			}
			if (pot != 0) {
				if (pot < 10) drawText(spriteBatch, font2, "+ " + Integer.toString(pot), 1, 476, 243);
				else drawText(spriteBatch, font2, "+" + Integer.toString(pot), 1, 476, 243);
			}
			switch (state) {
			case WAIT:
				drawText(spriteBatch, font3, "WACHTEN OP TEGENSTANDER!", 1, 250, 310);
				break;
			case PLAYER:
				// The local turn's game logic runs here once per frame, not in the touch
				// callbacks.
				playersTurn();
				drawText(spriteBatch, font3, "JOUW BEURT!", 1, 335, 148);
				break;
			case OPPONENT:
				drawText(spriteBatch, font3, "TEGENSTANDER IS!", 1, 308, 310);
				break;
			default:
				break;
			}
			// After a jack choice, only the chosen suit's face is drawn over the played pile;
			// while choosing, the full picker is drawn at the x positions checkjack tests.
			if (jack || jackReminder) {
				if (changedTo == "Schoppen")
					spriteBatch.draw(faceSchoppen, 247, 158);
				else if (changedTo == "Harten")
					spriteBatch.draw(faceHarten, 247, 158);
				else if (changedTo == "Ruiten")
					spriteBatch.draw(faceRuiten, 247, 158);
				else if (changedTo == "Klaver")
					spriteBatch.draw(faceKlaver, 247, 158);
				else {
					spriteBatch.draw(faces, 200, 160);
					spriteBatch.draw(faceHarten, 200, 160);
					spriteBatch.draw(faceSchoppen, 300, 160);
					spriteBatch.draw(faceRuiten, 400, 160);
					spriteBatch.draw(faceKlaver, 500, 160);
				}
			}
			if (showCross) spriteBatch.draw(cross, 368, 198);
			try {
				try {
					for (Card it : opponentARR)
						it.draw(spriteBatch, deck);
					// The last hand card is drawn after the rest, so a dragged card stays on top.
					for (int i = 0; i < playerARR.size - 1; i++)
						playerARR.get(i).draw(spriteBatch, deck);
					if (cardDragBool && surfaceTouched && state == State.PLAYER) playerARR.peek().draw2(spriteBatch,
							deck);
					else playerARR.peek().draw(spriteBatch, deck);
				} catch (IllegalStateException e) {

				}
			} catch (ConcurrentModificationException | NullPointerException e) {

			}
			switch (state) {
			case PLAYERWINS:
				spriteBatch.draw(faces, 200, 157);
				spriteBatch.draw(gewonnen, 290, 200);
				break;
			case OPPONENTWINS:
				spriteBatch.draw(faces, 200, 157);
				spriteBatch.draw(verloren, 294, 200);
				break;
			case MENU:
				drawSmallDialog(spriteBatch);
				font2.setColor(Color.BLACK);
				font2.drawWrapped(spriteBatch, "Nieuw Spel", 200, menuY + 292, 400, BitmapFont.HAlignment.CENTER);
				font2.drawWrapped(spriteBatch, "Statistieken", 200, menuY + 222, 400, BitmapFont.HAlignment.CENTER);
				font2.drawWrapped(spriteBatch, "Opties", 200, menuY + 152, 400, BitmapFont.HAlignment.CENTER);
				font2.drawWrapped(spriteBatch, "Spel uitleg", 200, menuY + 82, 400, BitmapFont.HAlignment.CENTER);

				font2.setColor(Color.WHITE);
				break;
			case MULTIPLAYER:
				drawSmallDialog(spriteBatch);
				font2.setColor(Color.BLACK);
				font2.drawWrapped(spriteBatch, "Speler uitnodigen", 200, 330, 400, BitmapFont.HAlignment.CENTER);
				font2.drawWrapped(spriteBatch, "Bekijk uitnodigingen", 200, 250, 400, BitmapFont.HAlignment.CENTER);
				font2.setColor(Color.WHITE);
				break;
			case STATS:
				font3.setColor(Color.BLACK);
				font2.setColor(Color.BLACK);
				drawBigDialog(spriteBatch);
				font2.drawWrapped(spriteBatch, "Statistieken", 200, menuY + 322, 400, BitmapFont.HAlignment.CENTER);

				font3.draw(spriteBatch, "Aantal keer gewonnen:", 290, menuY + 232);
				font3.draw(spriteBatch, "" + prefs.getInteger("win", 0), 520, menuY + 232);

				font3.draw(spriteBatch, "Aantal keer verloren:", 290, menuY + 192);
				font3.draw(spriteBatch, "" + prefs.getInteger("lost", 0), 520, menuY + 192);

				font3.draw(spriteBatch, "Aantal keer gestopt:", 290, menuY + 152);
				font3.draw(spriteBatch, "" + prefs.getInteger("quit", 0), 520, menuY + 152);
				font3.setColor(Color.WHITE);
				break;
			case OPTIONS:
				drawBigDialog(spriteBatch);
				font3.setColor(Color.BLACK);
				font2.setColor(Color.BLACK);
				font2.drawWrapped(spriteBatch, "OPTIES", 200, menuY + 322, 400, BitmapFont.HAlignment.CENTER);

				font3.draw(spriteBatch, "Kleuren:", 150, menuY + 272);
				font3.draw(spriteBatch, "Thema's:", 500, menuY + 272);

				spriteBatch.setColor(green[0], green[1], green[2], green[3]);
				spriteBatch.draw(bg, 150, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);
				spriteBatch.setColor(purple[0], purple[1], purple[2], purple[3]);
				spriteBatch.draw(bg, 200, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);
				spriteBatch.setColor(blue[0], blue[1], blue[2], blue[3]);
				spriteBatch.draw(bg, 250, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);

				spriteBatch.setColor(red[0], red[1], red[2], red[3]);
				spriteBatch.draw(bg, 300, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);
				spriteBatch.setColor(pink[0], pink[1], pink[2], pink[3]);
				spriteBatch.draw(bg, 350, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);
				spriteBatch.setColor(black[0], black[1], black[2], black[3]);
				spriteBatch.draw(bg, 400, menuY + 180, 50, 50);
				spriteBatch.setColor(1, 1, 1, 1);

				spriteBatch.draw(bgpv1, 500, menuY + 180, 50, 50);
				spriteBatch.draw(bgpv2, 550, menuY + 180, 50, 50);
				spriteBatch.draw(bgpv3, 600, menuY + 180, 50, 50);

				font3.drawWrapped(spriteBatch, "Kaarten:", 20, menuY + 160, 760, BitmapFont.HAlignment.CENTER);
				spriteBatch.draw(card2, PLAYEDX, menuY);
				spriteBatch.draw(card1, STOCKX, menuY);
				font3.setColor(Color.WHITE);
				break;
			default:
				break;
			}
			spriteBatch.end();

		}
	}

	/**
	 * Left, Right, Top and Bottom are shared with drawBigDialog and step toward 170, 580, 340 and
	 * 60 each frame. Shrinking from the big size takes 15 frames on every edge (150/10, 30/2,
	 * 60/4). The frame is a nine-slice of 50-pixel corners with stretched edges and centre, drawn
	 * over a half-transparent black overlay.
	 */
	private void drawSmallDialog(SpriteBatch batch) {
		if (Left < 170)
			Left += 10;
		if (Right > 580)
			Right -= 10;
		if (Top > 340)
			Top -= 2;
		if (Bottom < 60)
			Bottom += 4;

		batch.setColor(0, 0, 0, 0.5f);
		batch.draw(bg, 0, 0, SCREENW, SCREENH);
		batch.setColor(1, 1, 1, 1);

		batch.draw(dialog2a, Left, Top);
		batch.draw(dialog2b, Left + 50, Top, Right - Left - 50, 50);
		batch.draw(dialog2c, Right, Top);

		batch.draw(dialog2d, Right, Bottom + 50, 50, Top - Bottom - 50);
		batch.draw(dialog2e, Right, Bottom);
		batch.draw(dialog2f, Left + 50, Bottom, Right - Left - 50, 50);
		batch.draw(dialog2g, Left, Bottom);
		batch.draw(dialog2h, Left, Bottom + 50, 50, Top - Bottom - 50);
		batch.draw(dialog2i, Left + 50, Bottom + 50, Right - Left - 50, Top - Bottom - 50);
	}

	/**
	 * Steps the same shared edges toward 20, 730, 370 and 0, the reverse of drawSmallDialog, again
	 * over 15 frames.
	 */
	private void drawBigDialog(SpriteBatch batch) {
		if (Left > 20)
			Left -= 10;
		if (Right < 730)
			Right += 10;
		if (Top < 370)
			Top += 2;
		if (Bottom > 0)
			Bottom -= 4;

		batch.setColor(0, 0, 0, 0.5f);
		batch.draw(bg, 0, 0, SCREENW, SCREENH);
		batch.setColor(1, 1, 1, 1);
		batch.draw(dialog2a, Left, Top);
		batch.draw(dialog2b, Left + 50, Top, Right - Left - 50, 50);
		batch.draw(dialog2c, Right, Top);

		batch.draw(dialog2d, Right, Bottom + 50, 50, Top - Bottom - 50);
		batch.draw(dialog2e, Right, Bottom);
		batch.draw(dialog2f, Left + 50, Bottom, Right - Left - 50, 50);
		batch.draw(dialog2g, Left, Bottom);
		batch.draw(dialog2h, Left, Bottom + 50, 50, Top - Bottom - 50);
		batch.draw(dialog2i, Left + 50, Bottom + 50, Right - Left - 50, Top - Bottom - 50);
	}

	@Override
	public void dispose() {
		// deck, alerts, spriteBatch and the fonts used here are created in show and loadResources,
		// so dispose expects both to have run.
		deck.dispose();
		alerts.dispose();
		spriteBatch.dispose();
		// font is never assigned in this class.
		if (font != null) font.dispose();
		font2.dispose();
		font3.dispose();
		fontP.dispose();
		if (back != null) back.getTexture().dispose();
	}

	private void closeMenu() {
		// Returns to the state saved when the menu opened, 200 ms later on the timer thread.
		timer.schedule(new GameTask() {
			@Override
			public void step() {
				if (lastState != null) state = lastState;
			}
		}, 200);
	}

	private float[] convertRGBA(float[] color) {
		// 1 / (255 / c) equals c / 255, so 14 gives about 0.055 and 255 gives 1. A 0 channel makes
		// 255 / 0 infinity in float arithmetic, and 1 over infinity is 0. Alpha is always set to
		// 1.
		return new float[] { 1f / (255f / color[0]), 1f / (255f / color[1]), 1f / (255f / color[2]), 1 };
	}

	@Override
	public void show() {
		// Input goes to this screen; the camera is shifted by half the view so that world (0, 0)
		// is the bottom-left corner.
		Gdx.input.setInputProcessor(this);
		touch = new Touch(SCREENW, SCREENH);
		spriteBatch = new SpriteBatch();
		camera = new OrthographicCamera(SCREENW, SCREENH);
		camera.translate(SCREENW / 2, SCREENH / 2, 0);
		camera.update();
		prefs = Gdx.app.getPreferences("myPrefs");

		// Textures and fonts wait for startDraw when rendering has not started.
		if (startRender) loadResources();

		// Every start opens on the multiplayer dialog, which is also the state the menu returns
		// to.
		state = State.MULTIPLAYER;
		lastState = State.MULTIPLAYER;
	}

	private void loadResources() {
		Gdx.app.log("Pesten", "loading resources");
		alerts = new Texture(Gdx.files.internal("alerts.png"));

		String strDeck = "new11.png";
		// The deck preference picks new8.png for "old" and new11.png otherwise.
		if ("old".equals(prefs.getString("deck"))) strDeck = "new8.png";
		deck = new Texture(Gdx.files.internal(strDeck));
		deck.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// An unset colour loads the leaves texture but leaves themeOn false, so the default green
		// tint is drawn.
		if (prefs.getString("color").equals("")) {
			back = new TextureRegion(new Texture(Gdx.files.internal("leaves.png")), 0, 0, 800, 480);
			themeOn = false;
		}
		// A stored "green" matches none of these branches and keeps bgColor's initial green.
		if ("leaves".equals(prefs.getString("color"))) {
			back = new TextureRegion(new Texture(Gdx.files.internal("leaves.png")), 0, 0, 800, 480);
			themeOn = true;
		} else if ("flowers".equals(prefs.getString("color"))) {
			back = new TextureRegion(new Texture(Gdx.files.internal("flowers.png")), 0, 0, 800, 480);
			themeOn = true;
		} else if ("wood".equals(prefs.getString("color"))) {
			back = new TextureRegion(new Texture(Gdx.files.internal("wood2.png")), 0, 0, 800, 480);
			themeOn = true;
		} else if ("purple".equals(prefs.getString("color"))) bgColor = purple;
		else if ("blue".equals(prefs.getString("color"))) bgColor = blue;
		else if ("red".equals(prefs.getString("color"))) bgColor = red;
		else if ("pink".equals(prefs.getString("color"))) bgColor = pink;
		else if ("black".equals(prefs.getString("color"))) bgColor = black;
		bgpv1 = new TextureRegion(alerts, 340, 397, 40, 40);
		bgpv2 = new TextureRegion(alerts, 380, 397, 40, 40);
		bgpv3 = new TextureRegion(alerts, 420, 397, 40, 40);
		bg = new TextureRegion(alerts, 1, 420, 1, 1);

		font2 = new BitmapFont(Gdx.files.internal("Sakkal56.fnt"), Gdx.files.internal("Sakkal56.png"), false);
		font3 = new BitmapFont(Gdx.files.internal("Sakkal28.fnt"), Gdx.files.internal("Sakkal28.png"), false);
		fontP = new BitmapFont(Gdx.files.internal("pesten52.fnt"), Gdx.files.internal("pesten52.png"), false);

		// Both buttons share one region, and only the left copies are flipped, so the two buttons
		// mirror each other.
		menuBarUp = new TextureRegion(alerts, 150, 350, 190, 80);
		menuBarUp2 = new TextureRegion(alerts, 150, 350, 190, 80);
		menuBarUp.flip(true, false);
		menuBarDown = new TextureRegion(alerts, 150, 270, 190, 80);
		menuBarDown2 = new TextureRegion(alerts, 150, 270, 190, 80);
		menuBarDown.flip(true, false);

		// These are the nine slices the dialog methods draw: corners a, c, e and g, edges b, d, f
		// and h, and centre i.
		dialog2a = new TextureRegion(alerts, 0, 260, 50, 50);
		dialog2b = new TextureRegion(alerts, 50, 260, 50, 50);
		dialog2c = new TextureRegion(alerts, 100, 260, 50, 50);
		dialog2d = new TextureRegion(alerts, 100, 310, 50, 50);
		dialog2e = new TextureRegion(alerts, 100, 360, 50, 50);
		dialog2f = new TextureRegion(alerts, 50, 360, 50, 50);
		dialog2g = new TextureRegion(alerts, 0, 360, 50, 50);
		dialog2h = new TextureRegion(alerts, 0, 310, 50, 50);
		dialog2i = new TextureRegion(alerts, 49, 309, 0, 0);

		cross = new TextureRegion(alerts, 400, 0, 64, 64);
		faces = new TextureRegion(alerts, 0, 0, 400, 128);
		gewonnen = new TextureRegion(alerts, 0, 450, 240, 50);
		verloren = new TextureRegion(alerts, 240, 450, 240, 50);
		faceHarten = new TextureRegion(alerts, 0, 130, 100, 128);
		faceSchoppen = new TextureRegion(alerts, 100, 130, 100, 128);
		faceRuiten = new TextureRegion(alerts, 200, 130, 100, 128);
		faceKlaver = new TextureRegion(alerts, 300, 130, 90, 128);

		card1 = new TextureRegion(alerts, 340, 280, CARDW, CARDH);
		card2 = new TextureRegion(alerts, 424, 280, CARDW, CARDH);
	}

	public void startDraw() {
		// Loads resources only once; later calls do nothing.
		if (!startRender) {
			startRender = true;
			loadResources();
		}
	}

	public synchronized void startGame() {
		// The hosting device resets, shuffles and sends the deck, then waits in OPPONENT for the
		// first move.
		resetVariables();
		createDeck();
		state = State.OPPONENT;
	}

	public synchronized void endGame() {
		resetVariables();
		state = State.MULTIPLAYER;
	}

	public synchronized void dealCards(String gameId, String response) {
		// READ_TO_PLAY lasts only until the private dealCards sets PLAYER, so the receiving device
		// moves first.
		state = State.READ_TO_PLAY;
		dealCards(response);
	}

	private void dealCards(String response) {

		// Each face number is turned back into the card createDeck built for it. Faces 0..11 sit
		// in row 0 at n * CARDW, face 12 at (840, CARDH * 4), 13..24 in row 1, and so on; for
		// example, face 30 gives ((30 - 26) * 84, 234) = (336, 234).
		String[] responseStr = response.split(";");
		int n;
		for (String s : responseStr) {
			n = Integer.parseInt(s);
			if (n <= 11) {
				cardsARR.add(new Card(n * CARDW, 0, 0, 0, n, true));
			} else if (n == 12) {
				cardsARR.add(new Card(840, CARDH * 4, 0, 0, n, true));
			} else if (n >= 13 && n <= 24) {
				cardsARR.add(new Card((n - 13) * CARDW, CARDH, 0, 0, n, true));
			} else if (n == 25) {
				cardsARR.add(new Card(840, CARDH * 5, 0, 0, n, true));
			} else if (n >= 26 && n <= 37) {
				cardsARR.add(new Card((n - 26) * CARDW, CARDH * 2, 0, 0, n, true));
			} else if (n == 38) {
				cardsARR.add(new Card(840, CARDH * 6, 0, 0, n, true));
			} else if (n >= 39 && n <= 50) {
				cardsARR.add(new Card((n - 39) * CARDW, CARDH * 3, 0, 0, n, true));
			} else if (n == 51) {
				cardsARR.add(new Card(840, CARDH * 7, 0, 0, n, true));
			} else if (n == 52 || n == 53) {
				cardsARR.add(new Card(924, CARDH * 5, 0, 0, n, true));
			}

		}
		// The opponent's hand is filled first, the reverse of dealCards2, so this device's hand is
		// the host's opponent hand and the other way round.
		for (int i = 6; i >= 0; i--) {
			opponentARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		for (int i = 6; i >= 0; i--) {
			playerARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		playedARR.add(cardsARR.get(0));

		cardsARR.removeIndex(0);
		playedARR.get(0).update(PLAYEDX, PLAYEDY);
		gameCard = playedARR.get(0).face;
		for (Card c : cardsARR) {
			c.update(STOCKX, STOCKY, false);
			stockARR.add(c);
		}
		cardsARR.shrink();
		reArrange(playerARR);
		reArrange(opponentARR);
		state = State.PLAYER;
	}

	public synchronized void respondMove(String gameId, String payload) {
		// State stays OPPONENT while the payload replays; opponentsTurn sets PLAYER when the
		// entries run out.
		state = State.OPPONENT;
		handleOpponentsTurn(gameId, payload);
	}

	private boolean cardsDealt = false;

	/**
	 * Holds the current turn's moves as "type;face," entries: P a play, S a draw, J a jack's suit
	 * face, O the pot. sendMove, sendWon and sendLost pass it on and empty it.
	 */
	private StringBuilder cardsPlayed = new StringBuilder();

	private void constructMove(String type, int face) {
		cardsPlayed.append(type).append(";").append(Integer.toString(face)).append(",");
	}

	private void sendMove() {
		myRequestHandler.makeMove("MAKING_MOVE", cardsPlayed.toString());
		cardsPlayed.setLength(0);
	}

	private void sendWon() {
		myRequestHandler.makeMove("GAME_WON", cardsPlayed.toString());
		cardsPlayed.setLength(0);
	}

	private void sendLost() {
		myRequestHandler.makeMove("GAME_LOST", cardsPlayed.toString());
		cardsPlayed.setLength(0);

	}

	private void sendQuit() {
		if (state != State.PLAYERWINS || state != State.OPPONENTWINS) {
			cardsPlayed.setLength(0);
		}
	}

	private void opponentsTurn(Array<String> responseStr) {
		// Consumes the list from the front. S and P entries continue from their animation's last
		// tick, while O and J entries continue at once by recursion, so a payload plays out over
		// many timer ticks.
		if (responseStr.size == 0) {
			cardPlaced = false;
			playerCanPick = true;
			reArrange(opponentARR);
			// The winner check runs before the turn is handed back, so an opponent's last card
			// ends the game here.
			if (!checkforWinner()) state = State.PLAYER;
		} else {
			String[] responseStr2 = responseStr.get(0).split(";");
			if (responseStr2[0].contains("S")) {
				responseStr.removeIndex(0);
				oppPickCard(responseStr);
			} else if (responseStr2[0].contains("O")) {
				// The O entry replaces the pot rather than adding to it, because the sender
				// records its full pot.
				pot = Integer.parseInt(responseStr2[1]);
				responseStr.removeIndex(0);
				opponentsTurn(responseStr);
			} else if (responseStr2[0].contains("J")) {
				jackReminder = true;
				// gameCard becomes the chosen jack face, so local plays are then checked against
				// that suit.
				gameCard = Integer.parseInt(responseStr2[1]);
				if (gameCard == 49) {
					changedTo = "Schoppen";
				} else if (gameCard == 36) {
					changedTo = "Harten";
				} else if (gameCard == 23) {
					changedTo = "Ruiten";
				} else if (gameCard == 10) {
					changedTo = "Klaver";
				}
				responseStr.removeIndex(0);
				opponentsTurn(responseStr);
			} else {
				// Any other type, such as P, is matched to the first opponent card with that face.
				for (int i = 0; i < opponentARR.size; i++) {
					if (opponentARR.get(i).face == Integer.parseInt(responseStr2[1])) {
						responseStr.removeIndex(0);
						oppPlaceCard(i, responseStr);
						return;
					}
				}
				// A card that is not in the hand is passed over, so the moves after it still run.
				responseStr.removeIndex(0);
				opponentsTurn(responseStr);
			}
		}
	}

	private void handleOpponentsTurn(String gameId, String responseStr) {
		// For example, "P;18,S;30,O;0," becomes ["P;18", "S;30", "O;0"]; String.split drops the
		// trailing empty string left by the final comma.
		String[] responseStr2 = responseStr.split(",");
		Array<String> response = new Array<String>();
		for (String s : responseStr2)
			response.add(s);

		opponentsTurn(response);
	}
}

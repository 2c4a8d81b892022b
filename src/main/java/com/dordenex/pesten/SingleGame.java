/*
 * Runs a one-human-against-computer card game in which a player wins by emptying their hand. The
 * human drags cards from the bottom hand onto the played pile, while the opponent plays through
 * timer steps scheduled from its turn methods. Taps reach checkTouch through touchDown. render
 * draws the table and, in the PLAYER state, also runs playersTurn, so drag and drop advance once
 * per frame. A turn ends in playerEndsTurn or opponentEndsTurn, which settle the pot, an extra
 * turn or a suit choice, check for a winner and hand over through opponentStartsTurn or
 * playerStartsTurn. show must run first, since it loads preferences, textures and fonts and deals
 * the first game.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.HAlignment;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.util.ConcurrentModificationException;
import java.util.Timer;

/**
 * Single-player screen: one human against an opponent driven by java.util.Timer tasks. Those tasks
 * run on the screen's timer thread, holding the screen's lock as render and touchDown do.
 */
public class SingleGame extends GameWrapper{	
	
	
	/**
	 * State drives both what render draws and which hit areas checkTouch tests: PLAYER and
	 * OPPONENT are the turns, the two WINS states end a game, and the others select menu and
	 * dialog screens.
	 */
	enum State{
		PLAYER, OPPONENT, PLAYERWINS, OPPONENTWINS, MENU, STATS, ABOUT, CONFIRM, OPTIONS, MULTIPLAYER
	}
	/**
	 * Static, so state and lastState are shared by every SingleGame instance; timer steps and
	 * touch handling both write it.
	 */
	static State state; 
	private static State lastState;
	
	/**
	 * cardsARR is where createCards builds all 54 cards, deals from them and copies the rest into
	 * stockARR.
	 */
	private Array<Card> cardsARR = new Array<Card>();
	/**
	 * playerARR's last element is the card that follows the touch and is drawn on top of the hand.
	 */
	private Array<Card> playerARR = new Array<Card>();
	private Array<Card> opponentARR = new Array<Card>();
	/**
	 * playedARR.peek() is the visible top of the pile; stockARR is the draw pile, refilled from
	 * playedARR by lastCard when it runs empty.
	 */
	private Array<Card> playedARR = new Array<Card>();
	private Array<Card> stockARR = new Array<Card>();
	
	/**
	 * reArrange, the hit tests and the flip animation (21 units per tick from a width of 84) all
	 * depend on CARDW.
	 */
	private final int CARDW = 84;
	private final int CARDH = 117;
	/**
	 * World size given to the camera and to Touch in show, so touch coordinates and drawing share
	 * these units.
	 */
	private final int SCREENW = 800;
	private final int SCREENH = 442;
	/**
	 * Positions of the played pile and the stock; card moves, hit tests and the suit display use
	 * them.
	 */
	private final int PLAYEDX = 252;
	private final int PLAYEDY = 163;
	private final int STOCKX = 466;
	private final int STOCKY = 163;
	private final int BUTTONY = 184;
	
	/**
	 * True while the last hand card follows the touch; playersTurn clears it on the first frame
	 * without a touch.
	 */
	private boolean cardDragBool=true; 
	private boolean surfaceTouched=false;
	/**
	 * Allows a stock tap to draw; the pass button requires it to be false.
	 */
	private boolean playerCanPick=true;
	/**
	 * Whether the current turn placed a card. pickCard and lastCard clear it, so callers that
	 * still need it set it back.
	 */
	private boolean cardPlaced=false;
	/**
	 * eight means an extra turn is owed, which the next StartsTurn method consumes. jack means the
	 * suit picker is open. jackReminder keeps the chosen suit shown over the pile until placeCard
	 * or oppPlaceCard clears it.
	 */
	private boolean eight=false;
	private boolean jack=false;
	private boolean jackReminder=false;
	/**
	 * gameCard is the face canPlaceCard matches against; createNewGame sets it to 100 until the
	 * deal. pot counts the cards owed by whoever can't answer a pot face.
	 */
	private int gameCard, pot;
	
	/**
	 * Base y of dialog contents; checkTouch's option rectangles use the same offsets as render.
	 */
	private int menuY=58;
	private BitmapFont font, font2, font3, fontP;
	
	private TextureRegion card1, card2, faces, faceHarten, faceSchoppen, faceKlaver, faceRuiten,
	back, gewonnen, verloren, dialog2a, dialog2b, dialog2c, dialog2d, dialog2e, dialog2f,
	dialog2g, dialog2h, dialog2i, cross, menuBarUp, menuBarDown, menuBarUp2, menuBarDown2,
	bg, bgpv1, bgpv2, bgpv3;
	
	boolean showCross=false;
	private boolean themeOn;
	
	/**
	 * Phase flags of the card animations, shared by oppPlaceCard and takeFromPile.
	 */
	private boolean flip=true;
	private boolean moved = false;
	/**
	 * Set for the whole of a stock draw, so further stock taps can't start a second one.
	 */
	private boolean takingFromPile = false;
	/**
	 * Current dialog bounds; drawSmallDialog and drawBigDialog step them toward their targets each
	 * frame.
	 */
	private int Left=170, Right=580, Top=340, Bottom=60;
	
	private SpriteBatch spriteBatch;
	
	private Texture alerts, deck;
	private OrthographicCamera camera;
	private Touch touch;
	
	private IActivityRequestHandler myRequestHandler;
	/**
	 * Chosen suit name; render compares it by reference against the same literals.
	 */
	private String changedTo;
	
	/**
	 * Colours as 0 to 1 RGBA; bgColor points at one of the others.
	 */
	private float[] bgColor = convertRGBA(new float[]{14,102,53,1});
	private float[] green = convertRGBA(new float[]{14,102,53,1});
	private float[] blue = convertRGBA(new float[]{46,112,159,1});
	private float[] pink = convertRGBA(new float[]{215,169,182,1});
	private float[] red = convertRGBA(new float[]{194,61,56,1}); 
	private float[] black = convertRGBA(new float[]{15,15,15,1});
	private float[] purple = convertRGBA(new float[]{123,40,126,1});
	
	private Preferences prefs;
 
	public SingleGame(IActivityRequestHandler myRequestHandler) {
		this.myRequestHandler = myRequestHandler;
	}

	/**
	 * Builds faces 0 to 51 in four blocks of 13, each block being 12 cards in a row plus one
	 * extra. For example, row three gives faces 26 to 37 and the extra card gets face 38. The deck
	 * is then shuffled and each side takes indices 6 down to 0. Index 0 of the remainder starts
	 * the played pile and sets gameCard.
	 */
	private void createCards(){
		int face = 0;
		for (int i=0;i < 12;i++){ 
			cardsARR.add(new Card(i*CARDW, 0, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH*4, 0, 0, face, true));
		face++;
		for (int i=0;i < 12;i++){
			cardsARR.add(new Card(i*CARDW, CARDH, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH*5, 0, 0, face, true));
		face++;
		for (int i=0;i < 12;i++){
			cardsARR.add(new Card(i*CARDW, CARDH*2, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH*6, 0, 0, face, true));
		face++;
		for (int i=0;i < 12;i++){
			cardsARR.add(new Card(i*CARDW, CARDH*3, 0, 0, face, true));
			face++;
		}
		cardsARR.add(new Card(840, CARDH*7, 0, 0, face, true));
		face++;	
		// face is not advanced between these two, so both carry face 52.
		cardsARR.add(new Card(924, CARDH*5, 0, 0, face, true));
		cardsARR.add(new Card(924, CARDH*5, 0, 0, face, true));
		cardsARR.shuffle();
		
		// Counting down means removeIndex(i) leaves the lower indices untouched before they are
		// read; seven cards go to each side.
		for (int i=6;i>=0;i--){
			playerARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		for (int i=6;i>=0;i--){
			opponentARR.add(cardsARR.get(i));
			cardsARR.removeIndex(i);
		}
		
		playedARR.add(cardsARR.get(0));
		cardsARR.removeIndex(0);
		playedARR.get(0).update(PLAYEDX, PLAYEDY); 

		gameCard=playedARR.get(0).face;
		
		// Every remaining card goes face down onto the stock position.
		for (Card cards : cardsARR){
			cards.update(STOCKX, STOCKY, false);
			stockARR.add(cards);
		}
		cardsARR.shrink();

		reArrange(playerARR);
		reArrange(opponentARR);
		
		// The human always opens a game.
		state = State.PLAYER;
	}
	
	/**
	 * Spaces a hand so the gaps shrink as it grows: xfac = 80 - 2 * size, and the row starts at
	 * 394 - size * xfac / 2. With 7 cards xfac is 66 and x runs 163, 229, and so on up to 559;
	 * with 20 cards xfac is 40 and the first x is -6. Player cards sit face up at y 0 and opponent
	 * cards face down at y 325; the arrays are matched by reference.
	 */
	private void reArrange(Array<Card> cards){		
		int xfac = (int) (80-Math.floor(cards.size*2));
		int newX = 394-(cards.size*(xfac)/2);
		int newY = 0;
		boolean faceUp =true;
		
		if (cards == playerARR){
			newY = 0;
			faceUp =true;
		}	
		else if (cards == opponentARR){
			newY = 325;
			faceUp=false;
		}	
		for (int i=0;i < cards.size;i++){
			cards.get(i).update((i*(xfac))+newX, newY, faceUp);
		}
	}
	
	/**
	 * An empty hand ends the game, with the player checked first. The state change stops render
	 * from calling playersTurn, and the win or loss count is stored and flushed at once. The
	 * return value tells callers to skip handing over the turn.
	 */
	private boolean checkforWinner(){		
		boolean retVal = false;
		if (playerARR.size==0){
			state = State.PLAYERWINS;
			playerCanPick=false;
			retVal = true;
			
			prefs.putInteger("win", prefs.getInteger("win")+1);
			prefs.flush();
		}
		else if (opponentARR.size==0){ 
			state = State.OPPONENTWINS;
			playerCanPick=false;
			retVal = true;
			
			prefs.putInteger("lost", prefs.getInteger("lost")+1);
			prefs.flush();
		}
		return retVal;
	}
	

	/**
	 * Runs every frame from render during PLAYER. A new touch on a hand card moves that card to
	 * the end of playerARR, so peek() is that card and it is drawn last; the break leaves the loop
	 * right after the array changes. While the touch is held, the card follows it. Touching the
	 * played pile with cardPlaced false tries the last hand card: a legal card is placed and the
	 * turn ends, otherwise showCross marks the refusal.
	 */
	private void playersTurn(){	
		for (Card pla : playerARR){
			if (cardDragBool==false && surfaceTouched==true){
				if( touch.collision(pla.x, pla.y, CARDW, CARDH) ) {
					playerARR.removeValue(pla, true);
					playerARR.add(pla);
					cardDragBool=true; 
					break;
				}
			}
		}
		
		if (cardDragBool==true && surfaceTouched==true){
			playerARR.peek().update(touch.getX(CARDW/2), touch.getY(38));
		}
		
		// Lifting the finger ends the drag; the card stays where it was dropped until the next
		// reArrange.
		if (surfaceTouched==false){
			cardDragBool=false;
		}
		else if (cardPlaced==false && surfaceTouched==true && touch.collision(PLAYEDX, PLAYEDY, CARDW, CARDH) ) {
			if ( canPlaceCard(playerARR, playerARR.size-1) ){
				placeCard(playerARR, playerARR.size-1);
				playerEndsTurn();	
			} 
			else showCross=true;
		}
			
		else showCross=false;
	}
	
	/**
	 * Settles the pot, then passes the turn on. A placed face 1, 14, 27 or 40 adds 2 and face 52
	 * or 53 adds 5. Any other placed card, or a pass on a pot face, makes the player take the
	 * whole pot: with pot 4 and face 5 placed, pickCard runs four times and pot becomes 0. An
	 * extra-turn face sets eight, which opponentStartsTurn turns back into the player's turn. A
	 * suit face opens the picker instead, and the hand-over waits for checkjack.
	 */
	private void playerEndsTurn(){
		if (cardPlaced==true){
			if ( gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40){  
				pot+=2;
			}
			else if ( gameCard == 52 || gameCard == 53) {
				pot+=5;
			}
			else if (pot!=0){
				for(int i=0;i<pot;i++) {
					pickCard(playerARR);
				}
				// pickCard cleared cardPlaced; setting it again lets the extra-turn and suit
				// checks below still see the placed card.
				cardPlaced = true;
				pot=0;
			}
		}
		else if (gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40 ||
				gameCard == 52 || gameCard == 53){
			if (pot!=0){
				for(int i=0;i<pot;i++) {
					pickCard(playerARR);
				}
				cardPlaced = true;
				pot=0;
			}
		}
		
		reArrange(playerARR);
		
		// Faces 6, 19, 32, 45 and 7, 20, 33, 46 give another turn, but only when placed this turn.
		if ( ( gameCard==7 || gameCard==20 || gameCard==33 || gameCard==46 ||
				gameCard==6 || gameCard==19 || gameCard==32 || gameCard==45 ) && cardPlaced==true ){
			eight = true;
			myRequestHandler.sendToast("Je mag nog een keer");
		}
		if ( cardPlaced ==true && ( gameCard==10 || gameCard==23 || gameCard==36 || gameCard==49 )){
			// Cleared so the tap on the picker does not move the last hand card.
			cardDragBool=false;
			jack=true;
			myRequestHandler.sendToast("Kies een kaartsoort");
		}
		else if ( !checkforWinner() ){ 
			opponentStartsTurn();
		}
	}
	
	/**
	 * Resets cardPlaced for the new turn. With eight pending the player keeps the turn: clearing
	 * surfaceTouched ends the drag that placed the card, and eight is consumed.
	 */
	private void opponentStartsTurn(){
		cardPlaced=false;
		if (eight==true){
			surfaceTouched=false;
			eight=false;
			playerCanPick=true;		
			reArrange(playerARR);
			state=State.PLAYER;
		}
		else {
			state=State.OPPONENT;
			opponentsTurn();
		} 
	}
	
	/**
	 * On a pot face the opponent answers with the first legal card that cardIsTwo accepts, adding
	 * to the pot; without one it takes the pot in oppPotCards. Any other top face goes straight to
	 * oppCanPlace. A pot face with pot 0, as when the deal starts with one, passes through
	 * oppPotCards drawing nothing.
	 */
	private void opponentsTurn(){ 
		if ( gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40 ||
				gameCard == 52 || gameCard == 53 ) {
			for (int i=0; i<=opponentARR.size-1; i++){
				if ( canPlaceCard(opponentARR, i) && cardIsTwo(opponentARR.get(i).face) ){  
					oppPlaceCard(i); 
					return;
				}
			}
			oppPotCards();		
		}
		else oppCanPlace();
	}
	
	/**
	 * After 600 ms the opponent draws the whole pot, lays out its hand again and still gets a
	 * chance to play through oppCanPlace.
	 */
	private void oppPotCards(){ 
		timer.schedule(new GameTask(){
        	public void step() {
        		if (pot!=0){
        			for(int i=0;i<pot;i++) {
        				pickCard(opponentARR);
    				}
				pot=0;
				} 		
				reArrange(opponentARR);
				oppCanPlace();
			}
        }, 600);		
	}
	
	/**
	 * After 600 ms the first legal card in hand order is played; if there is none, the opponent
	 * draws one.
	 */
	private void oppCanPlace(){ 
		timer.schedule(new GameTask() {
        	public void step() {
				for (int i=0; i<=opponentARR.size-1; i++){
					if ( canPlaceCard(opponentARR, i)){  
						oppPlaceCard(i); 
						return;
					}
				}
				oppPickCard();
			}
        }, 600);
	}
	
	/**
	 * Takes the top stock card, then from 600 ms on moves it up (117 + 50) / 8 = 20.875 per 40 ms
	 * tick until y reaches 325. From the stock's y of 163 that takes 8 ticks and ends at 330,
	 * after which reArrange puts the card in line. oppCanPlace2 then gives one more chance to
	 * play.
	 */
	private void oppPickCard(){
		float distY = CARDH + 50;
		final float speedY = distY /8;
		
		opponentARR.add(stockARR.peek());
		stockARR.pop();		
		// lastCard refills the stock if this draw emptied it; cardPlaced stays false because a
		// draw is no placement.
		lastCard();
		cardPlaced=false; 
		
		timer.schedule(new GameTask() {
        	public void step() {
        		opponentARR.peek().moveY(speedY); 
                if ( opponentARR.peek().y >= 325 ){  
                	reArrange(opponentARR);
                	oppCanPlace2();
                	cancel();
                }
			}
        }, 600, 40);		
	}
	
	/**
	 * Like oppCanPlace, but with nothing playable the turn ends without a placement instead of
	 * drawing again, so this path draws at most one card.
	 */
	private void oppCanPlace2(){ 
		timer.schedule(new GameTask() {
        	public void step() {
				for (int i=0; i<=opponentARR.size-1; i++){
					if ( canPlaceCard(opponentARR, i)){  
						oppPlaceCard(i);
						return;
					}
				}
				opponentEndsTurn();
			}
        }, 600);
	} 

	/**
	 * Animates hand card i onto the pile in 40 ms ticks. Eight moves of one eighth of the distance
	 * bring it to the pile, and the ninth tick finds it within 1 unit on both axes and sets moved.
	 * Next comes a flip: the width drops by 21 per tick to 0 (4 ticks from 84) while x shifts 10,
	 * about half of that, then grows back face up over 4 more ticks. i is captured, so the hand
	 * must keep its order until the task ends.
	 */
	private void oppPlaceCard(final int i){
		float startX = opponentARR.get(i).x;
		float startY = opponentARR.get(i).y;		
		float distX = PLAYEDX-startX;
		float distY = PLAYEDY-startY;		
		final float speedX= distX/8;
		final float speedY= distY/8;
		
		timer.schedule(new GameTask() { 
        	public void step() {
				if (moved==false){ 
					if (opponentARR.get(i).x-PLAYEDX <= 1 && opponentARR.get(i).x-PLAYEDX >= -1 &&
						opponentARR.get(i).y-PLAYEDY <= 1 && opponentARR.get(i).y-PLAYEDY >= -1){  
						moved=true;
					} 
					else opponentARR.get(i).moveXY(speedX,speedY);
				}
				else {
					// Reaching the pile ends the display of an earlier suit choice, as placeCard
					// does for the player.
					if (jackReminder==true){
						jackReminder=false;
						changedTo="";
					}
					if (flip==true){ 
						if (opponentARR.get(i).width>0f){  
							opponentARR.get(i).moveX(10);
							opponentARR.get(i).setWidth(opponentARR.get(i).width-21f);

						} 
						else flip=false;
					}
					else { 
						if (opponentARR.get(i).width<CARDW){  
							opponentARR.get(i).moveX(-10);
							opponentARR.get(i).faceUp=true;
							opponentARR.get(i).setWidth(opponentARR.get(i).width+21f);
						} 
						else {
							flip=true;
							moved=false;
		 
							playedARR.add(opponentARR.get(i));
							gameCard = opponentARR.get(i).face;
							// gameCard was read before removeIndex, because after it i names a
							// different card.
							opponentARR.removeIndex(i);
							cardPlaced = true;
							opponentEndsTurn();		
							cancel();
						}
					}
				}
			}
        }, 600, 40);
	}
		
	/**
	 * Mirrors playerEndsTurn without taking the pot here: placed pot faces add 2 or 5, an
	 * extra-turn face sets eight so playerStartsTurn hands the turn back to the opponent, and a
	 * suit face makes the opponent choose a suit itself. Otherwise the winner check runs before
	 * the player gets the turn.
	 */
	private void opponentEndsTurn(){
		if (cardPlaced==true){
			if ( gameCard == 1 || gameCard == 14 || gameCard == 27 || gameCard == 40){    // ontvang 2 kaarten 
				pot+=2;
			}
			if ( gameCard == 52 || gameCard == 53) {   // ontvang 5 kaarten 
				pot+=5;
			}
		}
		reArrange(opponentARR);
		
		if ( ( gameCard==7 || gameCard==20 || gameCard==33 || gameCard==46 ||
				gameCard==6 || gameCard==19 || gameCard==32 || gameCard==45 ) && cardPlaced==true ){
			eight = true;
			if ( !checkforWinner() ){  
				playerStartsTurn();
			}	
		}
		
		else if ( cardPlaced ==true && ( gameCard==10 || gameCard==23 || gameCard==36 || gameCard==49 )){  // kies een kaart
			int[] jackCards = {10,23,36,49};
			boolean changeCard = false;
			jack=true;
			
			// For each suit face 10, 23, 36, 49, a hand card between jackCards[j]-10 and
			// jackCards[j]+1 selects that suit; j = 2, for example, covers faces 26 to 37. The
			// break leaves only the hand scan, so a later suit that also matches overwrites
			// gameCard and changedTo.
			for (int j=0;j<4;j++){
				for (int i=0; i<=opponentARR.size-1; i++){
					if ( opponentARR.get(i).face >= jackCards[j]-10 && opponentARR.get(i).face <= jackCards[j]+1   ){ 
						changeCard = true; 
						gameCard = jackCards[j];  
						switch (jackCards[j]){
							case 10:
								changedTo="Klaver";
								jackState("opponent");
								break;
							case 23:
								changedTo="Ruiten";
								jackState("opponent");
								break;
							case 36:
								changedTo="Harten";
								jackState("opponent");
								break;
							case 49:
								changedTo="Schoppen";
								jackState("opponent");
								break;
						}
						break;
					}
				} 	 
			}
			// With no match, MathUtils.random(3) returns 0 to 3 inclusive, one value for each
			// suit.
			if (changeCard==false){    
				switch(MathUtils.random(3)){
					case 0:
						gameCard=10;
						changedTo="Klaver";
						jackState("opponent");
						return;
					case 1:
						gameCard=49;
						changedTo="Schoppen";
						jackState("opponent");
						return;
					case 2:
						gameCard=36;
						changedTo="Harten";
						jackState("opponent");
						return;
					case 3:
						gameCard=23;
						changedTo="Ruiten";
						jackState("opponent");
						return;
				}
			}	
		}
		else if ( !checkforWinner() ){ 
			playerStartsTurn(); 
		} 
	} 
	
	/**
	 * Resets cardPlaced. With eight pending, the opponent plays again after its own winner check;
	 * eight is cleared after opponentsTurn has only scheduled its first step.
	 */
	private void playerStartsTurn(){
		cardPlaced=false;
		if (eight==true){
			state=State.OPPONENT;
			if ( !checkforWinner() ) { 
				opponentsTurn();
			}
			eight=false;
		}
		else {
			state=State.PLAYER;
			playerCanPick=true;	
		}
	}
	
	/**
	 * Hides the suit picker at once, so it takes no second tap, and keeps the named suit shown;
	 * after 600 ms it passes the turn. whosTurn is compared by reference; both callers pass the
	 * literal "player" or "opponent", which are interned.
	 */
	private void jackState(final String whosTurn){
		jack=false;
		jackReminder=true;
		timer.schedule(new GameTask() {
        	public void step() {
        		if (whosTurn=="player"){
        			if ( !checkforWinner() ){
        				opponentStartsTurn();   
            		}
        		}
        		else if (whosTurn=="opponent"){
        			if ( !checkforWinner() ){
        				playerStartsTurn();  
            		} 
        		}
        	}
        }, 600);
	}
	
	/**
	 * The same six faces that add to the pot; opponentsTurn uses this to find an answer to a pot
	 * card.
	 */
	private boolean cardIsTwo(int someCard){
		boolean retVal = false;
		if (someCard == 1 || someCard == 14 || someCard == 27 || someCard == 40 ||
				someCard == 52 || someCard == 53){
			retVal=true;
		}
		return retVal;
	}
	
	
	/**
	 * Moves card i face up onto the pile, makes it gameCard and marks cardPlaced; it also ends any
	 * shown suit choice. lastCard uses it too, to put the old top card back on the pile.
	 */
	private void placeCard(Array<Card> cardArray, int i){
		if (jackReminder==true){
			jackReminder=false;
			changedTo="";
		}
		cardArray.get(i).update(PLAYEDX, PLAYEDY, true);
		playedARR.add(cardArray.get(i)); 
		gameCard = cardArray.get(i).face;
		cardArray.removeIndex(i); 
		cardPlaced = true;
	}
	
	/**
	 * A hand's only card is refused outright if it has a special face (pot, extra turn or suit).
	 * Otherwise face 52 or 53 goes on anything and anything goes on them. Beyond that, cards match
	 * by block (0 to 12, 13 to 25, 26 to 38, 39 and up) or by a face difference of 13, 26 or 39.
	 * With gameCard 5, face 9 matches by block, 18 and 44 by difference, and 30 by neither.
	 */
	private boolean canPlaceCard(Array<Card> cardArray, int i){  
		int someCard = cardArray.get(i).face;
		if ( ( ( cardArray.size==1 && ( someCard == 52 || someCard == 53 || someCard == 10 || someCard == 23 ||
				someCard == 36 || someCard == 49 || someCard == 1 || someCard == 14 || someCard == 27 || 
				someCard == 40 || someCard == 7 || someCard == 20 || someCard == 33 || someCard == 46 ||
				someCard == 6 || someCard == 19 || someCard == 32 || someCard == 45 )) ) )
				return false;
		else if ( ( someCard==52 || someCard==53 ) || ( gameCard == 52 || gameCard == 53 )  ) 
			return true;
		else if ( gameCard<=12 && someCard<=12 ) return true; 
		else if ( gameCard>12 && gameCard<=25  && someCard>12 && someCard<=25 ) return true; 
		else if ( gameCard>25 && gameCard<=38  && someCard>25 && someCard<=38 ) return true; 
		else if ( gameCard>38 && someCard>38 ) return true;
		else if ( gameCard == someCard-13 || gameCard == someCard+13 ) return true; 
		else if ( gameCard == someCard-26 || gameCard == someCard+26 ) return true; 
		else if ( gameCard == someCard-39 || gameCard == someCard+39 ) return true;
		else return false; 
	}
	
	/**
	 * Only acts on an empty stock. All played cards go back to the stock, and placeCard returns
	 * the last of them (the old top card) to the pile, which also resets gameCard to its face and
	 * clears a shown suit. The rest are shuffled face down at the stock. cardPlaced is cleared
	 * because placeCard set it.
	 */
	private void lastCard(){
		if (stockARR.size==0){  
			stockARR.addAll(playedARR);     
			playedARR.clear();		
			placeCard(stockARR, stockARR.size-1);   
			stockARR.shuffle();
			for (int i=0; i<=stockARR.size-1; i++){
				stockARR.get(i).update(STOCKX, STOCKY, false); 
			}  
		}
		cardPlaced=false;
	}
	
	/**
	 * With a pot pending, a stock tap takes all pot cards after 150 ms. Otherwise the top card
	 * flips over 4 + 4 ticks of 40 ms and joins the hand. Clearing playerCanPick leaves only
	 * playing or passing. takingFromPile keeps further stock taps out until then.
	 */
	private void takeFromPile(){
		takingFromPile=true;
		if (pot!=0){    
			timer.schedule(new GameTask() {
	        	public void step() {
	        		// Each pickCard may refill the stock through lastCard when it runs empty
	        		// partway through the pot.
	        		for(int i=0;i<pot;i++) {
	    				pickCard(playerARR);
	    			}
	        		pot=0;
	    			reArrange(playerARR);
	    			takingFromPile=false;
				}
	        }, 150);
		}
		else {
			timer.schedule(new GameTask() {
	        	public void step() {
	        		if (flip==true){ 
						if (stockARR.peek().width>0f){  
							stockARR.peek().moveX(10);
							stockARR.peek().setWidth(stockARR.peek().width-21f);
							
						} 
						else flip=false;
					}
					else { 
						if (stockARR.peek().width< CARDW ){  
							stockARR.peek().moveX(-10);
 							stockARR.peek().faceUp=true;
							stockARR.peek().setWidth(stockARR.peek().width+21f);
						} 
						else {
							flip=true; 
							cardPlaced=false;
							playerCanPick=false;
							
							// The turned card joins the hand; lastCard refills the stock if this
							// emptied it, and only then is takingFromPile released.
							playerARR.add(stockARR.peek());
							stockARR.pop();
							lastCard();
							takingFromPile=false;
							
							cancel();
						}
					}
				}
	        }, 40, 40);
		}	
	}
	
	/**
	 * Takes stockARR's first element, not the top element that takeFromPile and oppPickCard take,
	 * and clears cardPlaced; callers that had placed a card restore it.
	 */
	private void pickCard(Array<Card> cardArray){  
		cardArray.add( stockARR.get(0) );
		stockARR.removeIndex(0);
		lastCard();
		cardPlaced=false;
	}
	
	/**
	 * setScale stays on the font, so later draws with it use this scale too.
	 */
	private void drawText(SpriteBatch batch, BitmapFont font, String text, float scaleX, int x, int y){
		font.setScale(scaleX);
		font.draw(batch, text, x, y);
	}

	/**
	 * Synchronized with render, so a tap never runs in the middle of a frame's playersTurn.
	 * surfaceTouched is set after checkTouch, so the next playersTurn sees the press. Returning
	 * false reports the event as unhandled to libGDX.
	 */
	public synchronized boolean touchDown(int x, int y, int pointer, int button) {
		checkTouch();
		surfaceTouched=true;
		return false;
	}

	/**
	 * Acts on the current state's hit areas. In PLAYER the suit picker is checked first, then the
	 * pass button and the stock.
	 */
	private void checkTouch(){ 
		switch (state){
		case PLAYER:
			checkjack();
			
			if( touch.collision(SCREENW-195, 175, 165, 78 ) ) {
				// Passing is allowed only once the player can no longer draw and no pot is
				// pending; state moves to OPPONENT before the hand-over.
				if (playerCanPick==false && pot==0){
					state=State.OPPONENT;
					reArrange(playerARR);
					playerEndsTurn();
				}
				else myRequestHandler.sendToast("Pak of speel een kaart");
			}
			
			// A drag in progress, a draw already used or a draw still running blocks the stock.
			if( cardDragBool==false && playerCanPick==true && takingFromPile==false && touch.collision(STOCKX, STOCKY, CARDW, CARDH) ){			
				takeFromPile();
				playerARR.peek().faceUp = true;
			}
			break;	
		case MENU:
			if( touch.collision( 155, 335, 70, 70 ) ) {
				closeMenu();
			}
			else if( touch.collision( SCREENW/2-100, 292, 200, 70 ) ) {
				createNewGame();
			}
			else if( touch.collision( SCREENW/2-100, 222, 200, 80 ) ) {
				state = State.STATS;
			}
			else if( touch.collision( SCREENW/2-100, 152, 200, 80 ) ) {
				state = State.OPTIONS;
			}
			else if( touch.collision( SCREENW/2-100, 82, 200, 80 ) ) {
				closeMenu();
				myRequestHandler.showAbout();
			} 
			break;
		case STATS:
			if( touch.collision( 0, 380, 100, 100 ) ) {
				state = State.MENU;
			}
			break;
		case ABOUT:
			if( touch.collision( 0, 380, 100, 100 ) ) {
				state = State.MENU;
			}
			break;
		case CONFIRM:
			if( touch.collision( 226, 120, 100, 100 ) ){
				createNewGame();
			}
			else if( touch.collision( 490, 120, 100, 100 ) ){
				state = State.MENU;
			}
			break;
		case OPTIONS:
			// The swatches are 50 apart from x 150, where render draws them. Choices are written
			// to prefs but flushed only when the back button is tapped.
			if( touch.collision( 150, menuY+180, 50, 50 ) ){
				bgColor = green;
				prefs.putString("color", "green");
				themeOn=false;
			}
			else if( touch.collision( 200, menuY+180, 50, 50 ) ){
				bgColor = purple;
				prefs.putString("color", "purple");
				themeOn=false;
			}
			else if( touch.collision( 250, menuY+180, 50, 50 ) ){
				bgColor = blue;
				prefs.putString("color", "blue");
				themeOn=false;
			}
			else if( touch.collision( 300, menuY+180, 50, 50 ) ){
				bgColor = red;
				prefs.putString("color", "red");
				themeOn=false;
			}
			else if( touch.collision( 350, menuY+180, 50, 50 ) ){
				bgColor = pink;
				prefs.putString("color", "pink");
				themeOn=false;
			}
			else if( touch.collision( 400, menuY+180, 50, 50 ) ){
				bgColor = black;
				prefs.putString("color", "black");
				themeOn=false;
			}
			
			else if( touch.collision( 500, menuY+180, 50, 50 ) ){
				// The old theme texture is disposed before the new one is loaded.
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("leaves.png")), 0, 0, 800, 480);
				prefs.putString("color", "leaves");
				themeOn=true;
			}
			else if( touch.collision( 550, menuY+180, 50, 50 ) ){
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("flowers.png")), 0, 0, 800, 480);
				prefs.putString("color", "flowers");
				themeOn=true;
			}
			else if( touch.collision( 600, menuY+180, 50, 50 ) ){
				if (back != null) back.getTexture().dispose();
				back = new TextureRegion(new Texture(Gdx.files.internal("wood2.png")), 0, 0, 800, 480);
				prefs.putString("color", "wood");
				themeOn=true;
			}
			else if( touch.collision( 250, menuY, CARDW, CARDH ) ){
				deck.dispose();
				deck = new Texture(Gdx.files.internal("new11.png"));
				deck.setFilter( TextureFilter.Linear, TextureFilter.Linear );
				prefs.putString("deck", "new");
			}
			else if( touch.collision( STOCKX, menuY, CARDW, CARDH ) ){
				deck.dispose();	
				deck = new Texture(Gdx.files.internal("new8.png"));
				deck.setFilter( TextureFilter.Linear, TextureFilter.Linear );
				prefs.putString("deck", "old");
			}
			
			else if( touch.collision( 0, 380, 100, 100 ) ) {
				state = State.MENU;
				prefs.flush();
			}
			break;
		case MULTIPLAYER:
			if( touch.collision( 155, 335, 70, 70 ) ) {
				closeMenu();
			}
			else if( !touch.collision( SCREENW/2-100, 300, 200, 70 ) && touch.collision( SCREENW/2-100, 200, 200, 80 ) ) {
				createNewGame();
			}
			break;
		}
		// Remembers the current state so closeMenu can return to it.
		if ( state!=State.MENU && touch.collision( 0, 175, 166, 78 ) ){
			lastState = state;
			state = State.MENU;
			menuY=58;
		}
	}
	
	/**
	 * While the picker is open, the four areas at x 200, 300, 400 and 500 match the suits render
	 * draws there. A choice sets gameCard to that suit's face (36, 49, 23 or 10), blocks drawing,
	 * and lets jackState hand the turn over.
	 */
	private void checkjack(){
		if (jack ==true){ 
			if ( touch.collision( 300, 160, 100, 128 ) ){
				playerCanPick=false;
				gameCard=49;
				changedTo="Schoppen";
				jackState("player");
			}
			else if ( touch.collision( 200, 160, 100, 128 ) ){
				playerCanPick=false;
				gameCard=36;
				changedTo="Harten";
				jackState("player");
			}
			else if ( touch.collision( 400, 160, 100, 128 ) ){
				playerCanPick=false;
				gameCard=23;
				changedTo="Ruiten";
				jackState("player");
			}
			else if ( touch.collision( 500, 160, 100, 128 ) ){
				playerCanPick=false;
				gameCard=10;
				changedTo="Klaver";
				jackState("player");
			} 
		}
	}

	/**
	 * Clearing surfaceTouched makes the next playersTurn end the drag; unlike touchDown, this is
	 * not synchronized.
	 */
	public boolean touchUp(int x, int y, int pointer, int button) { 
		surfaceTouched=false;
		return false;
	}
	
	/**
	 * Every call counts under "quit". After 300 ms the old game's waiting steps are dropped with
	 * their timer and all turn flags reset; gameCard 100 matches no face until createCards sets it.
	 */
	private void createNewGame(){
		
        timer.schedule(new GameTask() {
        	public void step() {		
        		// cancel drops every step still scheduled on the old timer; this step itself still
        		// runs to the end.
        		timer.cancel();
        		timer = new Timer();
        		// Written to prefs, but kept only when a later flush runs.
        		prefs.putInteger("quit", prefs.getInteger("quit") +1);
        		
        		moved=false;
        		flip=true;
        		playerCanPick=true;
        		takingFromPile=false;
        		surfaceTouched=false;
        		cardPlaced=false;
        		pot=0; 
        		jack=false;
        		jackReminder=false;
        		eight=false;
        		changedTo="";
        		gameCard=100;
        		
        		// createCards appends, so every array is emptied first.
        		cardsARR.clear();
        		playedARR.clear();
        		playerARR.clear();
        		opponentARR.clear();
        		stockARR.clear();
        		
        		createCards();
			}
        }, 300);   
	}
	
	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * Draws the table in layers: background, buttons, piles, pot, turn text, suit display, hands,
	 * then the state's overlay. In PLAYER it also runs playersTurn. Synchronized with touchDown.
	 */
	public synchronized void render(float delta) { 
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT); 
		// drawing backgrounds, menus and placeholders
		camera.update();
		camera.apply(Gdx.gl10);
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin(); 
//disableBlending and drawing background
		spriteBatch.disableBlending();
		// Blending is off for the opaque background and back on for everything after it.
		if (themeOn) spriteBatch.draw(back, 0, 0);
		else {
			spriteBatch.setColor( bgColor[0], bgColor[1], bgColor[2], bgColor[3] );
			spriteBatch.draw( bg, 0, 0, SCREENW, SCREENH );
			spriteBatch.setColor(1,1,1,1); 
		}
		spriteBatch.enableBlending(); 
//drawing logo and menubutton(buttons)
		fontP.draw(spriteBatch, "PESTEN!", 9f, 304f);

		// The pressed look shows only while a touch is on a button.
		if (Gdx.input.isTouched()){ 
			if (touch.collision(0, 200f, 160, 100)){
				spriteBatch.draw(menuBarDown, 0, BUTTONY);
			}
			else spriteBatch.draw(menuBarUp, 0, BUTTONY);

			if (touch.collision(SCREENW*0.75f, 200f, 160, 100)){
				spriteBatch.draw(menuBarDown2, SCREENW-190f, BUTTONY);
			}
			else spriteBatch.draw(menuBarUp2, SCREENW-190f, BUTTONY);
		}
		else{
			spriteBatch.draw(menuBarUp, 0, BUTTONY);
			spriteBatch.draw(menuBarUp2, SCREENW-190f, BUTTONY);
		}
		
		font2.draw(spriteBatch, "Menu", 30, 242);		
		font2.draw(spriteBatch, "Pas!", 680, 242);

//drawing Karten
		try {
			// A pile may be empty. Any exception caught below just skips the rest of the block for
			// this frame.
			playedARR.peek().draw(spriteBatch, deck);
			// The stock shows both its first and its last element.
			stockARR.get(0).draw(spriteBatch, deck);
			stockARR.peek().draw(spriteBatch, deck);
		} catch (ConcurrentModificationException e){
		} catch (ArrayIndexOutOfBoundsException e){
		} catch (IndexOutOfBoundsException e) {
		} catch (NullPointerException e){
		}
//showing pot

			if (pot!=0){ 
				// Below 10 a space follows the plus: pot 4 shows as + 4, pot 12 as +12.
				if (pot < 10){
					drawText(spriteBatch, font2, "+ "+Integer.toString(pot), 1, 476, 243);
				}
				else drawText(spriteBatch, font2, "+"+Integer.toString(pot), 1, 476, 243);
			} 

		switch(state){
		case PLAYER:
			playersTurn();
			drawText(spriteBatch, font3, "JOUW BEURT!", 1, 335, 148);
			break;
		case PLAYERWINS:
			break;
		case OPPONENT:
			drawText(spriteBatch, font3, "TEGENSTANDER IS!", 1, 308, 310);
			break;
		case OPPONENTWINS:
			break;
		case MULTIPLAYER:
			break;
		}
//showing Jack state
		if (jack==true || jackReminder==true) {   
			// The reference comparison works because changedTo is only set from these literals or
			// the empty string. With no suit named, the picker is drawn at the positions checkjack
			// tests.
			if (changedTo== "Schoppen"){
				spriteBatch.draw(faceSchoppen, 247, PLAYEDY-5);
			} 
			else if (changedTo== "Harten"){
				spriteBatch.draw(faceHarten, 247, PLAYEDY-5);
			}
			else if (changedTo== "Ruiten"){
				spriteBatch.draw(faceRuiten, 247, PLAYEDY-5);  
			} 
			else if (changedTo== "Klaver"){
				spriteBatch.draw(faceKlaver, 247, PLAYEDY-5);
			}
			else{
				spriteBatch.draw(faces, 200, 160);
				spriteBatch.draw(faceHarten, 200, 160);
				spriteBatch.draw(faceSchoppen, 300, 160);
				spriteBatch.draw(faceRuiten, 400, 160);
				spriteBatch.draw(faceKlaver, 500, 160);
			}
		}
//showing Cross
		if (showCross) {
			spriteBatch.draw(cross, 368, 198);
		} 
//animate Cards 
		try{
		try{
		for (Card it: opponentARR)
			it.draw(spriteBatch, deck);
			// Every hand card except the last, then the last on top, drawn with draw2 while it is
			// being dragged.
			for (int i=0;i<playerARR.size-1;i++)
				playerARR.get(i).draw(spriteBatch, deck);
			if (cardDragBool==true && surfaceTouched==true && state==State.PLAYER)
				playerARR.peek().draw2(spriteBatch, deck);
			else 
				playerARR.peek().draw(spriteBatch, deck);
		} catch (IllegalStateException e) {
		} 
		}	catch (ConcurrentModificationException e){
		} catch (NullPointerException e){
		} 
//drawing win screens and dialogs
		switch (state){
		case PLAYERWINS:
			spriteBatch.draw(faces, 200, PLAYEDY-6);
			spriteBatch.draw(gewonnen, 290, 200);
			break;
		case OPPONENTWINS:
			spriteBatch.draw(faces, 200, PLAYEDY-6);
			spriteBatch.draw(verloren, 294, 200);
			break;
		case MENU: 
			// Menu labels are centred in the middle half of the screen, spaced 70 apart from
			// menuY+292 downward.
			drawSmallDialog(spriteBatch);
			
			font2.setColor(Color.BLACK);
			font2.drawWrapped(spriteBatch, "Nieuw Spel", SCREENW/4, menuY+292, SCREENW/2, HAlignment.CENTER);
			font2.drawWrapped(spriteBatch, "Statistieken", SCREENW/4, menuY+222, SCREENW/2, HAlignment.CENTER);
			font2.drawWrapped(spriteBatch, "Opties", SCREENW/4, menuY+152, SCREENW/2, HAlignment.CENTER);
			font2.drawWrapped(spriteBatch, "Spel uitleg", SCREENW/4, menuY+82, SCREENW/2, HAlignment.CENTER);
			font2.setColor(Color.WHITE);
			break;
		case STATS:
			font3.setColor(Color.BLACK);
			font2.setColor(Color.BLACK);
			drawBigDialog(spriteBatch);
			font2.drawWrapped(spriteBatch, "Statistieken", SCREENW/4, menuY+322, SCREENW/2, HAlignment.CENTER);
			font3.draw(spriteBatch, "Aantal keer gewonnen:", 290, menuY+232);
			// Counts default to 0 until a game has stored them.
			font3.draw(spriteBatch, prefs.getInteger("win", 0)+"", 520, menuY+232);
			font3.draw(spriteBatch, "Aantal keer verloren:", 290, menuY+192);
			font3.draw(spriteBatch, prefs.getInteger("lost", 0)+"", 520, menuY+192);
			font3.draw(spriteBatch, "Aantal keer gestopt:", 290, menuY+152);
			font3.draw(spriteBatch, prefs.getInteger("quit", 0)+"", 520, menuY+152);
			font3.setColor(Color.WHITE);
			break;
		case ABOUT:
			break;
		case CONFIRM:
			break;
		case OPTIONS:
			drawBigDialog(spriteBatch);
			font2.setColor(Color.BLACK);
			font2.drawWrapped(spriteBatch, "OPTIES", SCREENW/4, menuY+322, SCREENW/2, HAlignment.CENTER);
			font3.draw(spriteBatch, "Kleuren:", 150, menuY+272);
			font3.draw(spriteBatch, "Thema's:", 500, menuY+272);
			spriteBatch.setColor( green[0], green[1], green[2], green[3] );
			spriteBatch.draw( bg, 150, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1); 
			spriteBatch.setColor( purple[0], purple[1], purple[2], purple[3] );
			spriteBatch.draw( bg, 200, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1); 
			spriteBatch.setColor( blue[0], blue[1], blue[2], blue[3] );
			spriteBatch.draw( bg, 250, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1);
			spriteBatch.setColor( red[0], red[1], red[2], red[3] );
			spriteBatch.draw( bg, 300, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1); 
			spriteBatch.setColor( pink[0], pink[1], pink[2], pink[3] );
			spriteBatch.draw( bg, 350, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1); 
			spriteBatch.setColor( black[0], black[1], black[2], black[3] );
			spriteBatch.draw( bg, 400, menuY+180, 50, 50 );
			spriteBatch.setColor(1,1,1,1);
			spriteBatch.draw( bgpv1, 500, menuY+180, 50, 50 );
			spriteBatch.draw( bgpv2, 550, menuY+180, 50, 50 );
			spriteBatch.draw( bgpv3, 600, menuY+180, 50, 50 );
			
			font3.drawWrapped(spriteBatch, "Kaarten:", 20f, menuY+160, 760f, HAlignment.CENTER);
			spriteBatch.draw(card2, PLAYEDX, menuY);
			spriteBatch.draw(card1, STOCKX, menuY);
			font3.setColor(Color.WHITE);
			break;
		case MULTIPLAYER:
			break;
		}

		spriteBatch.end(); //end drawing
	}

	/**
	 * Each frame moves the bounds toward 170, 580, 340, 60 and draws a dimmed screen plus a
	 * nine-part frame: 50-unit corners, stretched edges and a stretched centre. Starting from the
	 * big dialog's 20, 730, 370, 0, every side needs 15 frames (150/10, 150/10, 30/2, 60/4), so
	 * all four arrive together.
	 */
	private void drawSmallDialog(SpriteBatch batch){
		if (Left < 170) Left+=10;
		if (Right > 580) Right-=10;
		if (Top > 340) Top-=2;
		if (Bottom < 60) Bottom+=4;
		
		batch.setColor( 0, 0, 0, .5f );
		batch.draw( bg, 0, 0, SCREENW, SCREENH );
		batch.setColor(1,1,1,1); 
		batch.draw( dialog2a, Left, Top );
		batch.draw( dialog2b, Left+50, Top, Right-Left-50, 50f );
		batch.draw( dialog2c, Right, Top );
		batch.draw( dialog2d, Right, Bottom+50, 50f, Top-Bottom-50 );
		batch.draw( dialog2e, Right, Bottom );
		batch.draw( dialog2f, Left+50, Bottom, Right-Left-50, 50f );
		batch.draw( dialog2g, Left, Bottom );
		batch.draw( dialog2h, Left, Bottom+50, 50f, Top-Bottom-50 );
		batch.draw( dialog2i, Left+50, Bottom+50, Right-Left-50, Top-Bottom-50 );
	}
	
	/**
	 * The same frame, grown toward 20, 730, 370, 0 at the same rates, so the change back also
	 * takes 15 frames.
	 */
	private void drawBigDialog(SpriteBatch batch){
		if (Left > 20) Left-=10;
		if (Right < 730) Right+=10;
		if (Top < 370) Top+=2;
		if (Bottom > 0) Bottom-=4;
				
		batch.setColor( 0, 0, 0, .5f );
		batch.draw( bg, 0, 0, SCREENW, SCREENH );
		batch.setColor(1,1,1,1);
		batch.draw( dialog2a, Left, Top );
		batch.draw( dialog2b, Left+50, Top, Right-Left-50, 50f );
		batch.draw( dialog2c, Right, Top );
		batch.draw( dialog2d, Right, Bottom+50, 50f, Top-Bottom-50 );
		batch.draw( dialog2e, Right, Bottom );
		batch.draw( dialog2f, Left+50, Bottom, Right-Left-50, 50f );
		batch.draw( dialog2g, Left, Bottom );
		batch.draw( dialog2h, Left, Bottom+50, 50f, Top-Bottom-50 );
		batch.draw( dialog2i, Left+50, Bottom+50, Right-Left-50, Top-Bottom-50 );
	}
	
	/**
	 * font is never loaded in this class, hence the null check; back exists only when show or a
	 * theme choice loaded it.
	 */
	public void dispose() {
		deck.dispose();
 		alerts.dispose();
		spriteBatch.dispose();
		if (font != null) font.dispose();
		font2.dispose();
		font3.dispose();
		fontP.dispose();
		if (back != null) back.getTexture().dispose();
	}

	/**
	 * After 200 ms, returns to the state saved when the menu opened; lastState is static, so it is
	 * null only if no instance has opened the menu yet.
	 */
	private void closeMenu(){		
        timer.schedule(new GameTask() {
        	public void step() {
        		if (lastState!=null){    
        			state = lastState;
        		}
        	}
        }, 200);
	}
	
	/**
	 * Turns 0 to 255 channels into 0 to 1: 1/(255/c) equals c/255, so 14 gives about 0.0549. A
	 * channel of 0 gives 255/0, which is infinity, and 1/infinity is 0. Alpha is always 1.
	 */
	private float[] convertRGBA(float[] color){
		float[] newColor = new float[4];
		
		newColor[0] = 1/( 255/color[0] );
		newColor[1] = 1/( 255/color[1] );
		newColor[2] = 1/( 255/color[2] );
		newColor[3] = 1;
		
		return newColor;
		
	}
	
	/**
	 * Must run before render or input: it sets this screen as the input processor, builds Touch
	 * and the camera, loads preferences, textures and fonts, then deals. The camera is shifted by
	 * half its size, so world (0,0) is the bottom-left corner.
	 */
	public void show() {
		
		Gdx.input.setInputProcessor(this);
		touch = new Touch(SCREENW, SCREENH);

		spriteBatch = new SpriteBatch();
		camera = new OrthographicCamera(SCREENW,SCREENH);
		camera.translate(SCREENW/2f, SCREENH/2f,0);
		camera.update();

		prefs = Gdx.app.getPreferences("myPrefs");
		
// loading textures, backgrounds and bitmaps
		alerts = new Texture(Gdx.files.internal("alerts.png"));
		
		// A missing deck key reads as the empty string, so new11.png is the default.
		String strDeck = "new11.png";
		if ( prefs.getString("deck").equals("old") ){
			strDeck = "new8.png";
		}
		deck = new Texture(Gdx.files.internal(strDeck));
		deck.setFilter( TextureFilter.Linear, TextureFilter.Linear );
		
		// An unset colour loads the leaves texture into back but leaves themeOn false; none of the
		// checks below match, so bgColor stays green.
		if (prefs.getString("color").equals("")){
			back = new TextureRegion( new Texture(Gdx.files.internal( "leaves.png" )), 0, 0, 800, 480);
			themeOn=false;
		}
		if (prefs.getString("color").equals("leaves")){
			back = new TextureRegion( new Texture(Gdx.files.internal( "leaves.png" )), 0, 0, 800, 480);
			themeOn=true;
		}
		else if (prefs.getString("color").equals("flowers")){
			back = new TextureRegion( new Texture(Gdx.files.internal( "flowers.png" )), 0, 0, 800, 480);
			themeOn=true;
		}
		else if (prefs.getString("color").equals("wood")){
			back = new TextureRegion( new Texture(Gdx.files.internal( "wood2.png" )), 0, 0, 800, 480);
			themeOn=true;
		}
		else if (prefs.getString("color").equals("purple")) bgColor = purple;
		else if (prefs.getString("color").equals("blue")) bgColor = blue;
		else if (prefs.getString("color").equals("red")) bgColor = red;
		else if (prefs.getString("color").equals("pink")) bgColor = pink;
		else if (prefs.getString("color").equals("black")) bgColor = black;
		
		bgpv1 = new TextureRegion(alerts, 340, 397, 40, 40);
		bgpv2 = new TextureRegion(alerts, 380, 397, 40, 40);
		bgpv3 = new TextureRegion(alerts, 420, 397, 40, 40);
		
		// A single texel, stretched and tinted for backgrounds, swatches and dimming.
		bg = new TextureRegion(alerts, 1,420, 1, 1);
		
		font2 = new BitmapFont(Gdx.files.internal("Sakkal56.fnt"), Gdx.files.internal("Sakkal56.png"), false);
		font3 = new BitmapFont(Gdx.files.internal("Sakkal28.fnt"), Gdx.files.internal("Sakkal28.png"), false);
		fontP = new BitmapFont(Gdx.files.internal("pesten52.fnt"), Gdx.files.internal("pesten52.png"), false);
		
		// The left button uses the mirrored copy, the right button the unmirrored region.
		menuBarUp = new TextureRegion(alerts, 150, 350, 190, 80);
		menuBarUp2 = new TextureRegion(alerts, 150, 350, 190, 80);
		menuBarUp.flip(true, false);
		menuBarDown = new TextureRegion(alerts, 150, 270, 190, 80);
		menuBarDown2 = new TextureRegion(alerts, 150, 270, 190, 80);
		menuBarDown.flip(true, false);
		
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
	
//creating and arranging cards
		createCards(); 
	}

}

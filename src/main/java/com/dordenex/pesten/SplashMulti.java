/*
 * Bridges the multiplayer launcher and the multiplayer screen by creating that screen lazily and
 * passing game events through to it.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Game;

/**
 * Splash for the multiplayer game: show() builds the MultiGame and hands control to it, and the
 * calls that StartupMulti forwards go on to that MultiGame.
 */
public class SplashMulti extends Splash
{
	private MultiGame multiGame;
	private Game myGame;
	
	private IActivityRequestHandler resolver;
	private boolean startRender;
	
	public SplashMulti(Game myGame, IActivityRequestHandler resolver, boolean startRender) 
	{
		super(myGame, resolver);
		this.myGame = myGame;
		this.resolver = resolver;
		this.startRender = startRender;
	}

	@Override
	public void show() 
	{	
		// multiGame is assigned only here, so startGame, endGame, startDraw, dealCards and
		// respondMove all need show() to have run first.
		multiGame = new MultiGame(resolver, startRender);
		
		// From here on libGDX renders multiGame and sends input to it, not to this splash.
		myGame.setScreen(multiGame);
	}

	public void startGame() 
	{
		multiGame.startGame();
	}

	public void endGame() 
	{
		multiGame.endGame();
	}

	public void startDraw() 
	{
		multiGame.startDraw();
	}

	public void dealCards(String gameId, String payload) 
	{
		multiGame.dealCards(gameId, payload);
	}

	public void respondMove(String gameId, String payload) 
	{
		multiGame.respondMove(gameId, payload);
	}
}

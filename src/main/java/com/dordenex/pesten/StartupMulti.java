/*
 * Game entry point for the multiplayer flow. create builds a SplashMulti from the stored handler
 * and startRender flag and shows it. The start, end, draw, deal and move methods forward their
 * arguments unchanged to that screen.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public class StartupMulti extends Game implements Screen, ResponseHandler
{
	private SplashMulti splash;
	private IActivityRequestHandler handler;
	/**
	 * Read here only when create passes it to SplashMulti.
	 */
	boolean startRender;
	
	public StartupMulti(IActivityRequestHandler handler, boolean startRender)
	{
		this.handler = handler;
		this.startRender = startRender;
	}
	
	@Override
	public void create() 
	{	
		splash = new SplashMulti(this, handler, startRender);
		setScreen(splash);		
	}

	@Override
	public void render(float delta) 
	{
		
	}
	
	public void test()
	{
		
	}

	@Override
	public void show() 
	{
	}

	@Override
	public void hide() 
	{
	}

	/**
	 * Like every forwarding method below, this needs create to have run first, because splash is
	 * null until then.
	 */
	public void startGame() 
	{
		splash.startGame();
	}

	public void endGame() 
	{
		splash.endGame();
	}

	public void startDraw() 
	{
		splash.startDraw();
	}

	public void dealCards(String gameId, String payload) 
	{		
		splash.dealCards(gameId, payload);
	}

	public void respondMove(String gameId, String payload) 
	{
		splash.respondMove(gameId, payload);
	}	
}

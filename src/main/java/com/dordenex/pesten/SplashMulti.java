package com.dordenex.pesten;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;

/**
 * Like Splash, for the multiplayer game: show() builds the MultiGame and hands control to it, and
 * the calls that StartupMulti forwards go on to that MultiGame.
 */
public class SplashMulti implements Screen, ResponseHandler
{
	private MultiGame multiGame;
	private Game myGame;
	
	private IActivityRequestHandler resolver;
	private boolean startRender;
	
	public SplashMulti(Game myGame, IActivityRequestHandler resolver, boolean startRender) 
	{
		this.myGame = myGame;
		this.resolver = resolver;
		this.startRender = startRender;
	}
	
	@Override
	public void render(float delta) 
	{
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) 
	{
		
	}

	@Override
	public void show() 
	{	
		multiGame = new MultiGame(resolver, startRender);
		
		myGame.setScreen(multiGame);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		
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

/*
 * Screen that, when shown, builds a SingleGame from the stored request handler and makes it the
 * active screen of the owning Game. Its own render only clears the colour buffer, so it draws no
 * content itself.
 */
package com.dordenex.pesten;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;

public class Splash implements Screen, ResponseHandler
{
	private SingleGame singleGame;	
	private Game myGame;
	
	private IActivityRequestHandler resolver;
	
	public Splash(Game myGame, IActivityRequestHandler resolver) 
	{
		this.myGame = myGame;
		this.resolver = resolver;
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
		// A fresh SingleGame is built on each show call, so showing this screen again replaces the
		// earlier instance.
		singleGame = new SingleGame(resolver);
		
		myGame.setScreen(singleGame);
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

	public void respond(String gameId) 
	{
		
	}

}
